/*
 * Drives the photo-order flow the way a user would, under Robolectric. Before each test,
 * freshOrder clears the statics the flow keeps in FragmentActivityPhotos and StaticValues. It also
 * makes AsyncTasks run inline and registers Gallery under the "media" authority, so content Uris
 * built on MediaStore.Images.Media.EXTERNAL_CONTENT_URI open files in external storage. The
 * helpers open the photo screen from MainActivity's tile and write grey JPEGs for Gallery to
 * serve. They answer the screen's started-for-result requests (gallery pick, pharmacy pick)
 * through receiveResult and read back texts and alert messages. A test writes its picture with
 * jpeg before pickFromGallery names it.
 */
package com.garbelix.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.garbelix.StubServerTest;
import com.garbelix.fragmentactivities.FragmentActivityObjects;
import com.garbelix.fragmentactivities.FragmentActivityPhotos;
import com.garbelix.helpers.ObjectListHelper;
import com.garbelix.helpers.RetrofitForXML.Region;
import com.garbelix.helpers.StaticValues;
import com.garbelix.main.MainActivity;
import com.garbelix.main.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/** The photo order's steps as a user takes them, with the camera and the gallery played by the test. */
public abstract class PhotoTestBase extends StubServerTest {

    /** The gallery app: serves the pictures in external storage as content://media/external/images/media/NAME. */
    public static class Gallery extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(Environment.getExternalStorageDirectory(),
                    uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so resolver calls reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // A query for columns gets no cursor, so the picture can be read only through
            // openFile.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as image/jpeg, which matches what jpeg() writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write operations change nothing: insert gives no Uri, and delete and update
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Before
    public void freshOrder() {
        // The flow keeps its state in statics, which outlive one test.
        FragmentActivityPhotos.CACHE.clear();
        FragmentActivityPhotos.apo = null;
        FragmentActivityPhotos.name = FragmentActivityPhotos.surname = FragmentActivityPhotos.email = null;
        FragmentActivityPhotos.number = FragmentActivityPhotos.summary = null;
        FragmentActivityPhotos.SELECTED_SIZE = 913;
        StaticValues.isContestOn = false;
        StaticValues.setFbPhotos(null);
        // Background tasks run where they are started, so settle() sees their replies.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** The photo screen that openPhotos opened. */
    static ActivityController<FragmentActivityPhotos> photosScreen;

    /** MainActivity's photo tile, followed to the photo screen. */
    static FragmentActivityPhotos openPhotos() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Startup requests are answered before the tile is clicked.
        settle();
        main.findViewById(R.id.photo).performClick();
        // The intent MainActivity started becomes the photo screen's own intent, so its extras
        // reach the screen. The controller stays in photosScreen so its lifecycle can be driven
        // after this returns.
        photosScreen = Robolectric.buildActivity(FragmentActivityPhotos.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle();
        return photosScreen.get();
    }

    /** A JPEG of one colour in external storage. */
    static File jpeg(String name, int width, int height) throws Exception {
        // Width and height must be positive or the BufferedImage constructor throws. The grey type
        // has no alpha channel, which the JPEG writer cannot store.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, width, height);
        g.dispose();
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // The parent is the storage directory itself or a folder in the name, and creating it lets
        // the write below succeed when the folder does not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The gallery's answer to the pick it was started for: the picture's content Uri. */
    static void pickFromGallery(Activity activity, String name) {
        // The activity must already have started its pick. The record is taken off Robolectric's
        // queue, so a later call sees the next one.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The Uri ends in the file name, which Gallery.openFile maps back to the file jpeg wrote.
        handBack(activity, pick, new Intent().setData(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name)));
    }

    /**
     * Delivers RESULT_OK to the activity's onActivityResult as if the started screen had answered.
     * It then settles any request the result starts and lays out, so rows built from the result
     * exist before the test reads them.
     */
    static void handBack(Activity activity, ShadowActivity.IntentForResult started, Intent data) {
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        settle();
        layOut();
    }

    /** Lets the screen draw its next frames (list rows appear there). */
    static void layOut() {
        // Advancing the paused main looper's clock runs posted and delayed frame work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at the lookup.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Each field is set with setText, so text watchers run just as they would on typing.
     */
    static void fillForm(Activity activity, String name, String surname, String email, String number) {
        type(activity, R.id.photoName, name);
        type(activity, R.id.photoSurname, surname);
        type(activity, R.id.photoEmail, email);
        type(activity, R.id.number, number);
    }

    /** Taps the pharmacy field and, in the pharmacy list it opens, picks the first one in or out of Tbilisi. */
    @SuppressWarnings("unchecked")
    static ObjectListHelper pickPharmacy(Activity activity, boolean inTbilisi) {
        // The tap starts the pharmacy list for result, and that request is inspected and answered
        // below.
        activity.findViewById(R.id.photoChoosApo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FragmentActivityObjects.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.hasExtra("ARG_PICK_AN_OBJECT"));
        // Regions are scanned in the order the intent carries them. The first whose region equals
        // the Tbilisi name, or differs from it when inTbilisi is false, is picked.
        for (Region r : (List<Region>) pick.intent.getSerializableExtra("regions_list_data")) {
            if (r.getRegion().equals("თბილისი") == inTbilisi) {
                // The pharmacy is rebuilt from the Region's fields in the constructor's order and
                // returned, so the caller can compare it with what the form then shows.
                ObjectListHelper pharmacy = new ObjectListHelper(r.getRegion(), r.getDistrict(), r.getName(),
                        r.getAddress(), r.getCoord(), r.getTel_num(), r.getWork_range(), r.getSaw(), r.getDr(),
                        r.getExp_kl());
                handBack(activity, pick, new Intent().putExtra("ARG_SELECTED_OBJECT", pharmacy));
                return pharmacy;
            }
        }
        // Fails the test when no region lies on the requested side.
        throw new AssertionError("no pharmacy to pick");
    }

    static String lastAlert() {
        // Some AlertDialog must have been created in this test, because getLatestAlertDialog
        // returns null otherwise.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
