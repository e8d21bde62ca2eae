/*
 * Checks the rules the cards screens keep, reusing CardsJobsTest's navigation helpers and the
 * StubServer of the base class. The rules covered are input lengths checked before any request,
 * each kind of server answer to search, check and register, one favourite per card type, and
 * harmless outcomes for cancelling, leaving early, missing data and a lost connection. Assertions
 * read the latest toast, the latest alert dialog's message or the HedgeData table, so each test
 * triggers an action and settles before reading the newest of these.
 */
package com.garbelix.cards;

import static com.garbelix.cards.CardsJobsTest.cardRows;
import static com.garbelix.cards.CardsJobsTest.follow;
import static com.garbelix.cards.CardsJobsTest.openCards;
import static com.garbelix.cards.CardsJobsTest.openSearch;
import static com.garbelix.cards.CardsJobsTest.saveCard;
import static com.garbelix.cards.CardsJobsTest.text;
import static com.garbelix.cards.CardsJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garbelix.StubServerTest;
import com.garbelix.dbObjects.HedgeData;
import com.garbelix.elph.core.utils.ELPHConstants;
import com.garbelix.fragmentactivities.FragmentActivityHedgehog;
import com.garbelix.helpers.HedgeHelper;
import com.garbelix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules the cards screens rest on: input checks, the server's answer branches, favourites, harmless mistakes. */
@RunWith(RobolectricTestRunner.class)
public class CardsRulesTest extends StubServerTest {

    /**
     * Reads only the newest dialog; a test expecting a message must have caused a new dialog, or
     * it will read an older one.
     */
    static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static int savedCards() {
        // Counts the rows in the HedgeData table, the check that nothing was saved behind the
        // screen.
        return new HedgeData(RuntimeEnvironment.getApplication()).getAllCards().size();
    }

    @Test
    public void searchChecksTheLengthsBeforeAsking() {
        Activity cards = openSearch();
        EditText card = cards.findViewById(R.id.productSearchText);
        type(cards, R.id.productSearchText1, "0102401234");
        type(cards, R.id.productSearchText, "2034567");
        cards.findViewById(R.id.productSearchImg).performClick();
        assertEquals("გთხოვთ, სწორად შეიყვანოთ პირადი ნომერი", ShadowToast.getTextOfLatestToast());
        type(cards, R.id.productSearchText1, "01024012345");
        type(cards, R.id.productSearchText, "203456");
        cards.findViewById(R.id.productSearchImg).performClick();
        assertEquals("გთხოვთ, შეიყვანოთ ბარათის ნომერი", ShadowToast.getTextOfLatestToast());
        type(cards, R.id.productSearchText, "20345678");
        // The keyboard's search action runs the same checks as the search button.
        card.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("გთხოვთ, სწორად შეიყვანოთ ბარათის ნომერი", ShadowToast.getTextOfLatestToast());
        settle();
        // Settling after the checks shows that no late reply starts the list or saves a card.
        assertNull(shadowOf(cards).getNextStartedActivity());
        assertEquals(0, savedCards());
    }

    @Test
    public void searchWithAWrongCardSaysSoAndWithNoCardOffersRegistration() {
        Activity cards = openSearch();
        type(cards, R.id.productSearchText1, "01024012345");
        // The test expects this card and this personal number to be refused together, with nothing
        // saved.
        type(cards, R.id.productSearchText, "2045781");
        cards.findViewById(R.id.productSearchImg).performClick();
        settle();
        assertEquals("მონაცემები არასწორია!", latestMessage());
        assertEquals(0, savedCards());

        type(cards, R.id.productSearchText1, "01017099999");
        // A personal number the server does not know opens the registration form with that number
        // already filled in.
        cards.findViewById(R.id.productSearchImg).performClick();
        settle();
        assertEquals("01017099999", ((EditText) cards.findViewById(R.id.idField)).getText().toString());
        type(cards, R.id.nameField, "ანა");
        // The check button also needs name and surname; it is enabled as soon as the last one is
        // typed.
        assertFalse(cards.findViewById(R.id.checkIfUserExistsButton).isEnabled());
        type(cards, R.id.surNameField, "ჯაფარიძე");
        assertTrue(cards.findViewById(R.id.checkIfUserExistsButton).isEnabled());
    }

    @Test
    public void searchShowsAnyOtherAnswerOfTheServer() {
        Activity cards = openSearch();
        // The last character is the letter O, so the number has the right length and passes the
        // local check; the server's message is shown as it comes and no form opens.
        type(cards, R.id.productSearchText1, "0102401234O");
        type(cards, R.id.productSearchText, "2034567");
        cards.findViewById(R.id.productSearchImg).performClick();
        settle();
        assertEquals("პირადი ნომრის ფორმატი არასწორია!", latestMessage());
        // findViewById returns null here because the form was never inflated.
        assertNull(cards.findViewById(R.id.idField));
    }

    @Test
    public void searchWithoutHolderOrPointsAndALeftSearch() {
        Activity cards = openSearch();
        // A search the server answers without holder or points is expected to be treated as wrong
        // data.
        type(cards, R.id.productSearchText1, "01030011111");
        type(cards, R.id.productSearchText, "2030011");
        cards.findViewById(R.id.productSearchImg).performClick();
        settle();
        assertEquals("მონაცემები არასწორია!", latestMessage());

        type(cards, R.id.productSearchText1, "01017099999");
        cards.findViewById(R.id.productSearchImg).performClick();
        // Back is pressed before the reply is settled, so the answer that comes afterwards must
        // not open the form on a screen the user has left.
        cards.onBackPressed();
        settle();
        assertNull(cards.findViewById(R.id.idField));
        // Back returned to the empty list, so the search is opened again from its button.
        cards.findViewById(R.id.generateElHedgeCard).performClick();
        settle();

        type(cards, R.id.productSearchText1, "01030022222");
        type(cards, R.id.productSearchText, "2030022");
        cards.findViewById(R.id.productSearchImg).performClick();
        settle();
        // A card found without points is still saved and listed with 0.00.
        View row = cardRows(follow(cards)).getChildAt(0);
        assertEquals("2030022", text(row, R.id.cardNum));
        assertEquals("0.00", text(row, R.id.cardValue));
    }

    /** The registration form of the search screen, its first step filled. */
    static Activity checkPerson(Activity cards, String name, String surname, String pn) {
        // The personal number is typed last, after name and surname, so the check button is
        // enabled by the time it is pressed.
        type(cards, R.id.nameField, name);
        type(cards, R.id.surNameField, surname);
        type(cards, R.id.idField, pn);
        cards.findViewById(R.id.checkIfUserExistsButton).performClick();
        settle();
        return cards;
    }

    static Activity openForm() {
        Activity cards = openSearch();
        // The registration form is reached through the search screen's no-card button.
        cards.findViewById(R.id.iHaveNoCard).performClick();
        settle();
        return cards;
    }

    @Test
    public void checkButtonBranches() {
        // A 10-digit personal number is refused with the format message.
        Activity cards = checkPerson(openForm(), "ნინო", "კაპანაძე", "3500109876");
        assertEquals("პირადი ნომრის ფორმატი არასწორია!", latestMessage());
        // A known personal number with another surname fails registration: the form stays
        // collapsed and nothing is saved.
        checkPerson(cards, "ნინო", "ბერიძე", "35001098765");
        assertEquals("რეგისტრაცია ვერ მოხერხდა, გთხოვთ მიმართოთ ჯიპისის ნებისმიერ ფილიალს!", latestMessage());
        assertFalse(cards.findViewById(R.id.collapsableView).isShown());
        assertEquals(0, savedCards());

        // Matching name, surname and number log the person in: the next activity gets isLoggedIn
        // true, and the card is saved with the same holder layout saveCard uses.
        checkPerson(cards, "ნინო", "კაპანაძე", "35001098765");
        Intent loggedIn = shadowOf(cards).getNextStartedActivity();
        assertTrue(loggedIn.getBooleanExtra("isLoggedIn", false));
        HedgeHelper saved = HedgeData.loadFromDb(new HedgeData(cards).getAllData()).get(0);
        assertEquals("2045781", saved.getCardId());
        assertEquals("ნინო კაპანაძეsplit35001098765", saved.getCardHolder());
    }

    @Test
    public void registerChecksStarredFieldsPhoneLengthAndBirthDate() {
        Activity cards = checkPerson(openForm(), "ლევან", "ხუციშვილი", "01019088877");
        assertTrue(cards.findViewById(R.id.collapsableView).isShown());
        // Choosing the city card leaves the other card-type button unselected.
        cards.findViewById(R.id.imgBtnCity).performClick();
        assertFalse(cards.findViewById(R.id.imgBtnHedge).isSelected());
        ((CheckBox) cards.findViewById(R.id.termsCheckBox)).setChecked(true);
        cards.findViewById(R.id.register).performClick();
        // Ticking the terms is not enough; empty starred fields give this toast.
        assertEquals(cards.getString(R.string.PleaseFillStarred), ShadowToast.getTextOfLatestToast());

        cards.findViewById(R.id.birthDateField).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A birth date a year ahead, so that the date check is reached only after the other fields
        // pass.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        cards.findViewById(R.id.genderField).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        type(cards, R.id.telField, "59912345");
        // Reset so that the next assertion sees a fresh toast and not the earlier one with the
        // same text.
        ShadowToast.reset();
        cards.findViewById(R.id.register).performClick();
        // An 8-digit phone still counts as unfilled.
        assertEquals(cards.getString(R.string.PleaseFillStarred), ShadowToast.getTextOfLatestToast());

        // With nine digits the form goes on; the future birth date ends in this message, and
        // neither the server's registrations nor the table change.
        type(cards, R.id.telField, "599123456");
        cards.findViewById(R.id.register).performClick();
        settle();
        assertEquals("დააფიქსირეთ დაბადების თარიღი!", latestMessage());
        assertTrue(server.registeredCards.isEmpty());
        assertEquals(0, savedCards());
    }

    static List<String> favourites() {
        // The ids of the starred cards, in the order HedgeData.loadFavorites returns them.
        List<String> ids = new ArrayList<>();
        for (HedgeHelper card : HedgeData.loadFavorites(RuntimeEnvironment.getApplication())) ids.add(card.getCardId());
        return ids;
    }

    @Test
    @Config(qualifiers = "h1024dp")
    public void oneFavouritePerCardType() {
        saveCard("2034567", 1, "გიორგი ბერიძე", "01024012345");
        saveCard("2045781", 1, "ნინო კაპანაძე", "35001098765");
        saveCard("4712093", 4, "ნინო კაპანაძე", "35001098765");
        Activity cards = openCards();
        ListView list = cardRows(cards);
        View first = list.getChildAt(0).findViewById(R.id.addStar);
        View second = list.getChildAt(1).findViewById(R.id.addStar);

        // Stars 2034567 (type 1), then 2045781 (also type 1), then 4712093 (type 4); the second
        // click adds nothing because type 1 already has its favourite, and cardId follows the
        // type-1 favourite.
        first.performClick();
        second.performClick();
        list.getChildAt(2).findViewById(R.id.addStar).performClick();
        assertEquals(List.of("2034567", "4712093"), favourites());
        assertEquals("2034567", ELPHConstants.cardId);

        // Unstarring 2034567 resets cardId to "0", after which the same second click succeeds and
        // 2045781 joins 4712093.
        first.performClick();
        assertEquals("0", ELPHConstants.cardId);
        second.performClick();
        assertEquals(List.of("2045781", "4712093"), favourites());
        assertEquals("2045781", ELPHConstants.cardId);
    }

    @Test
    public void aRecycledRowShowsItsOwnCardAndAnOddTypeShowsNoLabel() throws Exception {
        saveCard("2045781", 1, "ნინო კაპანაძე", "35001098765");
        saveCard("2060032", 1, "დავით ჩხეიძე", "01008034567");
        saveCard("3000001", 2, "ნინო კაპანაძე", "35001098765");
        // Stars the first saved card directly in the database before the screen opens.
        HedgeData.toggleFavorite(RuntimeEnvironment.getApplication(), HedgeData.loadFromDb(new HedgeData(RuntimeEnvironment.getApplication()).getAllData()).get(0));
        Activity cards = openCards();
        ListView list = cardRows(cards);
        // Row 0 is built and given time for its reply, then the same view is reused for row 1;
        // after the main looper runs, the recycled row must show card 2060032's zero points and an
        // empty star, not the late result of the starred card.
        View row = list.getAdapter().getView(0, null, list);
        Thread.sleep(500);
        list.getAdapter().getView(1, row, list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.00", text(row, R.id.cardValue));
        assertEquals(android.R.drawable.star_off, shadowOf(((ImageView) row.findViewById(R.id.addStar)).getDrawable()).getCreatedFromResId());

        // The type-2 card opens its details with an empty type label.
        list.getAdapter().getView(2, null, list).findViewById(R.id.LinearLayout).performClick();
        settle();
        assertEquals("3000001", text(cards.getWindow().getDecorView(), R.id.cardId));
        assertEquals("", text(cards.getWindow().getDecorView(), R.id.type));
    }

    @Test
    public void fromElphAStarAfterARecreationReturnsTheCard() {
        saveCard("2051190", 1, "თამარ ლომიძე", "62005011223");
        // Opened with IsFromElph and then recreated, so the flag has to survive recreation:
        // starring then finishes the screen with RESULT_FIRST_USER.
        Intent fromElph = new Intent(RuntimeEnvironment.getApplication(), FragmentActivityHedgehog.class).putExtra("IsFromElph", true);
        ActivityController<FragmentActivityHedgehog> controller = Robolectric.buildActivity(FragmentActivityHedgehog.class, fromElph).setup();
        settle();
        Activity cards = controller.recreate().get();
        settle();
        cardRows(cards).getChildAt(0).findViewById(R.id.addStar).performClick();
        assertTrue(cards.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(cards).getResultCode());
    }

    @Test
    public void pointsAndPurchasesBackFromTheBackStackOrWithoutAnswer() {
        saveCard("2034567", 1, "გიორგი ბერიძე", "01024012345");
        Activity cards = openCards();
        // Each entry holds the row button that opens the screen, its list and its progress bar.
        int[][] screens = {{R.id.qulebi, R.id.pointsList, R.id.progressBarPoints}, {R.id.shesyidvebi, R.id.purchaseList, R.id.progressBarPurchases}};
        for (int[] screen : screens) {
            cardRows(cards).getChildAt(0).findViewById(screen[0]).performClick();
            settle();
            // After back and an immediate back-stack pop, the list must again hold its three rows.
            cards.onBackPressed();
            settle();
            ((FragmentActivity) cards).getSupportFragmentManager().popBackStackImmediate();
            settle();
            assertEquals(3, ((RecyclerView) cards.findViewById(screen[1])).getAdapter().getItemCount());
            cards.onBackPressed();
            settle();
        }
        // Points the app at a local port where no server is expected, so the requests fail; the
        // finally restores the real address for later tests.
        System.setProperty("garbelix.server", "http://127.0.0.1:1/");
        try {
            for (int[] screen : screens) {
                cardRows(cards).getChildAt(0).findViewById(screen[0]).performClick();
                settle();
                // On a failed request the progress bar is hidden and the connection dialog shown.
                assertEquals(View.GONE, cards.findViewById(screen[2]).getVisibility());
                assertEquals(cards.getString(R.string.CheckConn), latestMessage());
                cards.onBackPressed();
                settle();
            }
        } finally {
            System.setProperty("garbelix.server", server.url());
        }
    }

    @Test
    public void noConnectionNoAnswerAndNoDataAreHarmless() {
        saveCard("2051190", 1, "თამარ ლომიძე", "62005011223");
        Activity cards = openCards();
        View row = cardRows(cards).getChildAt(0);
        row.findViewById(R.id.saveCard).performClick();
        // Cancelling the delete dialog keeps both the row and the saved card.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, cardRows(cards).getCount());
        assertEquals(1, savedCards());

        row.findViewById(R.id.qulebi).performClick();
        settle();
        // This card has no history, which gives a no-data dialog under the attention title, for
        // points and for purchases alike.
        assertEquals("მონაცემები არ მოიძებნა", latestMessage());
        assertEquals("ყურადღება!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        cards.onBackPressed();
        settle();
        // The list is rebuilt after back, so the row is looked up again instead of reusing the old
        // view.
        row = cardRows(cards).getChildAt(0);
        row.findViewById(R.id.shesyidvebi).performClick();
        settle();
        assertEquals("მონაცემები არ მოიძებნა", latestMessage());
        cards.onBackPressed();
        settle();

        ConnectivityManager connectivity = (ConnectivityManager) cards.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both buttons show the connection dialog and the list stays
        // visible.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        row = cardRows(cards).getChildAt(0);
        row.findViewById(R.id.qulebi).performClick();
        settle();
        assertEquals(cards.getString(R.string.CheckConn), latestMessage());
        row.findViewById(R.id.shesyidvebi).performClick();
        settle();
        assertEquals(cards.getString(R.string.CheckConn), latestMessage());
        assertTrue(cards.findViewById(R.id.saved_cards_list).isShown());
    }
}
