/*
 * Drives the cards tile end to end under Robolectric. Each test opens MainActivity, clicks through
 * to the card screens and checks what they show against the data of the StubServer started in the
 * base class. The static helpers here (openMain, openCards, follow, openSearch, cardRows,
 * saveCard, text, type) are also imported by CardsRulesTest, so changing them changes both
 * classes. Each step that starts network work is followed by settle(), because replies reach the
 * screens only through the main looper; an assertion made before it would see the screen as it was
 * before the answer.
 */
package com.garbelix.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbelix.StubServerTest;
import com.garbelix.dbObjects.HedgeData;
import com.garbelix.elph.core.utils.ELPHConstants;
import com.garbelix.fragmentactivities.FragmentActivityShowCard;
import com.garbelix.main.MainActivity;
import com.garbelix.main.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

/** One test for each task of the cards tile, from MainActivity through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CardsJobsTest extends StubServerTest {

    /**
     * Builds and fully sets up MainActivity, then settles so that whatever it requested on startup
     * has been answered before the caller looks at it.
     */
    static MainActivity openMain() {
        // The location permissions are granted before setup, so the home screen starts with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** MainActivity, its cards tile, and the screen that tile starts. */
    static Activity openCards() {
        MainActivity main = openMain();
        // The tile only records an intent; follow starts it, because Robolectric records started
        // activities without launching them.
        main.findViewById(R.id.zgarbi).performClick();
        return follow(main);
    }

    /** Starts the activity that was last asked for, as the system would. */
    static Activity follow(Activity from) {
        // getNextStartedActivity takes the intent off the recorded queue, so each start can be
        // followed once; assertNotNull fails the test when the click started nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            // The class comes from the intent's component and is built with that same intent, so
            // its extras reach the new screen; a target that is not an Activity throws
            // ClassCastException.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, next).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            // An unknown class name in the intent becomes a test failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** A card saved as the search screen saves it (type 1 unless given). */
    static void saveCard(String card, int type, String holder, String pn) {
        // Writes straight into the HedgeData table, so a test can start on a filled list without a
        // search; the holder is stored as name, the literal split and the personal number, and the
        // other arguments are the same for every card.
        new HedgeData(RuntimeEnvironment.getApplication()).inserRow(card, 0, type, "", 1, holder + "split" + pn);
    }

    /** The list rows, laid out. */
    static ListView cardRows(Activity cards) {
        ListView list = cards.findViewById(R.id.saved_cards_list);
        // populateItems makes the ListView create its row views, which getChildAt needs; settle
        // then lets any requests the rows start be answered, so cardValue holds the served value.
        shadowOf(list).populateItems();
        settle();
        return list;
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is absent from that parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The search screen, from the empty list's button. */
    static Activity openSearch() {
        Activity cards = openCards();
        // The list is empty here, so the button shown is the one that opens the search; the search
        // runs inside the same activity, which is why the cards activity is returned.
        cards.findViewById(R.id.generateElHedgeCard).performClick();
        settle();
        return cards;
    }

    @Test
    public void addAnExistingCard() {
        Activity cards = openSearch();
        // An 11-digit personal number and a 7-digit card number, the lengths the search accepts.
        type(cards, R.id.productSearchText1, "01024012345");
        type(cards, R.id.productSearchText, "2034567");
        cards.findViewById(R.id.productSearchImg).performClick();
        settle();

        // A successful search starts the list activity; its first row must show the found card,
        // its holder, the personal number and the served points.
        View row = cardRows(follow(cards)).getChildAt(0);
        assertEquals("2034567", text(row, R.id.cardNum));
        assertEquals("გიორგი", text(row, R.id.cardHolderNameText));
        assertEquals("01024012345", text(row, R.id.cardHolderPersonalNumber));
        assertEquals("125.50", text(row, R.id.cardValue));
    }

    @Test
    public void registerANewCard() {
        Activity cards = openSearch();
        cards.findViewById(R.id.iHaveNoCard).performClick();
        settle();
        type(cards, R.id.nameField, "nino");
        // Latin letters typed into the name fields are expected to come out in Georgian script;
        // the capital S in the surname is expected to give a different letter from a lower-case s,
        // as the surname the server receives shows.
        type(cards, R.id.surNameField, "gelaSvili");
        assertEquals("ნინო", text(cards.getWindow().getDecorView(), R.id.nameField));
        Button check = cards.findViewById(R.id.checkIfUserExistsButton);
        // The check button stays disabled until the personal number is filled as well.
        assertFalse(check.isEnabled());
        type(cards, R.id.idField, "01017055512");
        check.performClick();
        settle();
        // A person the server does not know expands the rest of the form.
        assertTrue(cards.findViewById(R.id.collapsableView).isShown());

        cards.findViewById(R.id.birthDateField).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MARCH is month index 2; the server receives the date as 05/03/1990, zero-padded
        // day first and a 1-based month.
        picker.updateDate(1990, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        cards.findViewById(R.id.genderField).performClick();
        // Item 1 of the gender list is what arrives on the server as sq 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(cards, R.id.telField, "599123456");
        cards.findViewById(R.id.terms).performClick();
        assertEquals(cards.getString(R.string.eula_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Button register = cards.findViewById(R.id.register);
        // Register stays disabled until the terms box is ticked.
        assertFalse(register.isEnabled());
        ((CheckBox) cards.findViewById(R.id.termsCheckBox)).setChecked(true);
        register.performClick();
        settle();

        // The server keeps each registration it receives; the last one is this test's, and its bar
        // field is the new card number the list must show with zero points.
        Map<String, String> kept = server.registeredCards.get(server.registeredCards.size() - 1);
        assertEquals("ნინო", kept.get("saxeli"));
        assertEquals("გელაშვილი", kept.get("gvari"));
        assertEquals("05/03/1990", kept.get("dab"));
        assertEquals("1", kept.get("sq"));
        assertEquals("599123456", kept.get("tel"));
        View row = cardRows(follow(cards)).getChildAt(0);
        assertEquals(kept.get("bar"), text(row, R.id.cardNum));
        assertEquals("ნინო", text(row, R.id.cardHolderNameText));
        assertEquals("0.00", text(row, R.id.cardValue));
    }

    @Test
    public void myCardsShowPointsTakeAFavouriteAndDeleteAfterAsking() {
        saveCard("2045781", 1, "ნინო კაპანაძე", "35001098765");
        Activity cards = openCards();
        View row = cardRows(cards).getChildAt(0);
        assertEquals("348.20", text(row, R.id.cardValue));

        // Starring a row makes its card the favourite held in ELPHConstants.cardId; the home
        // screen opened next must show the hack tile while one is set.
        row.findViewById(R.id.addStar).performClick();
        assertEquals("2045781", ELPHConstants.cardId);
        MainActivity main = openMain();
        assertTrue(main.findViewById(R.id.hack).isShown());
        assertEquals("2045781", ELPHConstants.cardId);

        // The delete button asks first; the positive button removes the row, resets cardId to "0"
        // and brings back the empty-list button.
        row.findViewById(R.id.saveCard).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ნამდვილად გსურთ ბარათის წაშლა?", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, cardRows(cards).getCount());
        assertEquals("0", ELPHConstants.cardId);
        assertTrue(cards.findViewById(R.id.generateElHedgeCard).isShown());
    }

    /** The bar code read back from the screen's image. */
    static String barCode(Activity activity) throws Exception {
        // The drawn bitmap is read back pixel by pixel and decoded as Code 128 with ZXing, so the
        // test checks the code actually drawn on the screen.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.barCodeView)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void barCodeFromTheListAndFromTheHomeScreenTile() throws Exception {
        // Rows follow insertion order: row 0 is the type-4 card, row 1 the type-1 card.
        saveCard("4712093", 4, "ნინო კაპანაძე", "35001098765");
        saveCard("2051190", 1, "თამარ", "62005011223");
        Activity cards = openCards();
        cardRows(cards).getChildAt(0).findViewById(R.id.LinearLayout).performClick();
        settle();
        assertEquals("ნინო", text(cards.getWindow().getDecorView(), R.id.cardOwner));
        assertEquals(cards.getString(R.string.city), text(cards.getWindow().getDecorView(), R.id.type));
        // For the type-1 card below, the decoded text is the card number between ";" and "?"; this
        // type-4 card decodes to a different form.
        assertEquals(";4747120932?", barCode(cards));
        cards.onBackPressed();
        settle();

        cardRows(cards).getChildAt(1).findViewById(R.id.addStar).performClick();
        MainActivity main = openMain();
        // The home tile opens the starred card directly in FragmentActivityShowCard.
        main.findViewById(R.id.hack).performClick();
        Activity shown = follow(main);
        assertTrue(shown instanceof FragmentActivityShowCard);
        assertEquals("თამარ", text(shown.getWindow().getDecorView(), R.id.cardOwner));
        assertEquals(shown.getString(R.string.hedgehog), text(shown.getWindow().getDecorView(), R.id.type));
        assertEquals("2051190", text(shown.getWindow().getDecorView(), R.id.cardId));
        assertEquals(";2051190?", barCode(shown));
    }

    @Test
    public void pointsHistory() {
        saveCard("2034567", 1, "გიორგი ბერიძე", "01024012345");
        Activity cards = openCards();
        cardRows(cards).getChildAt(0).findViewById(R.id.qulebi).performClick();
        settle();
        RecyclerView list = cards.findViewById(R.id.pointsList);
        // This card's history yields three rows; only the first is checked field by field.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("2025-03-09", text(first, R.id.dateTimePoints));
        assertEquals("ჯიპისი, რუსთაველის ქ. 22 (ბათუმი)", text(first, R.id.branchPoints));
        assertEquals("65.00", text(first, R.id.pointsPoints));
    }

    @Test
    public void lastYearsPurchases() {
        saveCard("2034567", 1, "გიორგი ბერიძე", "01024012345");
        Activity cards = openCards();
        cardRows(cards).getChildAt(0).findViewById(R.id.shesyidvebi).performClick();
        settle();
        RecyclerView list = cards.findViewById(R.id.purchaseList);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        // The expected date is computed from the day the test runs.
        assertEquals(java.time.LocalDate.now().minusDays(12).toString(), text(first, R.id.dateTimePurchases));
        assertEquals("ჯიპისი, ჭავჭავაძის გამზ. 37", text(first, R.id.branchPurchases));
        assertEquals("პარაცეტამოლი 500მგ №20", text(first, R.id.productPurchases));
        assertEquals("2", text(first, R.id.amountPurchases));
    }
}
