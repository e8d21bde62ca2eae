/*
 * Robolectric tests drive the photo order screen from picking pictures to the server-side order
 * the stub server records. They cover gallery and camera input, per-row size and count controls
 * with their price sums, form checks, a refused send followed by a retry, and contest entries.
 * Shared helpers from the base class open screens, write test JPEGs, fill the form and pick a
 * pharmacy. The static helpers here, `lastOrder` and `describe`, turn the stub server's last order
 * into strings for comparison, and the Facebook tests use them too.
 */
package com.garbelix.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garbelix.fragmentactivities.FragmentActivityPhotos;
import com.garbelix.helpers.FbDrawableHelper;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.PhotoListHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.main.PhotoActivity;
import com.garbelix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer.PhotoOrder;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class PhotoOrderTest extends PhotoTestBase {

    @Test
    public void photoOrderFromGalleryAndCameraIsSentAndSummedUp() throws Exception {
        jpeg("beach.jpg", 2400, 1800);
        FragmentActivityPhotos photos = openPhotos();
        // With the contest flag left off, the contest button stays hidden.
        assertFalse(photos.findViewById(R.id.contestUpload).isShown());
        photos.findViewById(R.id.DirectoryUpload).performClick();
        settle();
        pickFromGallery(photos, "beach.jpg");

        // The camera, from the add button's chooser: it asks for its permissions, then opens at once.
        photos.findViewById(R.id.addPhoto).performClick();
        // Item 0 of the add chooser is the camera and item 1 is the gallery, as used in
        // `addFromGallery`.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(photos).getLastRequestedPermission();
        shadowOf(photos.getApplication()).grantPermissions(asked.requestedPermissions);
        photos.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The file is written only after the camera intent is sent, at the path the app put in
        // EXTRA_OUTPUT, which stands in for the picture the camera would save.
        File shot = jpeg("photo.jpg", 2400, 1800);
        assertEquals(shot.getPath(), ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        handBack(photos, camera, null);

        ListView list = photos.findViewById(R.id.list);
        assertEquals(2, list.getChildCount());
        // Two photos at the small price of 0.4 each give 0.80. Switching all of them to the larger
        // size at 0.5 each gives 1.00.
        assertEquals("2 ფოტო, ჯამი: 0.80 ლარი.", text(photos, R.id.sumFoto));
        assertEquals("0.4", text(photos, R.id.smallAll));
        assertEquals("0.5", text(photos, R.id.largeAll));
        photos.findViewById(R.id.largerContainer).performClick();
        assertEquals("2 ფოტო, ჯამი: 1.00 ლარი.", text(photos, R.id.sumFoto));
        layOut();
        list.getChildAt(0).findViewById(R.id.nineToThirteen).performClick();
        tapCount(list.getChildAt(0), false);
        tapCount(list.getChildAt(1), true);
        tapCount(list.getChildAt(1), true);
        // After the taps, row 0 is back at 9x13 with one copy at 0.4. The minus tap at a count of
        // 1 leaves it at 1, as the final order shows. Row 1 goes to three copies at 0.5, which is
        // 1.50. The total is 4 photos for 1.90.
        assertEquals("4 ფოტო, ჯამი: 1.90 ლარი.", text(photos, R.id.sumFoto));
        assertEquals("1.50 ლარი", text(list.getChildAt(1), R.id.summaryPrice));

        photos.findViewById(R.id.photoSend).performClick();
        settle();
        fillForm(photos, "giorgi", "beriZe", "giorgi.beridze@example.ge", "599 12 34 56");
        assertEquals("გიორგი", text(photos, R.id.photoName));
        ObjectListHelper pharmacy = pickPharmacy(photos, true);
        photos.findViewById(R.id.finalSend).performClick();
        settle();

        assertEquals("გიორგი ბერიძე", text(photos, R.id.resultName));
        assertEquals(pharmacy.getAddress() + ", თბილისი", text(photos, R.id.photoAdress));
        assertEquals("3 სამუშაო დღეში", text(photos, R.id.takeDay));
        assertEquals("4 ფოტო, ჯამი: 1.90 ლარი", text(photos, R.id.photoSumResult));
        PhotoOrder order = lastOrder();
        assertEquals("ბერიძე", order.fields.get("LastName"));
        assertEquals("599 12 34 56", order.fields.get("PhoneNumber"));
        assertEquals(pharmacy.getSaw(), order.fields.get("Code"));
        assertEquals(text(photos, R.id.photoAdress), order.fields.get("ClinicName"));
        assertEquals("[9x13 1 2400x1800 გლუვი, 10x15 3 2400x1800 გლუვი]", describe(order));
        // After a successful send the cache of picked photos is emptied.
        assertTrue(FragmentActivityPhotos.CACHE.isEmpty());
    }

    @Test
    public void contestEntryGoesWithTheContestNameAndWithoutPricesOrPharmacy() throws Exception {
        // This static flag is what shows the contest button and turns on contest mode for the rest
        // of this test.
        StaticValues.isContestOn = true;
        jpeg("portrait.jpg", 2400, 1800);
        FragmentActivityPhotos photos = openPhotos();
        photos.findViewById(R.id.contestUpload).performClick();
        settle();
        assertFalse(photos.findViewById(R.id.allSwitch).isShown());
        // The chooser opens by itself.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickFromGallery(photos, "portrait.jpg");
        // Contest rows show no price or count controls, and the form that follows has no pharmacy
        // picker.
        assertFalse(((ListView) photos.findViewById(R.id.list)).getChildAt(0)
                .findViewById(R.id.priceAndAmount).isShown());

        photos.findViewById(R.id.photoSend).performClick();
        settle();
        assertFalse(photos.findViewById(R.id.photoChoosApo).isShown());
        fillForm(photos, "nino", "kapanaZe", "nino@example.ge", "577112233");
        photos.findViewById(R.id.finalSend).performClick();
        settle();

        assertEquals("ნინო კაპანაძე", text(photos, R.id.resultName));
        assertFalse(photos.findViewById(R.id.takeAwayDetails).isShown());
        PhotoOrder order = lastOrder();
        assertEquals(photos.getString(R.string.contest), order.fields.get("ClinicName"));
        // A contest entry sends the contest name and the fixed code "0000" in place of a pharmacy.
        assertEquals("0000", order.fields.get("Code"));
        assertEquals("[9x13 1 2400x1800 გლუვი]", describe(order));
        // Turning the phone re-creates the screen with the summary in it.
        photosScreen.recreate();
        settle();
    }

    @Test
    public void formIsCheckedBeforeSendingAndARefusedOrderShowsTheFailure() throws Exception {
        FragmentActivityPhotos photos = openWithOnePicture();
        photos.findViewById(R.id.photoSend).performClick();
        settle();
        // The order count is recorded so the test can prove that no refused attempt, local or
        // server-side, added an order.
        int orders = server.photoOrders.size();
        String fillAll = photos.getString(R.string.PleaseFillAll);
        View send = photos.findViewById(R.id.finalSend);

        send.performClick();
        assertEquals(fillAll, lastAlert());
        // The five-digit number is refused, while the full number with country code typed next is
        // accepted.
        fillForm(photos, "nino", "kapanaZe", "nino@example.ge", "12345");
        send.performClick();
        assertEquals(fillAll, lastAlert());
        type(photos, R.id.number, "+995 577 11 22 33");
        send.performClick();
        assertEquals(fillAll, lastAlert()); // no pharmacy picked yet
        ObjectListHelper pharmacy = pickPharmacy(photos, false);
        // An address with no dot in its domain fails the email check. It gets its own message,
        // unlike the missing-field cases.
        type(photos, R.id.photoEmail, "nino@example");
        send.performClick();
        assertEquals(photos.getString(R.string.RightMail), lastAlert());
        type(photos, R.id.photoEmail, "nino@example.ge");
        ConnectivityManager cm = (ConnectivityManager) photos.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        send.performClick();
        assertEquals(photos.getString(R.string.CheckConn), lastAlert());
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals(orders, server.photoOrders.size());

        // Meanwhile the pharmacy has left the server's list, so the server refuses the order.
        List<Map<String, String>> pharmacies = server.tables.get("pharmacies");
        server.tables.put("pharmacies", pharmacies.stream()
                .filter(row -> !row.get("saw").equals(pharmacy.getSaw())).collect(Collectors.toList()));
        try {
            send.performClick();
            settle();
        } finally {
            server.tables.put("pharmacies", pharmacies);
        }
        assertEquals(photos.getString(R.string.MailFail), lastAlert());
        assertEquals(orders, server.photoOrders.size());

        send.performClick();
        settle();
        // This pharmacy, picked with the false argument, gives five working days. The one picked
        // in the first test gives three.
        assertEquals("5 სამუშაო დღეში", text(photos, R.id.takeDay));
        assertEquals(pharmacy.getSaw(), lastOrder().fields.get("Code"));
    }

    @Test
    public void tooSmallAndTooMuchAreRefusedAndNextNeedsAPhoto() throws Exception {
        jpeg("small.jpg", 1280, 960);
        jpeg("large.jpg", 5000, 3750);
        FragmentActivityPhotos photos = openPhotos();
        photos.findViewById(R.id.DirectoryUpload).performClick();
        settle();
        pickFromGallery(photos, "small.jpg");
        // The 1280x960 picture is refused with a message carrying 512, so the list stays empty and
        // the next button shows the no-images toast.
        assertEquals(photos.getString(R.string.photoSizeToSmall, 512), ShadowToast.getTextOfLatestToast());
        photos.findViewById(R.id.photoSend).performClick();
        assertEquals(photos.getString(R.string.no_images), ShadowToast.getTextOfLatestToast());

        // The same large picture again and again, until the photos together would pass 10 MB.
        String tooMuch = photos.getString(R.string.allPhotoSizeToBig, 10);
        // At most six adds are tried. The loop stops as soon as the latest toast is the total-size
        // refusal.
        for (int i = 0; i < 6 && !tooMuch.equals(ShadowToast.getTextOfLatestToast()); i++) addFromGallery(photos);
        assertEquals(tooMuch, ShadowToast.getTextOfLatestToast());
        int taken = FragmentActivityPhotos.CACHE.size();
        long bytes = 0;
        for (PhotoListHelper photo : FragmentActivityPhotos.CACHE)
            bytes += photo.getBitmap().getRowBytes() * photo.getBitmap().getHeight();
        // At least two large pictures must have been kept, and their bitmaps together must stay
        // near the 10 MB limit, measured as row bytes times height.
        assertTrue(taken >= 2 && bytes <= 11_000_000);
        // A deleted photo's share is free again.
        ((ListView) photos.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.deleteImage).performClick();
        addFromGallery(photos);
        // Deleting one row frees its share, so the next add fits and the cache is back to the size
        // it had before the delete.
        assertEquals(taken, FragmentActivityPhotos.CACHE.size());
    }

    @Test
    public void backFromTheFormOpensNoPickerAgain() throws Exception {
        FragmentActivityPhotos photos = openWithOnePicture();
        photos.findViewById(R.id.photoSend).performClick();
        settle();
        photos.onBackPressed();
        settle();
        layOut();
        // Every activity started so far is drained from the queue, and none of them may be a pick
        // request. Going back from the form must only return to the list.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(photos).getNextStartedActivityForResult()) != null; )
            assertFalse(Intent.ACTION_PICK.equals(started.intent.getAction()));
        assertEquals(1, ((ListView) photos.findViewById(R.id.list)).getChildCount());
    }

    @Test
    @Config(qualifiers = "+xxhdpi")
    public void onlyTheCountsEndsChangeItWhereverItSits() throws Exception {
        FragmentActivityPhotos photos = openWithOnePicture();
        ListView list = photos.findViewById(R.id.list);
        tapCount(list.getChildAt(0), true);
        // After the plus tap the count is 2. A touch in its middle must change nothing.
        View count = list.getChildAt(0).findViewById(R.id.photoCount);
        long now = SystemClock.uptimeMillis();
        count.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                count.getWidth() / 2f, count.getHeight() / 2f, 0)); // the middle, between the ends
        layOut();
        assertEquals("2", text(list.getChildAt(0), R.id.photoCount));
        // The view is shifted by its own width. Touches are in the view's own coordinates, so the
        // plus end must still work after the move, taking the count to 3.
        list.getChildAt(0).findViewById(R.id.photoCount).offsetLeftAndRight(count.getWidth());
        tapCount(list.getChildAt(0), true);
        assertEquals("3", text(list.getChildAt(0), R.id.photoCount));
    }

    @Test
    public void theOldPhotoScreenKeepsThePhotoAfterARefusedOneAndDropsAnUnreadablePick() {
        // This test runs on the older single-activity photo screen rather than the fragment
        // screen.
        PhotoActivity old = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        LinearLayout rows = old.findViewById(R.id.photoList);
        old.isLogIn();
        ShadowActivity.IntentForResult toFacebook = shadowOf(old).getNextStartedActivityForResult();
        ArrayList<FbDrawableHelper> chosen = new ArrayList<>();
        // Heights are three quarters of the width, giving 320x240 and 640x480. Only the larger one
        // may become a row.
        for (int width : new int[] {320, 640}) // 320x240 is too small to print
            chosen.add(new FbDrawableHelper(String.valueOf(width), null, new BitmapDrawable(old.getResources(),
                    Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888))));
        // The chosen pictures reach the screen through static state, not through the returned
        // intent, which is empty.
        StaticValues.setFbPhotos(chosen);
        handBack(old, toFacebook, new Intent());
        assertEquals(1, rows.getChildCount());

        old.findViewById(R.id.DirectoryUpload).performClick();
        // No file was written under this name, so the pick cannot be read and no row is added.
        pickFromGallery(old, "missing.jpg");
        assertEquals(1, rows.getChildCount());
    }

    /** The photo screen with one 2400x1800 picture picked from the gallery. */
    private static FragmentActivityPhotos openWithOnePicture() throws Exception {
        jpeg("beach.jpg", 2400, 1800);
        FragmentActivityPhotos photos = openPhotos();
        photos.findViewById(R.id.DirectoryUpload).performClick();
        settle();
        pickFromGallery(photos, "beach.jpg");
        return photos;
    }

    private static void addFromGallery(FragmentActivityPhotos photos) {
        photos.findViewById(R.id.addPhoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pickFromGallery(photos, "large.jpg");
    }

    /** A touch on the count's plus (right) or minus (left) end. */
    private static void tapCount(View row, boolean plus) {
        View count = row.findViewById(R.id.photoCount);
        long now = SystemClock.uptimeMillis();
        count.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                plus ? count.getWidth() - 4 : 4, count.getHeight() / 2, 0));
        layOut();
    }

    static PhotoOrder lastOrder() {
        // The newest order is the last one the stub server recorded. With no order at all, this
        // throws IndexOutOfBoundsException.
        return server.photoOrders.get(server.photoOrders.size() - 1);
    }

    /** Each photo of the order as "size count widthxheight quality". */
    static String describe(PhotoOrder order) {
        List<String> photos = new ArrayList<>();
        // Photos keep the order in which the server received them. A missing field shows as "null"
        // in the string.
        for (Map<String, String> p : order.photos)
            photos.add(p.get("size") + " " + p.get("count") + " " + p.get("width") + "x" + p.get("height") + " "
                    + p.get("quality"));
        return photos.toString();
    }
}
