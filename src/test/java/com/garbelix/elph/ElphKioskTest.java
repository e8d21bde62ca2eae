/*
 * Robolectric tests that drive the kiosk screens against the stub server. Each test starts at the
 * main screen's kiosk tile, then picks categories, fills the cart, creates coupons and checks what
 * the screens show and which requests and coupons the server recorded. The helpers chain together:
 * openKiosk and openCategory go through follow, which starts the next screen and then waits in
 * settleKiosk for every pending kiosk request. freshKiosk resets the shared LMD preferences and
 * the server's records before each test. A test that changes a server table value puts it back in
 * finally, so later tests see the defaults.
 */
package com.garbelix.elph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garbelix.StubServerTest;
import com.garbelix.dbObjects.ELPHCartData;
import com.garbelix.dbObjects.HedgeData;
import com.garbelix.elph.core.http.ELPHHTTPWorker;
import com.garbelix.elph.core.http.ELPHHttpRequestListener;
import com.garbelix.elph.core.http.ELPHReqObj;
import com.garbelix.elph.core.http.ELPHRequestManager;
import com.garbelix.elph.core.utils.ELPHConstants;
import com.garbelix.elph.ui.activities.ELPHCartActivity;
import com.garbelix.elph.ui.activities.ElphActivity;
import com.garbelix.elph.ui.activities.ElphInfoActivity;
import com.garbelix.elph.ui.activities.ElphProductDetailActivity;
import com.garbelix.fragmentactivities.FragmentActivityHedgehog;
import com.garbelix.helpers.HedgeHelper;
import com.garbelix.main.MainActivity;
import com.garbelix.main.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Robolectric runs the activities, views and shadows on the JVM, and the stub server inherited
 * from StubServerTest answers the kiosk's HTTP calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ElphKioskTest extends StubServerTest {

    @Before
    public void freshKiosk() {
        // Location permissions are granted before any activity starts, so screens that check them
        // find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // LMD keeps the first test's preferences for the whole run.
        LMD.create(RuntimeEnvironment.getApplication());
        // Clearing the preferences keeps a coupon saved under "Coupon" by one test from showing on
        // the next test's kiosk.
        LMD.instance().settingsPreference.edit().clear().commit();
        // The recorded requests and coupons are cleared so lastRequest and elphCoupons.get(0) only
        // see this test's traffic.
        server.elphRequests.clear();
        server.elphCoupons.clear();
    }

    /** settle(), until the kiosk's requests are all answered: their listeners run on the request manager's thread. */
    private static void settleKiosk() {
        // The 10-second cap makes a request that never finishes end the loop, so the test's own
        // assertions report it instead of the run hanging.
        long end = System.currentTimeMillis() + 10000;
        do {
            settle();
        } while (ELPHRequestManager.instance().getPendingRequestCount() > 0 && System.currentTimeMillis() < end);
        // One more settle() after the count reaches zero, so that anything the last listener left
        // queued runs before the caller asserts.
        settle();
    }

    /** A type 1 card saved, and starred, as the cards screens do it. */
    private static void saveCard(String card, boolean favourite) {
        // The row is written directly through HedgeData, with the same fixed holder string for
        // every card saved here.
        new HedgeData(RuntimeEnvironment.getApplication()).inserRow(card, 0, 1, "", 1, "გიორგი ბერიძეsplit01024012345");
        if (favourite) {
            // Starring goes through HedgeData.toggleFavorite, so the coupon flow finds this card
            // already chosen.
            HedgeHelper saved = new HedgeHelper(card, 0, 1, "", true, "", false);
            HedgeData.toggleFavorite(RuntimeEnvironment.getApplication(), saved);
        }
    }

    /**
     * Starts the activity the previous one asked for and returns it once its requests are
     * answered.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // If nothing was started, next is null and the following line fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The activity is built from the recorded intent, so it receives the same extras the app
        // sent.
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        settleKiosk();
        return activity;
    }

    /**
     * Each call builds a new main screen and kiosk, reached by tapping the kiosk button as a user
     * would.
     */
    private static ElphActivity openKiosk() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.elphBtn).performClick();
        return follow(main, ElphActivity.class);
    }

    /** The kiosk with the products of the grid's category at the position. */
    private static ElphActivity openCategory(int position) {
        ElphActivity kiosk = openKiosk();
        GridView grid = kiosk.findViewById(R.id.gridViewELPHCategory);
        // The click passes no view, only the position and the adapter's id, which is all the
        // grid's listener gets here.
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        settleKiosk();
        return kiosk;
    }

    /** The laid-out rows of a list. */
    private static ListView rows(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // populateItems lays out the list's rows; without it getChildAt returns nothing before a
        // real layout pass.
        shadowOf(list).populateItems();
        return list;
    }

    private static void addToCart(ElphActivity kiosk, int position) {
        // The position is a child index, so it matches the adapter position only while the list is
        // scrolled to the top.
        rows(kiosk, R.id.elph_products_list).getChildAt(position).findViewById(R.id.addToCartImage).performClick();
    }

    private static ELPHCartActivity openCart(ElphActivity kiosk) {
        kiosk.findViewById(R.id.elph_cart_button_layout).performClick();
        return follow(kiosk, ELPHCartActivity.class);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String barCode(Activity activity, int id) throws Exception {
        // The image must hold a BitmapDrawable; its pixels are decoded with ZXing as Code 128, and
        // decode throws if no barcode is found.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String lastRequest(String path) {
        String found = null;
        // The loop keeps the last match, so the newest request to that path wins; null means none
        // was made.
        for (String request : server.elphRequests) if (request.contains(path)) found = request;
        return found;
    }

    @Test
    public void kioskTileLogsInAndLoadsCategoriesAndCartLimit() {
        // The limit is set before the kiosk logs in so the value arrives in
        // ELPHConstants.cartMaxCount, and it is restored to 5 afterwards.
        server.tables.get("elph_terminals").get(0).put("MaxProdInCupon", "4");
        try {
            ElphActivity kiosk = openKiosk();
            assertTrue(lastRequest("Account/Login").contains("\"UserName\":\"<USERNAME>\""));
            GridView grid = kiosk.findViewById(R.id.gridViewELPHCategory);
            // The grid and the category strip below it both list the server's four categories.
            assertEquals(4, grid.getAdapter().getCount());
            assertEquals("ვიტამინები", text(grid.getAdapter().getView(0, null, grid), R.id.txtCategoryItem));
            RecyclerView strip = kiosk.findViewById(R.id.recycler_view);
            assertEquals(4, strip.getAdapter().getItemCount());
            assertEquals(4, ELPHConstants.cartMaxCount);
        } finally {
            server.tables.get("elph_terminals").get(0).put("MaxProdInCupon", "5");
        }
    }

    @Test
    public void categoryListsItsProductsAndATapShowsTheDetail() {
        ElphActivity kiosk = openCategory(0);
        assertTrue(kiosk.findViewById(R.id.elph_products_layout).isShown());
        ListView products = rows(kiosk, R.id.elph_products_list);
        assertEquals(4, products.getCount());
        View first = products.getChildAt(0);
        assertEquals("ვიტამინი C 1000 მგ, 20 შუშხუნა ტაბლეტი", text(first, R.id.txtProducName));
        assertEquals("3", text(first, R.id.txtProducLimitNum));
        // The figures agree: 9.8 less 25 percent is 7.35.
        assertEquals("7.35", text(first, R.id.txtProductPrice));
        assertEquals("9.8", text(first, R.id.txtProducRealPrice));
        assertEquals("25", text(first, R.id.txtDiscount));

        // Row 3, id 104, is a brand offer, and tapping it starts no activity; row 0, id 101, opens
        // the product detail.
        products.performItemClick(products.getChildAt(3), 3, 104);
        assertNull("a brand offer opens nothing", shadowOf(kiosk).getNextStartedActivity());
        products.performItemClick(first, 0, 101);
        ElphProductDetailActivity detail = follow(kiosk, ElphProductDetailActivity.class);
        assertEquals("ვიტამინი C 1000 მგ, 20 შუშხუნა ტაბლეტი", text(detail, R.id.elph_products_detail_name));
        assertTrue(text(detail, R.id.elph_products_detail_description).startsWith("ვიტამინი C\nიმუნიტეტის"));
        assertEquals("7.35", text(detail, R.id.elph_products_detail_price));
    }

    /** Drags a finger leftwards over the list's row, as a user opens its swipe menu. */
    private static void swipeLeft(ListView list, int position) {
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        // The finger moves from 10 px inside the right edge, to the middle, to 10 px from the
        // left; a 1080 px row gives 1070, 540 and 10.
        float[] xs = {row.getRight() - 10, row.getRight() / 2f, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // Events are 20 ms apart on one down time, so the list sees a single gesture.
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        // The rows are laid out again so the opened menu's views can be found and shown.
        shadowOf(list).populateItems();
    }

    @Test
    public void cartKeepsAddedProductsAndItsSwipeMenuDeletesOne() {
        ElphActivity kiosk = openCategory(0);
        addToCart(kiosk, 0);
        addToCart(kiosk, 1);
        // The count is read from the cart table, and the kiosk's badge shows the same number.
        assertEquals(2, new ELPHCartData(kiosk).getCartCount());
        assertEquals("2", text(kiosk, R.id.elph_cart_count));
        // A product already in the cart has its add button disabled.
        assertFalse(rows(kiosk, R.id.elph_products_list).getChildAt(0).findViewById(R.id.addToCartImage).isEnabled());

        ELPHCartActivity cart = openCart(kiosk);
        SwipeMenuListView list = (SwipeMenuListView) rows(cart, R.id.elph_products_list);
        assertEquals(2, list.getCount());
        swipeLeft(list, 0);
        ArrayList<View> found = new ArrayList<>();
        // The swipe menu's delete item is found by its shown text.
        list.getChildAt(0).findViewsWithText(found, "წაშლა", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
        found.get(0).performClick();
        assertEquals(1, list.getCount());
        // After the delete, only the second product remains.
        assertEquals("ვიტამინი D3 2000 სე, 60 კაფსულა",
                text(rows(cart, R.id.elph_products_list).getChildAt(0), R.id.txtProducName));

        cart.findViewById(R.id.btn_elph_close_carts).performClick();
        assertTrue(cart.isFinishing());
        // The cart's cancelled result is delivered to the kiosk by hand, which makes the kiosk
        // recount the cart to 1.
        shadowOf(kiosk).receiveResult(cart.getIntent(), Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("1", text(kiosk, R.id.elph_cart_count));
        ListView products = kiosk.findViewById(R.id.elph_products_list);
        // The next frame's layout, at the same size: only rows marked changed are bound again.
        products.measure(View.MeasureSpec.makeMeasureSpec(products.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(products.getHeight(), View.MeasureSpec.EXACTLY));
        products.layout(products.getLeft(), products.getTop(), products.getRight(), products.getBottom());
        // After the rebind, the deleted product's row has its add button enabled again.
        assertTrue("the deleted product can be added again",
                products.getChildAt(0).findViewById(R.id.addToCartImage).isEnabled());
    }

    @Test
    public void couponForTheFavouriteCardShowsItsBarCodeDatesAndTheCard() throws Exception {
        // With a starred card, creating a coupon goes straight to the server instead of opening My
        // cards.
        saveCard("2034567", true);
        ElphActivity kiosk = openCategory(1);
        addToCart(kiosk, 0);
        // Category 1 rows 0 and 2 are products 201 and 203, the DiscountIDs the server records
        // below.
        addToCart(kiosk, 2);
        ELPHCartActivity cart = openCart(kiosk);
        cart.findViewById(R.id.elph_create_coupon).performClick();
        settleKiosk();
        assertTrue(cart.isFinishing());
        // The cart's own result code is passed on, so the kiosk switches to the coupon view.
        shadowOf(kiosk).receiveResult(cart.getIntent(), shadowOf(cart).getResultCode(), null);
        settle();

        Map<String, Object> coupon = server.elphCoupons.get(0);
        assertEquals("2034567", coupon.get("CardID"));
        assertEquals(List.of(201, 203), coupon.get("DiscountIDs"));
        assertTrue(kiosk.findViewById(R.id.elph_coupon_code_content_layout).isShown());
        assertEquals(coupon.get("Code"), barCode(kiosk, R.id.elphCouponBarCodeView));
        // The date reads as a two-digit day, a month name, a comma, a four-digit year and a time.
        assertTrue(text(kiosk, R.id.elph_coupon_create_time).matches("\\d\\d .+, \\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(2, ((ListView) kiosk.findViewById(R.id.elph_coupon_products_list)).getCount());

        kiosk.findViewById(R.id.elph_coupon_card_layout).performClick();
        assertTrue(kiosk.findViewById(R.id.elphCardBarCodeView).isShown());
        // The card barcode holds the number in the same wrapped form the coupon check request
        // sends as CardID.
        assertEquals("MA;2034567?", barCode(kiosk, R.id.elphCardBarCodeView));
        assertEquals("2034567", text(kiosk, R.id.elph_card_number_text));
    }

    @Test
    public void infoScreenAndInfoTab() {
        ElphActivity kiosk = openKiosk();
        kiosk.findViewById(R.id.btn_elph_info).performClick();
        ElphInfoActivity info = follow(kiosk, ElphInfoActivity.class);
        info.findViewById(R.id.btn_elph_close_carts).performClick();
        assertTrue(info.isFinishing());

        // The info tab swaps the kiosk's layouts in place rather than starting a screen.
        kiosk.findViewById(R.id.elph_info_tab).performClick();
        assertTrue(kiosk.findViewById(R.id.elph_info_layout).isShown());
        assertFalse(kiosk.findViewById(R.id.elph_category_layout).isShown());
    }

    @Test
    public void categoryLimitThenCartLimitRefuseOneMore() {
        // With a cart limit of 3, the third add in category 0 is refused by the per-category
        // limit, leaving 2.
        server.tables.get("elph_terminals").get(0).put("MaxProdInCupon", "3");
        try {
            ElphActivity kiosk = openCategory(0);
            addToCart(kiosk, 0);
            addToCart(kiosk, 1);
            addToCart(kiosk, 2);
            assertEquals(kiosk.getString(R.string.category_limit_text), ShadowToast.getTextOfLatestToast());
            assertEquals("2", text(kiosk, R.id.elph_cart_count));

            RecyclerView strip = kiosk.findViewById(R.id.recycler_view);
            // The strip is given a 2000 by 100 layout so it creates child views; otherwise
            // getChildAt(1) returns null.
            strip.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            strip.layout(0, 0, 2000, 100);
            strip.getChildAt(1).findViewById(R.id.txtCategoryItem).performClick();
            settleKiosk();
            // In category 1, the first add fills the cart to 3 and the second is refused by the
            // cart limit.
            addToCart(kiosk, 0);
            addToCart(kiosk, 1);
            assertEquals(kiosk.getString(R.string.cart_limit_text), ShadowToast.getTextOfLatestToast());
            assertEquals(3, new ELPHCartData(kiosk).getCartCount());
            // The third cart entry is product 201, the one added from category 1.
            assertEquals(201, new ELPHCartData(kiosk).getListOfCartProducts(kiosk).get(2).getId());
        } finally {
            server.tables.get("elph_terminals").get(0).put("MaxProdInCupon", "5");
        }
    }

    @Test
    public void withoutAFavouriteTheCardChosenInMyCardsAndTheCartMakeTheCouponRequest() {
        // With no starred card, creating a coupon opens My cards with IsFromElph set, and starring
        // a card there returns to the cart.
        saveCard("2034567", false);
        ElphActivity kiosk = openCategory(0);
        addToCart(kiosk, 0);
        addToCart(kiosk, 1);
        ELPHCartActivity cart = openCart(kiosk);
        cart.findViewById(R.id.elph_create_coupon).performClick();
        FragmentActivityHedgehog cards = follow(cart, FragmentActivityHedgehog.class);
        assertTrue(cards.getIntent().getBooleanExtra("IsFromElph", false));
        rows(cards, R.id.saved_cards_list).getChildAt(0).findViewById(R.id.addStar).performClick();
        assertTrue(cards.isFinishing());
        shadowOf(cart).receiveResult(cards.getIntent(), shadowOf(cards).getResultCode(), null);
        settleKiosk();

        String check = lastRequest("Kiosk/Cupon/Check");
        // The check request sends the card in its wrapped form along with terminal 117, while the
        // create request below sends a shorter form.
        assertTrue(check, check.contains("\"CardID\":\"MA;2034567?\"") && check.contains("\"TerminalID\":\"117\""));
        String create = lastRequest("Kiosk/Cupon/Create");
        assertTrue(create, create.contains("\"CardID\":\";2034567?\"") && create.contains("\"DiscountIDs\":[101,102]"));
        assertEquals(1, server.elphCoupons.size());
        // The progress dialog is closed, and the cart finishes with result code 1 for the kiosk.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(cart.isFinishing());
        assertEquals(1, shadowOf(cart).getResultCode());
    }

    @Test
    public void unknownCardOrAnOutOfStockProductGiveNoCoupon() {
        // The server does not know card 2099999, so the check fails, a toast appears and no create
        // request is sent.
        saveCard("2099999", true);
        ElphActivity kiosk = openCategory(0);
        addToCart(kiosk, 0);
        ELPHCartActivity cart = openCart(kiosk);
        cart.findViewById(R.id.elph_create_coupon).performClick();
        settleKiosk();
        assertEquals(cart.getString(R.string.cannot_create_coupon), ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest("Kiosk/Cupon/Create"));

        // From here the cart uses a known card, without going back through My cards.
        ELPHConstants.cardId = "2034567"; // as My cards sets it when a known card is starred
        Map<String, String> product = server.tables.get("elph_products").get(0);
        // With product 101 out of stock, the create request is still sent with [101], but the
        // server makes no coupon.
        product.put("InStock", "false");
        try {
            cart.findViewById(R.id.elph_create_coupon).performClick();
            settleKiosk();
        } finally {
            product.put("InStock", "true");
        }
        assertTrue(lastRequest("Kiosk/Cupon/Create").contains("\"DiscountIDs\":[101]"));
        assertTrue(server.elphCoupons.isEmpty());
        Dialog progress = ShadowDialog.getLatestDialog();
        // The failure still dismisses the progress dialog, leaves the cart open and saves no
        // coupon.
        assertTrue(shadowOf(progress).hasBeenDismissed());
        assertFalse(progress.isShowing());
        assertFalse(cart.isFinishing());
        assertEquals("", LMD.instance().settingsPreference.getString("Coupon", ""));
    }

    @Test
    public void couponDatesAreTheMillisecondsBeforeTheOffset() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Tbilisi is UTC+4 all year, so the shown times do not depend on the machine running the
        // test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tbilisi"));
        try {
            LMD.instance().settingsPreference.edit().putString("Coupon", "{\"Cupon\":{\"Code\":\"117000000042\","
                    + "\"CreateTime\":\"/Date(1700000000000-0000)/\","
                    + "\"ExpirationTime\":\"/Date(1700604800000-0000)/\"}}").commit();
            ElphActivity kiosk = openKiosk();
            // 1700000000000 ms is 22:13:20 UTC on 14 November 2023, which is 02:13:20 on the 15th
            // at UTC+4; adding 604800000 ms, seven days, gives the 22nd.
            assertEquals("15 ნოემბერი, 2023 02:13:20", text(kiosk, R.id.elph_coupon_create_time));
            assertEquals("22 ნოემბერი, 2023 02:13:20", text(kiosk, R.id.elph_coupon_date_limit_text));

            LMD.instance().settingsPreference.edit().putString("Coupon", "{\"Cupon\":{\"Code\":\"117000000043\","
                    + "\"CreateTime\":\"/Date(1700000000000)/\","
                    + "\"ExpirationTime\":\"/Date(1700604800000)/\"}}").commit();
            kiosk = openKiosk();
            // Dates without an offset show as empty, yet the coupon's code still appears as its
            // barcode.
            assertEquals("", text(kiosk, R.id.elph_coupon_create_time));
            assertEquals("117000000043", barCode(kiosk, R.id.elphCouponBarCodeView));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void everyRequestHearsItsOutcome() {
        // The listeners run on the request manager's thread, so the list must accept adds from
        // there while the test thread reads it.
        List<String> heard = new CopyOnWriteArrayList<>();
        ELPHHTTPWorker worker = new ELPHHTTPWorker(new ELPHHttpRequestListener() {
            public void onRequestCompleted(Object data) {
                heard.add("ok");
            }

            public void onFail(Object data) {
                heard.add("fail");
            }
        });
        worker.getSettings();
        worker.getSettings();
        // Three queued calls each get exactly one answer, even while one is running and the others
        // wait.
        worker.getSettings(); // while one runs and one waits
        settleKiosk();
        assertEquals(3, heard.size());

        // With the server answering 503, and then a call name it does not know, each request
        // reports a failure.
        server.elphErrorPage = 503;
        try {
            worker.getSettings();
            settleKiosk();
        } finally {
            server.elphErrorPage = 0;
        }
        worker.sendRequest("NoSuchCall", null);
        settleKiosk();
        assertEquals(List.of("fail", "fail"), heard.subList(3, heard.size()));
        // Failed requests still leave the manager's queue, so nothing remains pending.
        assertEquals(0, ELPHRequestManager.instance().getPendingRequestCount());
    }

    @Test
    public void anErrorPageOrAReplyWithoutResultBreaksNeitherTheCartNorTheDetail() {
        saveCard("2034567", true);
        ElphActivity kiosk = openCategory(0);
        addToCart(kiosk, 0);
        ELPHCartActivity cart = openCart(kiosk);
        // Error page 200 gives a reply that cannot be read as a result, and the coupon attempt
        // ends with the same toast as a refused card.
        server.elphErrorPage = 200;
        try {
            cart.findViewById(R.id.elph_create_coupon).performClick();
            settleKiosk();
        } finally {
            server.elphErrorPage = 0;
        }
        assertEquals(cart.getString(R.string.cannot_create_coupon), ShadowToast.getTextOfLatestToast());

        rows(kiosk, R.id.elph_products_list).performItemClick(null, 0, 101);
        ElphProductDetailActivity detail = follow(kiosk, ElphProductDetailActivity.class);
        // A reply holding only a message is fed straight to the detail screen, and the price it
        // already shows must stay unchanged.
        ELPHReqObj reply = ELPHReqObj.initWithConfig("GetProductDetails", detail);
        reply.setReceivedData("{\"Message\":\"unknown product\"}".getBytes());
        detail.onRequestCompleted(reply);
        settle();
        assertEquals("7.35", text(detail, R.id.elph_products_detail_price));
    }

    @Test
    public void aRecycledRowOfAProductWithoutPictureShowsNone() {
        // The second product gets no image path, so its row should load no picture.
        Map<String, String> product = server.tables.get("elph_products").get(1);
        product.put("ImagePath", "");
        try {
            ElphActivity kiosk = openCategory(0);
            ListView list = kiosk.findViewById(R.id.elph_products_list);
            View row = list.getAdapter().getView(0, null, list);
            ImageView picture = row.findViewById(R.id.imgProductItem);
            // The first product's picture loads asynchronously, so the test settles for up to 5
            // seconds until it appears.
            for (long end = System.currentTimeMillis() + 5000; picture.getDrawable() == null
                    && System.currentTimeMillis() < end; ) settle();
            assertNotNull(picture.getDrawable());
            // Reusing the same row for the product without a picture must clear the previous
            // drawable rather than leave it showing.
            list.getAdapter().getView(1, row, list); // the row recycled for the next product
            settle();
            assertNull(picture.getDrawable());
        } finally {
            // The product's default image path is put back for the tests that follow.
            product.put("ImagePath", "p102.png");
        }
    }
}
