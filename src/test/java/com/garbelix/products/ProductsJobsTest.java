/*
 * Tests the products tile end to end. It opens FragmentActivityProducts from MainActivity and
 * covers browsing categories down to products, searching with Latin letters, showing a product's
 * details with its nearest pharmacies, and picking a product for NewDrugActivity's form. The
 * static helpers here are also imported by ProductsRulesTest. They read the screen by building
 * each adapter row with getView rather than from laid-out children, and they read what the app
 * sent by scanning server.productRequests. Tests that need a location call locateAt before opening
 * the screen.
 */
package com.garbelix.products;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garbelix.StubServerTest;
import com.garbelix.fragmentactivities.FragmentActivityProducts;
import com.garbelix.fragments.FragmentObjectDetails;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.main.MainActivity;
import com.garbelix.main.MapActivity;
import com.garbelix.main.NewDrugActivity;
import com.garbelix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The products tile's tasks, from MainActivity and from the new-drug form, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest extends StubServerTest {

    /** MainActivity, its products tile, and the screen that tile starts. */
    static FragmentActivityProducts openProducts() {
        // The first tile requests are answered before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.products).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The target class is checked before the screen is built, so a wrong navigation fails here
        // with a clear message.
        assertEquals(FragmentActivityProducts.class.getName(), next.getComponent().getClassName());
        // Building the screen from the started intent passes its extras on, and settle answers the
        // category request it sends on start.
        FragmentActivityProducts products = Robolectric.buildActivity(FragmentActivityProducts.class, next).setup().get();
        settle();
        return products;
    }

    /** The user's last known place: a network fix the app may read. */
    static void locateAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // Without the granted permission the app could not read the fix that follows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time, so it counts as recent.
        fix.setTime(System.currentTimeMillis());
        // Robolectric records this as the network provider's last known location and passes it to
        // registered listeners.
        shadowOf(manager).simulateLocation(fix);
    }

    static Fragment shown(Activity activity) {
        // The activity is cast to reach the support FragmentManager. The result is whichever
        // fragment currently fills the container, which is the list or a details screen.
        return ((FragmentActivityProducts) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Each row's text in the list the screen shows, by the row's view id. */
    static List<String> rows(ListView list, int id) {
        List<String> rows = new ArrayList<>();
        // Each row is built fresh with getView(i, null, list), so every row the adapter holds is
        // read, not just those on screen. Four categories give four strings.
        for (int i = 0; i < list.getCount(); i++) rows.add(text(list.getAdapter().getView(i, null, list), id));
        return rows;
    }

    static ListView productList(Activity activity) {
        // Throws ClassCastException when a details fragment is shown instead of a list.
        return ((ListFragment) shown(activity)).getListView();
    }

    static List<String> rows(Activity activity) {
        return rows(productList(activity), R.id.title);
    }

    static void tap(ListView list, int position) {
        // The row view, position and id are passed to performItemClick, so the list's
        // OnItemClickListener fires as on a real tap. The request the tap starts is then answered.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        settle();
    }

    static void tap(Activity activity, String row) {
        // indexOf gives -1 for a missing row, and the row text serves as the failure message.
        int position = rows(activity).indexOf(row);
        assertTrue(row, position >= 0);
        tap(productList(activity), position);
    }

    static void search(Activity activity, String typed) {
        ((EditText) activity.findViewById(R.id.productSearchText)).setText(typed);
        // The search starts only on the icon click, after the text is set.
        activity.findViewById(R.id.productSearchImg).performClick();
        settle();
    }

    static ListView pharmacyList(Activity activity) {
        // The pharmacy list sits inside the shown details fragment's view.
        return shown(activity).getView().findViewById(R.id.DetailList);
    }

    static List<String> pharmacies(Activity activity) {
        return rows(pharmacyList(activity), R.id.header);
    }

    /** The query of the app's last request of that method to the stand-in server. */
    static Map<String, String> lastRequest(String method) {
        Map<String, String> last = null;
        // Each later match overwrites the earlier one, so the last request with that method wins.
        // The result is null when the app sent none, which tests use to prove no request was made.
        for (Map<String, String> request : server.productRequests) if (method.equals(request.get("method"))) last = request;
        return last;
    }

    @Test
    public void browseCategoriesDownToTheProductsOfASubCategory() {
        FragmentActivityProducts products = openProducts();
        assertEquals(asList("ვიტამინები", "კოსმეტიკა", "მედიკამენტები", "ჰიგიენა"), rows(products));

        tap(products, "მედიკამენტები");
        assertEquals(asList("ანტიბიოტიკები", "სპაზმოლიზური საშუალებები", "ტკივილგამაყუჩებლები"), rows(products));

        tap(products, "ტკივილგამაყუჩებლები");
        assertEquals(asList("ასპირინი 500მგ №10", "იბუპროფენი 200მგ №50", "პარაცეტამოლი 500მგ №20"), rows(products));
        // The subcategory request carries the tapped name in its "sub_category" parameter.
        assertEquals("ტკივილგამაყუჩებლები", lastRequest("saqoneli_sub_kategoriaSi").get("sub_category"));
        assertEquals("კატალოგი: მედიკამენტები > ტკივილგამაყუჩებლები", text(products.getWindow().getDecorView(), R.id.pageInfo));

        // the alphabet index: a letter leads to the first product that starts with it
        SectionIndexer index = (SectionIndexer) productList(products).getAdapter();
        // In the sorted rows, the first product under "ი" is index 1 and the first under "პ" is
        // index 2, so a section maps to the position of its first product.
        assertEquals(1, index.getPositionForSection(asList(index.getSections()).indexOf("ი")));
        assertEquals(2, index.getPositionForSection(asList(index.getSections()).indexOf("პ")));
    }

    @Test
    public void searchProductsByAWordTypedInLatinLetters() {
        FragmentActivityProducts products = openProducts();
        EditText box = products.findViewById(R.id.productSearchText);
        box.setText("vitamini");
        // The box already shows Georgian letters before any search, so the conversion happens as
        // the text changes.
        assertEquals("ვიტამინი", box.getText().toString());
        products.findViewById(R.id.productSearchImg).performClick();
        settle();

        // The converted word, not the typed Latin, goes to the server as "das".
        assertEquals("ვიტამინი", lastRequest("ipove_saqoneli").get("das"));
        assertEquals(asList("ვიტამინი C 1000მგ №20", "ვიტამინი C 500მგ საღეჭი №30", "ვიტამინი D3 2000სე №60"), rows(products));
        assertEquals("კატალოგი: ძებნა: ვიტამინი", text(products.getWindow().getDecorView(), R.id.pageInfo));
    }

    @Test
    public void productDetailsWithTheNearestPharmaciesThatStockIt() {
        locateAt(41.7300, 44.7400); // at აფთიაქი დელისი
        FragmentActivityProducts products = openProducts();
        search(products, "პარაცეტამოლი");
        tap(products, "პარაცეტამოლი 500მგ №20");

        View details = shown(products).getView();
        assertEquals("პარაცეტამოლი 500მგ №20", text(details, R.id.productName));
        assertEquals("საქართველო", text(details, R.id.productCountry));
        assertEquals("1.20", text(details, R.id.priceValue));
        ImageView image = details.findViewById(R.id.ProductImageDetail);
        assertEquals(24, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // With the fix at the first pharmacy, that pharmacy leads and the rest follow in the order
        // shown.
        assertEquals(asList("აფთიაქი დელისი", "აფთიაქი საბურთალო", "აფთიაქი ვაკე", "აფთიაქი დიდუბე", "აფთიაქი რუსთაველი"),
                pharmacies(products));

        // a row's route button opens the map at that pharmacy; a tap on the row opens its details
        ListView list = pharmacyList(products);
        // The route button is clicked on a freshly built row 1. It starts MapActivity with that
        // row's pharmacy as ARG_SELECTED_OBJECT.
        list.getAdapter().getView(1, null, list).findViewById(R.id.location_block).performClick();
        Intent route = shadowOf(products).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("აფთიაქი საბურთალო", ((ObjectListHelper) route.getParcelableExtra("ARG_SELECTED_OBJECT")).getName());
        // Tapping row 0 replaces the details with FragmentObjectDetails for that pharmacy.
        tap(list, 0);
        assertTrue(shown(products) instanceof FragmentObjectDetails);
        assertEquals("ვაჟა-ფშაველას გამზ. 70", text(shown(products).getView(), R.id.address));
    }

    @Test
    public void pickAProductForANewDrug() {
        // Both extras false open an empty form rather than an edit of an existing drug.
        Intent form = new Intent(RuntimeEnvironment.getApplication(), NewDrugActivity.class)
                .putExtra("isEdit", false).putExtra("isRemainder", false);
        NewDrugActivity drug = Robolectric.buildActivity(NewDrugActivity.class, form).setup().get();
        ((EditText) drug.findViewById(R.id.drugName)).setText("ibuprofeni");
        drug.findViewById(R.id.browseNameFromDb).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(drug).getNextStartedActivityForResult();
        // The products screen is built from the intent the form started for result, so it gets the
        // form's pick request and the typed name.
        FragmentActivityProducts products = Robolectric.buildActivity(FragmentActivityProducts.class, pick.intent).setup().get();
        settle();

        // On opening, the screen searches the typed Latin name at once, converted to Georgian.
        assertEquals("იბუპროფენი", lastRequest("ipove_saqoneli").get("das"));
        tap(products, "იბუპროფენი 200მგ №50");
        // In pick mode a tapped product finishes the screen with a result instead of opening its
        // details.
        assertTrue(products.isFinishing());
        // The two activities are built separately, so the products screen's result code and intent
        // are handed to the form by hand.
        shadowOf(drug).receiveResult(pick.intent, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());

        assertEquals("იბუპროფენი 200მგ №50", text(drug.getWindow().getDecorView(), R.id.drugName));
        ImageView image = drug.findViewById(R.id.drugImg);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(image.getDrawable() instanceof BitmapDrawable); // the app's logo: the product has no image
        // No animation is left on the image once the product is set.
        assertNull(image.getAnimation());
    }
}
