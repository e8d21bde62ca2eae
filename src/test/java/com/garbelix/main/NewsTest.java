/*
 * Follows the news flow from the home screen's news tile to FragmentActivityNews, which is built
 * from the recorded intent, then taps a list row and checks the detail views. The home controller
 * is kept in a field so a test can pause and resume the home screen after reading an item and see
 * the badge change. Two tests work beside the screens: one calls FlowTextHelper and NewsData
 * directly on a bare Activity, and one empties the news table to reach the no-data dialog.
 */
package com.garbelix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbelix.StubServerTest;
import com.garbelix.dbObjects.NewsData;
import com.garbelix.fragmentactivities.FragmentActivityNews;
import com.garbelix.helpers.FlowTextHelper;
import com.garbelix.helpers.NewsHelperNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends StubServerTest {

    /**
     * Set by openNewsItem and used afterwards to pause and resume the home screen; null until
     * openNewsItem has run.
     */
    private ActivityController<MainActivity> home;

    /** Opens the news from the home screen and taps the item at the position. */
    private FragmentActivityNews openNewsItem(int position) {
        MainActivityTest.grantLocation();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        home.get().findViewById(R.id.news).performClick();
        settle();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        FragmentActivityNews news = Robolectric.buildActivity(FragmentActivityNews.class, started).setup().get();
        settle();
        ListView list = news.findViewById(android.R.id.list);
        assertEquals(server.tables.get("news").size(), list.getAdapter().getCount());
        // The shadow's performItemClick calls the list's item click listener for that position, as
        // a tap would.
        shadowOf(list).performItemClick(position);
        settle();
        return news;
    }

    @Test
    public void tappedNewsShowsItsDetailAndCountsAsRead() {
        Map<String, String> item = server.tables.get("news").get(0);
        FragmentActivityNews news = openNewsItem(0);

        assertEquals(item.get("sat"), ((TextView) news.findViewById(R.id.newsDetailName)).getText().toString());
        assertEquals(item.get("sinaarsi"), ((TextView) news.findViewById(R.id.DetailText)).getText().toString());
        ImageView image = news.findViewById(R.id.DetailImage);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Resuming the home screen recounts unread news. The tapped item now counts as read, so a
        // table of three rows gives "2".
        home.pause().resume();
        TextView badge = home.get().findViewById(R.id.newsCount);
        assertEquals(String.valueOf(server.tables.get("news").size() - 1), badge.getText().toString());
    }

    @Test
    public void detailShowsABodyShorterThanTenCharacters() {
        int last = server.tables.get("news").size() - 1;
        String body = server.tables.get("news").get(last).get("sinaarsi");
        // Guards the premise: if the last row's body reached ten characters, the test would no
        // longer cover the short case.
        assertTrue(body.length() < 10);
        FragmentActivityNews news = openNewsItem(last);
        assertEquals(body, ((TextView) news.findViewById(R.id.DetailText)).getText().toString());
    }

    @Test
    public void bodyShorterThanTheLinesBesideThePictureFlowsAndAnItemMarkedUnreadIsStoredSo() {
        // A bare Activity supplies the context and the default display that FlowTextHelper needs,
        // without any app screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView picture = new ImageView(screen);
        picture.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        TextView body = new TextView(screen);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the body is given a RelativeLayout parent
        // like the detail screen's.
        new RelativeLayout(screen).addView(body, new RelativeLayout.LayoutParams(-1, -2));
        // A two-character body beside a 40 by 40 picture must come back with its text unchanged.
        FlowTextHelper.tryFlowText(screen, "კი", picture, body, screen.getWindowManager().getDefaultDisplay());
        assertEquals("კი", body.getText().toString());

        new NewsData(screen).insertRow(7, "სათაური", "ტექსტი", "0", new byte[0], 0);
        NewsHelperNew item = new NewsHelperNew(7, "სათაური", "ტექსტი", "0", false);
        // Row 7 is the only row inserted here, so an unread count of 1 after marking it read and
        // then unread shows that setRead(false) reaches the stored row.
        item.setRead(screen, true);
        item.setRead(screen, false);
        assertEquals(1, NewsData.getUnreadNewsCount(screen));
    }

    @Test
    public void noDataRowShowsTheAttentionDialogInsteadOfTheList() {
        // put returns the previous list, which finally puts back. The empty list makes the server
        // answer with no news rows.
        List<Map<String, String>> rows = server.tables.put("news", new ArrayList<>());
        try {
            MainActivityTest.grantLocation();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            activity.findViewById(R.id.news).performClick();
            settle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // The dialog message is compared as the literal text the app shows, and no news screen
            // may be started.
            assertEquals("მონაცემები არ მოიძებნა", shadowOf(dialog).getMessage().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            server.tables.put("news", rows);
        }
    }
}
