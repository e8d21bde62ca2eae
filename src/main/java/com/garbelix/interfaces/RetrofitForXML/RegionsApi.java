/*
 * Declares the XML endpoints of a second web service as Retrofit calls. Each is a GET on a path
 * under the mob_ap base, and Simple XML parses the response into the named response class.
 * FactoryRegions.getInstance builds the Retrofit instance and the service on every call rather
 * than caching them, using a default OkHttp client.
 */
package com.garbelix.interfaces.RetrofitForXML;

import com.google.gson.Gson;
import com.garbelix.helpers.StaticValues;
import com.garbelix.helpers.RetrofitForXML.AftiaqebisNashtebiResponse;
import com.garbelix.helpers.RetrofitForXML.AppVersionNumberResponse;
import com.garbelix.helpers.RetrofitForXML.CardRegistrationResponse;
import com.garbelix.helpers.RetrofitForXML.CategoryProductResponse;
import com.garbelix.helpers.RetrofitForXML.ChemiQulebisIstoriaResponse;
import com.garbelix.helpers.RetrofitForXML.ClinicsResponse;
import com.garbelix.helpers.RetrofitForXML.PointsResponse;
import com.garbelix.helpers.RetrofitForXML.SaqoneliDetailResponse;
import com.garbelix.helpers.RetrofitForXML.SaqoneliResponse;
import com.garbelix.helpers.RetrofitForXML.ShesyidvebiResponse;
import com.garbelix.helpers.RetrofitForXML.SiaxleebiResponse;
import com.garbelix.helpers.RetrofitForXML.StranniResponse;
import com.garbelix.helpers.RetrofitForXML.SubCategoryProductResponse;
import com.garbelix.helpers.RetrofitForXML.ZgarbiEleqtrResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RegionsApi {

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's last segment.
     * Retrofit rejects a base URL that does not end in '/'.
     */
    @GET("jipisi_aftiaqebi")
    Call<StranniResponse> getRegions();

    @GET("saqoneli_kategoriebi")
    Call<CategoryProductResponse> getProductCategories();

    @GET("saqoneli_sub_kategoriaSi")
    Call<SubCategoryProductResponse> getSubCategoryProducts(@Query("sub_category") String sub_category);

    @GET("nastebi")
    Call<AftiaqebisNashtebiResponse> getAftiaqebisNashtebi(@Query("prod_code") String prod_code);

    @GET("prog_versia")
    Call<AppVersionNumberResponse> getAppOldVersionInfo();

    @GET("zgarbi_eleqtr")
    Call<ZgarbiEleqtrResponse> getUsersELCardInfoWithPNAndCardId(@Query("x_port") String x_port,@Query("momxmar") String momxmar,@Query("paroli") String paroli,@Query("pn") String pn,@Query("bar") String bar);

    /**
     * Unlike the JSON interface, sq and dab are plain strings here, so the caller chooses their
     * text format before the call.
     */
    @GET("zgarbi_eleqtronuli")
    Call<CardRegistrationResponse> getRegisteredElCardNumber(@Query("x_port") String x_port,@Query("momxmar") String momxmar,@Query("paroli") String paroli,@Query("pn") String pn,@Query("saxeli") String saxeli,@Query("gvari") String gvari,@Query("sq") String sq,@Query("dab") String dab,@Query("tel") String tel);

    @GET("chemi_qulebi")
    Call<PointsResponse> getUserPoints(@Query("x_port") String x_port,@Query("momxmar") String momxmar,@Query("paroli") String paroli,@Query("pn") String pn);

    @GET("saqoneli")
    Call<SaqoneliDetailResponse> getProductsDetailInfo(@Query("prod_code") String prod_code);

    @GET("siaxleebi")
    Call<SiaxleebiResponse> getNewsData();

    @GET("jipisi_eqspres_klinikebi")
    Call<ClinicsResponse> getClinics();

    @GET("chemi_yidvebi_bolo_1_weli")
    Call<ShesyidvebiResponse> getLastYearPurchaseList(@Query("x_port") String x_port,@Query("momxmar") String momxmar,@Query("paroli") String paroli,@Query("pn") String pn);

    @GET("chemi_qulebis_istoria")
    Call<ChemiQulebisIstoriaResponse> getPointsHistory(@Query("x_port") String x_port,@Query("momxmar") String momxmar,@Query("paroli") String paroli,@Query("pn") String pn);

    @GET("ipove_saqoneli")
    Call<SaqoneliResponse> getProductsBySearchedWord(@Query("das") String das);

    class FactoryRegions {
        /**
         * Overwritten with a freshly built service on each getInstance call.
         */
        private static RegionsApi service;
        private static final String BASE_URL_MOB_AP = "https://203.0.113.10/mob_ap.asmx/";
        public static Gson gson;

        public static RegionsApi getInstance() {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(StaticValues.server(BASE_URL_MOB_AP))
                    .client(new OkHttpClient())
                    .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy())))
                    .build();

            service = retrofit.create(RegionsApi.class);

            return service;
        }
    }
}
