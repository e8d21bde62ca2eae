/*
 * Checks the rules behind the product screens. These cover the minimum search-word length on both
 * the search icon and the keyboard action, the not-found dialog, and StaticValues.toUTF8's
 * Latin-to-Georgian key mapping. They also cover how stock rows are matched against the pharmacy
 * list and ordered by distance, and the failure paths: no location, failed or late requests,
 * unreadable coordinates and leaving early. The test reuses ProductsJobsTest's helpers. Tests that
 * alter server.tables put the original rows back in a finally block, so later tests see them
 * unchanged. Dialogs are read through latestMessage, which counts a dismissed dialog as none.
 */
package com.garbelix.products;

import static com.garbelix.products.ProductsJobsTest.lastRequest;
import static com.garbelix.products.ProductsJobsTest.locateAt;
import static com.garbelix.products.ProductsJobsTest.openProducts;
import static com.garbelix.products.ProductsJobsTest.pharmacies;
import static com.garbelix.products.ProductsJobsTest.productList;
import static com.garbelix.products.ProductsJobsTest.rows;
import static com.garbelix.products.ProductsJobsTest.search;
import static com.garbelix.products.ProductsJobsTest.shown;
import static com.garbelix.products.ProductsJobsTest.tap;
import static com.garbelix.products.ProductsJobsTest.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.garbelix.StubServerTest;
import com.garbelix.fragmentactivities.FragmentActivityProducts;
import com.garbelix.fragments.FragmentProductDetailsNew;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.helpers.StaticValues;
import com.garbelix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The rules the product screens rest on: the search word, the keyboard mapping, stock against the pharmacy list. */
@RunWith(RobolectricTestRunner.class)
public class ProductsRulesTest extends StubServerTest {

    /** The details screen's popup where no pharmacy has the product (the app's own escaped text). */
    private static final String NOT_AVAILABLE = "\u10de\u10e0\u10dd\u10d3\u10e3\u10e5\u10e2\u10d8 \u10d0\u10e0 \u10d0\u10e0\u10d8\u10e1 \u10ee\u10d4\u10da\u10db\u10d8\u10e1\u10d0\u10ec\u10d5\u10d3\u10dd\u10db\u10d8";
    /**
     * The product row most tests open, which has stock rows on the server.
     */
    private static final String PARACETAMOL = "პარაცეტამოლი 500მგ №20";

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null both when no dialog was created and when the latest one is no longer
        // showing, so a dialog from an earlier step does not count as a new popup.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void aSearchWordNeedsMoreThanTwoCharacters() {
        FragmentActivityProducts products = openProducts();
        // Opening the screen may already have sent requests, so clearing them lets the assertNull
        // below see only this test's requests.
        server.productRequests.clear();
        EditText box = products.findViewById(R.id.productSearchText);
        // Two letters are under the limit. Both the icon and the keyboard's search action show the
        // toast, and the reset between them proves the second toast is new.
        box.setText("ვი");
        products.findViewById(R.id.productSearchImg).performClick();
        assertEquals(products.getString(R.string.invalid_search_string), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(products.getString(R.string.invalid_search_string), ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(lastRequest("ipove_saqoneli"));

        // Three letters pass: no toast, the word goes out as "das", and three rows come back.
        box.setText("ვიტ");
        ShadowToast.reset();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("ვიტ", lastRequest("ipove_saqoneli").get("das"));
        assertEquals(3, rows(products).size());
    }

    @Test
    public void aWordNoProductHoldsShowsTheAttentionDialogWhoseOkGoesBack() {
        FragmentActivityProducts products = openProducts();
        search(products, "ბანანი");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(products.getString(R.string.attention), shadowOf(dialog).getTitle().toString());
        assertEquals("ასეთი პროდუქტი არ მოიძებნა", shadowOf(dialog).getMessage().toString());
        // The dialog's OK button returns the screen to the category list.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(asList("ვიტამინები", "კოსმეტიკა", "მედიკამენტები", "ჰიგიენა"), rows(products));
    }

    @Test
    public void latinKeysBecomeGeorgianLettersAsTheyAreTyped() {
        // Upper-case keys map to their own letters, separate from lower case. For example, "T"
        // gives თ, "S" gives შ and "W" gives ჭ, while "w" gives წ, so "Tbilisi" becomes "თბილისი".
        assertEquals("თბილისი, შუა, ჩაი, ძმა, ჭამა, ჟური, ღვინო, წყალი, ხე, ჯამი, ჰაერი, ცა, ქარი",
                StaticValues.toUTF8("Tbilisi, Sua, Cai, Zma, Wama, Juri, Rvino, wyali, xe, jami, haeri, ca, qari"));
        // Digits, spaces, "№" and letters that are already Georgian pass through unchanged.
        assertEquals("B6 500 №20 ცა", StaticValues.toUTF8("B6 500 №20 ცა"));

        // typed key by key: each Latin key turns the text Georgian; other keys are left as typed
        FragmentActivityProducts products = openProducts();
        EditText box = products.findViewById(R.id.productSearchText);
        // Appending one key at a time mimics typing. The Latin letters of "magne" are rewritten,
        // while the space, "B" and "6" stay as typed.
        for (char key : "magne B6".toCharArray()) box.append(String.valueOf(key));
        assertEquals("მაგნე B6", box.getText().toString());
        // After each rewrite the cursor stays at the end, so the next key lands after the previous
        // one.
        assertEquals(box.length(), box.getSelectionEnd());
        products.findViewById(R.id.productSearchImg).performClick();
        settle();
        assertEquals(asList("მაგნე B6 №50"), rows(products));
    }

    @Test
    public void stockIsMatchedToThePharmacyListAndSortedByDistance() throws ReflectiveOperationException {
        locateAt(41.7100, 44.7600); // at აფთიაქი ვაკე
        FragmentActivityProducts products = openProducts();
        search(products, "პარაცეტამოლი");
        tap(products, PARACETAMOL);
        // seven of its eight stock rows are pharmacies of the list; the five nearest are shown, nearest first
        assertEquals(asList("აფთიაქი ვაკე", "აფთიაქი საბურთალო", "აფთიაქი დელისი", "აფთიაქი რუსთაველი", "აფთიაქი დიდუბე"),
                pharmacies(products));
        // each of the seven got its distance before the one sort of them
        Field field = FragmentProductDetailsNew.class.getDeclaredField("matchedApothecasList");
        // The private list holds all seven matched pharmacies, not just the five shown.
        field.setAccessible(true);
        List<String> matched = ((List<Region>) field.get(shown(products))).stream().map(Region::getName)
                .collect(Collectors.toList());
        // The five shown are the first five of that one sorted list.
        assertEquals(pharmacies(products), matched.subList(0, 5));

        // a newer fix elsewhere sorts the list again
        locateAt(41.6450, 41.6400); // at აფთიაქი ბათუმი
        settle();
        assertEquals("აფთიაქი ბათუმი", pharmacies(products).get(0));
        assertEquals("აფთიაქი ქუთაისი", pharmacies(products).get(1));
    }

    @Test
    public void aProductNoPharmacyHasShowsThePopupAndNoList() {
        locateAt(41.7100, 44.7600);
        FragmentActivityProducts products = openProducts();
        search(products, "ამოქსიცილინი");
        tap(products, "ამოქსიცილინი 500მგ №16");
        // With no pharmacy holding the product, the popup appears and the list stays empty.
        assertEquals(NOT_AVAILABLE, latestMessage());
        assertTrue(pharmacies(products).isEmpty());
    }

    @Test
    public void withoutALocationTheErrorLocDialogShowsAndNoList() {
        // The permission is granted but no fix is set, so there is no location to sort by and the
        // ErrorLoc dialog shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivityProducts products = openProducts();
        search(products, "პარაცეტამოლი");
        tap(products, PARACETAMOL);
        assertEquals(products.getString(R.string.ErrorLoc), latestMessage());
        assertTrue(pharmacies(products).isEmpty());
    }

    @Test
    public void aProductTappedBeforeThePharmacyListArrivedStillListsItsPharmacies() {
        locateAt(41.7100, 44.7600);
        // Without the pharmacies table the list screen's pharmacy request fails. The table is
        // restored before the tap, so the details screen gets its pharmacies from a request of its
        // own.
        List<Map<String, String>> pharmacyRows = server.tables.remove("pharmacies");
        FragmentActivityProducts products;
        try {
            products = openProducts();
            search(products, "პარაცეტამოლი"); // the list screen's pharmacy request fails
        } finally {
            server.tables.put("pharmacies", pharmacyRows);
        }
        tap(products, PARACETAMOL);
        assertNull(latestMessage());
        assertEquals(5, pharmacies(products).size());
    }

    @Test
    public void anHttpErrorOnTheStockRequestShowsThePopupInsteadOfCrashing() {
        locateAt(41.7100, 44.7600);
        FragmentActivityProducts products = openProducts();
        search(products, "პარაცეტამოლი");
        withoutTable("products_stock", () -> tap(products, PARACETAMOL)); // the server fails on nastebi
        assertEquals(PARACETAMOL, text(shown(products).getView(), R.id.productName));
        assertEquals(NOT_AVAILABLE, latestMessage());
    }

    @Test
    public void pharmaciesWithAnUnreadableCoordinateAreListedLast() {
        locateAt(41.7100, 44.7600);
        List<Map<String, String>> rows = server.tables.get("pharmacies");
        // Each row is copied into a new HashMap, so the shared rows stay untouched. Pharmacy "103"
        // gets a coordinate without a comma and "104" one with no numbers.
        server.tables.put("pharmacies", rows.stream().map(HashMap::new).peek(r -> {
            if (r.get("saw").equals("103")) r.put("coord", "41.7250"); // no comma
            if (r.get("saw").equals("104")) r.put("coord", "n/a,n/a"); // no numbers
        }).collect(Collectors.toList()));
        FragmentActivityProducts products;
        try {
            products = openProducts();
            search(products, "პარაცეტამოლი");
            tap(products, PARACETAMOL);
        } finally {
            server.tables.put("pharmacies", rows);
        }
        // The two edited pharmacies fall below even the distant ones. They leave the first five,
        // and Kutaisi and Batumi take their places.
        assertEquals(asList("აფთიაქი ვაკე", "აფთიაქი რუსთაველი", "აფთიაქი დიდუბე", "აფთიაქი ქუთაისი", "აფთიაქი ბათუმი"),
                pharmacies(products));
    }

    @Test
    public void leavingBeforeTheStockArrivesGoesBackToTheList() {
        locateAt(41.7100, 44.7600);
        FragmentActivityProducts products = openProducts();
        search(products, "პარაცეტამოლი");
        ListView list = productList(products);
        int position = rows(products).indexOf(PARACETAMOL);
        // The tap is not settled, so the stock request is still waiting when back is pressed.
        // Settling afterwards must leave the product list in place.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        products.onBackPressed();
        settle();
        assertTrue(rows(products).contains(PARACETAMOL));
    }

    @Test
    public void aFailedDetailRequestEndsTheSpinnerWithAMessage() {
        FragmentActivityProducts products = openProducts();
        search(products, "პარაცეტამოლი");
        withoutTable("products_items", () -> tap(products, PARACETAMOL)); // the server fails on saqoneli
        // The failed request hides the spinner and shows the cant_connect_to_server message.
        assertEquals(View.INVISIBLE, shown(products).getView().findViewById(R.id.refreshing).getVisibility());
        assertEquals(products.getString(R.string.cant_connect_to_server), latestMessage());
    }
}
