/*
 * Robolectric tests drive the Facebook path of a photo order against the stub server: signing in,
 * listing albums, picking pictures and handing them back to the order screen. Each test builds the
 * screens it needs and records their controllers in a shared list, which the teardown walks to
 * pause, stop and destroy them. Between tests the active session is cleared, so every test signs
 * in through the login button. Server tables are swapped only inside try/finally blocks, so each
 * test restores the stub data for the next one.
 */
package com.garbelix.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.facebook.Session;
import com.garbelix.facebook.FbAlbumActivity;
import com.garbelix.facebook.FbMainActivity;
import com.garbelix.fragmentactivities.FragmentActivityPhotos;
import com.garbelix.helpers.FacebookListHelper;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.PhotoListHelper;
import com.garbelix.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class FacebookPhotoTest extends PhotoTestBase {

    /**
     * Every screen a test builds is added here, so the teardown can close it even when an
     * assertion fails partway through the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signedOut() {
        // The session is static, so without this a signed-in session left by an earlier test would
        // be carried into the next one.
        Session.setActiveSession(null);
    }

    @After
    public void closeScreens() {
        // Their session callbacks go with them.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @Test
    public void facebookPhotosJoinTheOrderAndStayThroughARefusedSend() {
        FragmentActivityPhotos photos = openPhotos();
        photos.findViewById(R.id.FbUpload).performClick();
        settle();
        // The order screen's request is taken here because its request code is needed later, when
        // the Facebook screen's result is handed back to the order screen.
        ShadowActivity.IntentForResult toFacebook = shadowOf(photos).getNextStartedActivityForResult();
        FbMainActivity facebook = signIn(toFacebook);
        FbAlbumActivity album = openAlbum(facebook, "ბათუმი, ზაფხული");

        ViewGroup pictures = (ViewGroup) ((ViewGroup) album.findViewById(R.id.imageTable)).getChildAt(0);
        assertEquals(4, pictures.getChildCount());
        pictures.getChildAt(0).performClick();
        // Clicking this picture only raises an alert naming the 512 limit, so two of the album's
        // four pictures join the order.
        pictures.getChildAt(1).performClick(); // 320x240: too small to print
        assertEquals(album.getString(R.string.sizePhoto) + " 512" + album.getString(R.string.less), lastAlert());
        pictures.getChildAt(2).performClick();
        album.findViewById(R.id.photoFBSend).performClick();
        assertEquals(8, shadowOf(album).getResultCode());
        // The album's result, including code 8, is fed back into the Facebook screen using the
        // intent it started. That screen must then finish, and its own result becomes the order
        // screen's input.
        shadowOf(facebook).receiveResult(shadowOf(facebook).getNextStartedActivityForResult().intent,
                8, shadowOf(album).getResultIntent());
        assertTrue(facebook.isFinishing());
        handBack(photos, toFacebook, shadowOf(facebook).getResultIntent());
        // Two pictures were accepted, pictures 0 and 2, which gives the two-photo total. The same
        // line shows 0.80 for two gallery photos in the other test.
        assertEquals("2 ფოტო, ჯამი: 0.80 ლარი.", text(photos, R.id.sumFoto));

        photos.findViewById(R.id.photoSend).performClick();
        settle();
        fillForm(photos, "mariam", "lomiZe", "mariam@example.ge", "555 44 33 22");
        ObjectListHelper pharmacy = pickPharmacy(photos, true);
        // The server refuses the first send (the pharmacy has left its list); the photos stay for the next.
        List<Map<String, String>> pharmacies = server.tables.get("pharmacies");
        // Only the chosen pharmacy's row, matched on its code, is removed. Any other pharmacy
        // would still be accepted by the server.
        server.tables.put("pharmacies", pharmacies.stream()
                .filter(row -> !row.get("saw").equals(pharmacy.getSaw())).collect(Collectors.toList()));
        try {
            photos.findViewById(R.id.finalSend).performClick();
            settle();
        } finally {
            server.tables.put("pharmacies", pharmacies);
        }
        assertEquals(photos.getString(R.string.MailFail), lastAlert());
        // After the refusal the cached pictures must still be usable, because the next click sends
        // the same photos again.
        for (PhotoListHelper photo : FragmentActivityPhotos.CACHE) assertFalse(photo.getBitmap().isRecycled());
        photos.findViewById(R.id.finalSend).performClick();
        settle();

        assertEquals("მარიამ ლომიძე", text(photos, R.id.resultName));
        // The order holds the two accepted album pictures, 640x480 and 480x360, at the default
        // size and count.
        assertEquals("[9x13 1 640x480 გლუვი, 9x13 1 480x360 გლუვი]", PhotoOrderTest.describe(PhotoOrderTest.lastOrder()));
    }

    @Test
    public void albumListComesFromTheGraphAndSignOutClearsIt() {
        FbMainActivity facebook = signIn(null);
        ListAdapter albums = ((ListView) facebook.findViewById(R.id.albumList)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < albums.getCount(); i++) {
            FacebookListHelper row = (FacebookListHelper) albums.getItem(i);
            rows.add(row.getName() + " " + row.getCount());
        }
        // The album without photos has no count on the Graph, and is left out.
        assertEquals("[Profile Pictures 2, ბათუმი, ზაფხული 4, ახალი წელი 2, ქორწილი 2]", rows.toString());
        BitmapDrawable profile = (BitmapDrawable) ((ImageView) facebook.findViewById(R.id.profilePic)).getDrawable();
        assertEquals(130, profile.getBitmap().getWidth());
        String token = Session.getActiveSession().getAccessToken();
        // The album list must have been fetched with the session's own token, which the stub
        // server logs among the Graph requests it received.
        assertTrue(server.graphRequests.contains("/nino.kapanadze/albums?access_token=" + token));

        // The same button signs out once signed in. After that, both the name and the album list
        // must be empty.
        facebook.findViewById(R.id.login_button).performClick();
        settle();
        assertEquals("", text(facebook, R.id.facebokkName));
        assertNull(((ListView) facebook.findViewById(R.id.albumList)).getAdapter());
    }

    @Test
    public void noConnectionIsToldAndAnAlbumGoneEmptyStillEndsItsLoading() {
        FragmentActivityPhotos photos = openPhotos();
        ConnectivityManager cm = (ConnectivityManager) photos.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        photos.findViewById(R.id.FbUpload).performClick();
        settle();
        assertEquals(photos.getString(R.string.CheckConn), lastAlert());
        // The next started activity is peeked at, not taken, and it must not be the Facebook
        // screen: with no connection, only the alert may follow.
        ShadowActivity.IntentForResult started = shadowOf(photos).peekNextStartedActivityForResult();
        assertFalse(started.intent.getComponent().getClassName().equals(FbMainActivity.class.getName()));
        // The connection is restored before signing in, since the rest of the test needs the
        // network.
        shadowOf(cm).setActiveNetworkInfo(network);

        FbMainActivity facebook = signIn(null);
        List<Map<String, String>> pictures = server.tables.get("facebook_photos");
        // With no photos on the server, the album opens empty. Its loading dialog must still be
        // closed, or the screen would stay blocked.
        server.tables.put("facebook_photos", new ArrayList<>());
        try {
            FbAlbumActivity album = openAlbum(facebook, "ახალი წელი");
            assertEquals(0, ((ViewGroup) album.findViewById(R.id.imageTable)).getChildCount());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.tables.put("facebook_photos", pictures);
        }
    }

    /** Opens the Facebook screen (from the order, or on its own), and signs in with its button. */
    private FbMainActivity signIn(ShadowActivity.IntentForResult started) {
        // When the test starts from the order screen, the Facebook screen is built from that
        // screen's intent, so its result can later flow back. Otherwise it is built on its own.
        ActivityController<FbMainActivity> screen = started == null
                ? Robolectric.buildActivity(FbMainActivity.class) : Robolectric.buildActivity(FbMainActivity.class,
                started.intent);
        screens.add(screen.setup());
        FbMainActivity facebook = screen.get();
        facebook.findViewById(R.id.login_button).performClick();
        settle();
        layOut();
        assertEquals("ნინო კაპანაძე", text(facebook, R.id.facebokkName));
        return facebook;
    }

    private FbAlbumActivity openAlbum(FbMainActivity facebook, String name) {
        ListView albums = facebook.findViewById(R.id.albumList);
        // Only rows already laid out as children are searched, so the album must be visible in the
        // list, or the loop ends in the AssertionError below.
        for (int i = 0; i < albums.getChildCount(); i++) {
            if (text(albums.getChildAt(i), R.id.albumName).equals(name)) {
                albums.performItemClick(albums.getChildAt(i), i, albums.getItemIdAtPosition(i));
                ActivityController<FbAlbumActivity> screen = Robolectric.buildActivity(FbAlbumActivity.class,
                        shadowOf(facebook).peekNextStartedActivityForResult().intent);
                screens.add(screen.setup());
                settle();
                return screen.get();
            }
        }
        throw new AssertionError("no album " + name);
    }
}
