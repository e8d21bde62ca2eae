/*
 * Holds one process-wide LMD instance made by create, which stores the given context, opens the
 * private ELPH preferences and initializes the Universal Image Loader once. instance() returns
 * null until create has run. Later create calls are ignored, so the first context passed in is
 * kept.
 */
package com.garbelix.elph;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class LMD {
    private String LOGTAG = getClass().getCanonicalName();

    private static LMD instance;

    private Context applicationContext;

    public SharedPreferences settingsPreference;

    public static void create(Context context) {
        if(instance == null) { // Setup Singleton instance.
            instance = new LMD();
            instance.applicationContext = context;
            instance.init();

            instance.settingsPreference = instance.applicationContext.getSharedPreferences("ELPH", Context.MODE_PRIVATE);

            // Images are cached in memory and on disk and rotated according to their EXIF data,
            // and the target view is cleared before each load.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .build();
            // Keeps only one decoded size of each image in the memory cache.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration
                    .Builder(context)
                    .denyCacheImageMultipleSizesInMemory()
                    .defaultDisplayImageOptions(options)
                    .build();

            ImageLoader.getInstance().init(config);
        }
    }

    public static LMD instance() {
        return instance;
    }

    private LMD() {

    }

    private void init() {
        Log.i(LOGTAG, "LMD object successfully initialized");
    }

    /**
     * Reads from the static instance rather than this object, and once create has run the two are
     * the same object.
     */
    public Context getApplicationContext() {
        return instance.applicationContext;
    }
}
