/*
 * Exercises MainActivity, the home screen, under Robolectric, reading expected values from the
 * server.tables rows that StubServerTest exposes and sometimes changing them. Most tests grant
 * location first, build the activity with setup() and call settle() before checking.
 * pause().resume() is used to make the screen redo its resume-time work: the news badge, favourite
 * card tiles and the update check. Started activities are not launched by Robolectric but
 * recorded, so tests take the intent with getNextStartedActivity and, where needed, build the next
 * activity from it. Tests that change a table row put the original value back before they finish.
 */
package com.garbelix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbelix.StubServerTest;
import com.garbelix.dbObjects.HedgeData;
import com.garbelix.fragmentactivities.FragmentActivityHotLine;
import com.garbelix.fragmentactivities.FragmentActivityShowCard;
import com.garbelix.helpers.HedgeHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.services.SettingsService;
import com.garbelix.services.UpdateRequestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StubServerTest {

    /** A user who has let the app see the location, so that the home screen asks for nothing. */
    static void grantLocation() {
        // Both location permissions are granted, so the screen's start-up needs no request;
        // locationIsAskedOnceThoughTheAnswerResumesTheScreen leaves this out to see the request
        // happen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The grant must come before setup(), since that test shows the screen asks for location while
     * it is being set up when the permission is missing.
     */
    private static MainActivity start() {
        grantLocation();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void homeScreenShowsItsEightTilesAndTheUnreadNewsCount() {
        MainActivity activity = start();
        int[] tiles = {R.id.news, R.id.phone, R.id.objects, R.id.products, R.id.zgarbi, R.id.photo,
                R.id.remainderBtn, R.id.expressCardBtn};
        // Each of the eight tiles must be both on screen and wired to a click listener.
        for (int id : tiles) {
            View tile = activity.findViewById(id);
            assertTrue(tile.isShown());
            assertTrue(tile.hasOnClickListeners());
        }
        TextView badge = activity.findViewById(R.id.newsCount);
        assertTrue(badge.isShown());
        // With no readnews flags stored yet, every server news row counts as unread, so three rows
        // in the table give a badge reading "3".
        assertEquals(String.valueOf(server.tables.get("news").size()), badge.getText().toString());
    }

    @Test
    public void badgeHidesWhenEveryNewsItemIsRead() {
        Application app = RuntimeEnvironment.getApplication();
        // The flags go into the "shared_pref" preferences (mode 0 is MODE_PRIVATE) as "readnews"
        // plus the row id. commit writes them synchronously, so they exist before start() builds
        // the screen.
        for (Map<String, String> row : server.tables.get("news")) {
            app.getSharedPreferences("shared_pref", 0).edit().putBoolean("readnews" + row.get("id"), true).commit();
        }
        assertFalse(start().findViewById(R.id.newsCount).isShown());
    }

    @Test
    public void favouriteCardTilesOpenTheirCardAndAreNotAddedAgainOnResume() {
        Application app = RuntimeEnvironment.getApplication();
        HedgeData db = new HedgeData(app);
        // Two cards are inserted and both made favourite; one lands in the R.id.hack tile and the
        // other becomes the single child of main_card_layout.
        db.inserRow("1234567", 10, 1, "active", 1, "გიორგი ბერიძე");
        db.inserRow("7654321", 5, 4, "active", 1, "ნინო ბერიძე");
        for (HedgeHelper card : HedgeData.loadFromDb(db.getAllData())) {
            HedgeData.toggleFavorite(app, card);
        }
        grantLocation();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The extra pause and resume checks that resuming does not append the favourite tiles
        // again: the layout must still hold exactly one child.
        controller.pause().resume();
        MainActivity activity = controller.get();

        View favourite = activity.findViewById(R.id.hack);
        LinearLayout tiles = activity.findViewById(R.id.main_card_layout);
        assertTrue(favourite.isShown());
        assertEquals(1, tiles.getChildCount());

        favourite.performClick();
        // Each click records one intent, and getNextStartedActivity takes them in order, so first
        // belongs to the hack tile and second to the child tile.
        Intent first = shadowOf(activity).getNextStartedActivity();
        tiles.getChildAt(0).performClick();
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentActivityShowCard.class.getName(), first.getComponent().getClassName());
        String firstCard = ((HedgeHelper) first.getParcelableExtra("card")).getCardId();
        String secondCard = ((HedgeHelper) second.getParcelableExtra("card")).getCardId();
        // Which card goes to which slot is not fixed here, so the two ids are sorted before
        // comparing; the pair must be exactly the two inserted card ids, neither repeated.
        assertEquals(List.of("1234567", "7654321"), firstCard.compareTo(secondCard) < 0
                ? List.of(firstCard, secondCard) : List.of(secondCard, firstCard));
    }

    @Test
    public void updatePromptShowsOnlyForAVersionAboveTheCurrentOneAndSkipClosesIt() {
        Map<String, String> version = server.tables.get("version").get(0);
        // As the test's name states, 10023 plays the current version: a row equal to it must raise
        // no prompt, while 10024 after a resume must.
        version.put("version", "10023");
        grantLocation();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        version.put("version", "10024");
        version.put("new_version_name", "1.0.24");
        // The resume reruns the version check against the changed row, and settle() follows so its
        // answer is handled before the latest dialog is read.
        controller.pause().resume();
        settle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        TextView newVersion = prompt.findViewById(R.id.newVerNew);
        // The prompt text is the update_available string filled with new_version_name, here
        // "1.0.24".
        assertEquals(controller.get().getString(R.string.update_available, "1.0.24"), newVersion.getText().toString());
        prompt.findViewById(R.id.skipUpdateNew).performClick();
        assertFalse(prompt.isShowing());
        version.put("version", "10023");
    }

    @Test
    public void locationIsAskedOnceThoughTheAnswerResumesTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Without grantLocation, setup() requests the permission. After a pause and resume the
        // last request must be the very same object, meaning no second request was made.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertNotNull(asked);
        controller.pause().resume();
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void settingsOfferTheUpdateOnlyForANewerVersionOnAnOpenScreen() throws Exception {
        Map<String, String> version = server.tables.get("version").get(0);
        MainActivity home = start();
        try {
            // get() blocks until each task's background work has finished. At the unchanged
            // version, neither service may open a dialog.
            new SettingsService(home).execute().get();
            new UpdateRequestService(home).execute().get();
            settle();
            assertNull(ShadowDialog.getLatestDialog());

            version.put("version", "10024");
            // At 10024, SettingsService alone is enough to open the prompt on the open home
            // screen.
            new SettingsService(home).execute().get();
            settle();
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            // Once the screen is finishing, running both services again must not create a new
            // dialog, so the latest dialog stays the same prompt object.
            home.finish();
            new SettingsService(home).execute().get();
            new UpdateRequestService(home).execute().get();
            settle();
            assertSame(prompt, ShadowDialog.getLatestDialog());
        } finally {
            // The finally block puts 10023 back even when an assertion above fails.
            version.put("version", "10023");
        }
    }

    @Test
    public void hotLineShowsTheNumberAndDialsIt() {
        MainActivity home = start();
        home.findViewById(R.id.phone).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // CALL_PHONE is granted before the hot line screen is built, so tapping the number starts
        // ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FragmentActivityHotLine hotLine = Robolectric.buildActivity(FragmentActivityHotLine.class, started).setup().get();

        TextView number = hotLine.findViewById(R.id.hotLineNumber);
        assertEquals(StaticValues.getHotLineNumber(), number.getText().toString());
        number.performClick();
        Intent call = shadowOf(hotLine).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // For a "tel:" URI, the scheme-specific part is the bare number, which must match the hot
        // line number shown.
        assertEquals(StaticValues.getHotLineNumber(), call.getData().getSchemeSpecificPart());
    }

    @Test
    public void expressTileClosesItsProgressOnAFailedReply() {
        // Inside withoutTable("pharmacies"), the express tile's request fails. The progress dialog
        // must close and nothing must be started.
        withoutTable("pharmacies", () -> {
            MainActivity home = start();
            home.findViewById(R.id.expressCardBtn).performClick();
            // The dialog is captured right after the click, before settle(), so the same object
            // can be checked for closing once the reply has been handled.
            Dialog progress = ShadowDialog.getLatestDialog();
            settle();
            assertFalse(progress.isShowing());
            assertNull(shadowOf(home).getNextStartedActivity());
        });
    }
}
