/*
 * Declares the JSON endpoints of the pharmacy web service as Retrofit call methods and builds one
 * shared implementation of them. Each method maps to a GET on a path under the base URL. Its
 * arguments are sent as query parameters, and Gson turns the JSON body into the named response
 * class. Factory.getInstance builds an OkHttp client, a Gson instance and a Retrofit instance on
 * first use, then returns the same service on later calls. Factory.gson is filled in at that same
 * moment.
 */
package com.garbelix.interfaces.Retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garbelix.helpers.Json.JsonDateDeserializer;
import com.garbelix.helpers.Retrofit.ApothecaParent;
import com.garbelix.helpers.Retrofit.CardValue;
import com.garbelix.helpers.Retrofit.CategoryParent;
import com.garbelix.helpers.Retrofit.Checker;
import com.garbelix.helpers.Retrofit.ElCard;
import com.garbelix.helpers.Retrofit.Image;
import com.garbelix.helpers.Retrofit.NewsParent;
import com.garbelix.helpers.Retrofit.PhotoPrice;
import com.garbelix.helpers.Retrofit.PointParent;
import com.garbelix.helpers.Retrofit.Product;
import com.garbelix.helpers.Retrofit.ProductParent;
import com.garbelix.helpers.Retrofit.PurchaseParent;
import com.garbelix.helpers.Retrofit.RegionWithDistrictsParent;
import com.garbelix.helpers.Retrofit.SubCategoryParent;
import com.garbelix.helpers.Retrofit.VersionChecker;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BaseApi {

    /**
     * Every path below is relative to BASE_URL. Retrofit leaves a query parameter out of the URL
     * when its argument is null, so callers can omit p_id and similar values by passing null.
     */
    @GET("PharmaDBService_wcf.svc/getCardPointsFromABCServiceByPersonalID")
    Call<CardValue> getCardPointsFromABCServiceByPersonalID(@Query("p_id") String personal_id);

    @GET("PharmaDBService_wcf.svc/getMyPointsByPersonalID")
    Call<PointParent> getMyPointsByPersonalID(@Query("p_id") String personal_id);

    @GET("PharmaDBService_wcf.svc/getAppVersion")
    Call<Checker> getAppVersion();

    @GET("PharmaDBService_wcf.svc/getOldAppVersion")
    Call<VersionChecker> getOldAppVersion();

    @GET("PharmaDBService_wcf.svc/getCategories")
    Call<CategoryParent> getCategories(@Query("visible") String visible);

    @GET("PharmaDBService_wcf.svc/getAllProducts")
    Call<ProductParent> getAllProducts();

    @GET("PharmaDBService_wcf.svc/getSubCategoriesByParentCategory")
    Call<SubCategoryParent> getSubCategories(@Query("category_parent") String category_parent, @Query("visible") String visible);

    @GET("PharmaDBService_wcf.svc/getAllProductsBySubCategory")
    Call<ProductParent> getAllProductsBySubCategory(@Query("sub_categ") String sub_categ, @Query("visible") String visible);

    @GET("PharmaDBService_wcf.svc/getProductsBySearchWord")
    Call<ProductParent> getProductsBySearchWord(@Query("search_word") String search_word, @Query("visible") String visible);

    @GET("PharmaDBService_wcf.svc/getImageByCode")
    Call<Image> getImageByCode(@Query("image_code") String image_code);

    @GET("PharmaDBService_wcf.svc/getProductByProdCode")
    Call<Product> getProductByProdCode(@Query("prod_code") String prod_code, @Query("visible") String visible);

    @GET("PharmaDBService_wcf.svc/getGPCApothecasByRegionAndDistrict")
    Call<ApothecaParent> getApothecasByRegionAndDistrict(@Query("region") String region_id, @Query("district") String district_id, @Query("type") String type);

    @GET("PharmaDBService_wcf.svc/getRegionsWithDistricts")
    Call<RegionWithDistrictsParent> getRegionsWithDistricts(@Query("type") String type);

    /**
     * The doubles are sent in their Java toString form; for example, lat 41.7 is sent as lat=41.7.
     */
    @GET("PharmaDBService_wcf.svc/getNearestGPCApothecas")
    Call<ApothecaParent> getNearestApothecas(@Query("lat") double lat,@Query("lng") double lng,@Query("distance") double distance,@Query("prod_code") String prod_code);

    @GET("PharmaDBService_wcf.svc/getPurchasesByPersonalID")
    Call<PurchaseParent> getPurchasesByPersonalID(@Query("p_id") String personal_id);

    @GET("PharmaDBService_wcf.svc/getApothecasByRegion")
    Call<ApothecaParent> getApothecasByRegion(@Query("region") String region, @Query("district") String district);

    @GET("PharmaDBService_wcf.svc/getActiveNews")
    Call<NewsParent> getActiveNews();

    @GET("PharmaDBService_wcf.svc/getActiveNewsWithDifferentIDs")
    Call<NewsParent> getActiveNewsWithDifferentIDs(@Query("id_concat") String id_concat);

    @GET("PharmaDBService_wcf.svc/getPhotoPrices")
    Call<PhotoPrice> getPhotoPrices();

    @GET("PharmaDBService_wcf.svc/getElCardInfoFromABCServiceByPnAndBar")
    Call<ElCard> getElCardInfoFromABCServiceByPnAndBar(@Query("x_port") String x_port,@Query("momxmar") String momxmar,@Query("paroli") String paroli,@Query("pn") String pn,@Query("bar") String bar);

    /**
     * Gson converts only bodies, not query values, so dab is sent as Date.toString() and sq as the
     * Integer's decimal text. A null sq or dab drops that parameter from the URL.
     */
    @GET("PharmaDBService_wcf.svc/elCardRegistrationResponse")
    Call<ElCard> elCardRegistrationResponse(@Query("x_port") String x_port,@Query("momxmar") String momxmar,@Query("paroli") String paroli,@Query("pn") String pn,@Query("saxeli") String saxeli,@Query("gvari") String gvari,@Query("sq") Integer sq,@Query("dab") Date dab,@Query("tel") String tel);

    @GET("PharmaDBService_wcf.svc/getHolderNameFromABCServiceByPnAndBar")
    Call<ElCard> getHolderNameFromABCServiceByPnAndBar(@Query("x_port") String x_port,@Query("momxmar") String momxmar,@Query("paroli") String paroli,@Query("pn") String pn,@Query("bar") String bar);

    static class Factory {
        /**
         * Cached service, held in a static field. It stays null until the first getInstance call
         * and is then returned unchanged by every later call.
         */
        private static BaseApi service;

        /**
         * Public so other code can reuse the same Gson rules. It is null until getInstance has run
         * once, so read it only after that call.
         */
        public static Gson gson;

        private static final String BASE_URL = "https://pharmacy-api.example/";

        public static BaseApi getInstance()
        {
            if (service == null)
            {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // At level NONE the interceptor sits in the chain but writes nothing.
                logging.setLevel(HttpLoggingInterceptor.Level.NONE);
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request original = chain.request();
                                // addHeader appends rather than replaces, so every request goes
                                // out with an extra Content-Type: application/json header
                                // alongside any header the call already set.
                                Request.Builder requestBuilder = original.newBuilder()
                                        .addHeader("Content-Type", "application/json");

                                Request request = requestBuilder.build();
                                return chain.proceed(request);
                            }
                        }).addInterceptor(logging).readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build();


                // Passing modifiers replaces Gson's default exclusion set, so final fields are
                // skipped as well as transient and static ones, both when reading and when
                // writing. setLenient lets slightly malformed JSON parse instead of throwing, and
                // Date fields go through JsonDateDeserializer.
                gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                        .registerTypeAdapter(Date.class, new JsonDateDeserializer())
                        .setLenient()
                        .create();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(okHttpClient)
                        .build();
                // retrofit.create returns a dynamic proxy that turns each annotated method into an
                // HTTP call when it is invoked.
                service = retrofit.create(BaseApi.class);
            }
            return service;
        }
    }
}
