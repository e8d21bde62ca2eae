package com.garbelix.main;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garbelix.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StubServerTest {

    @Test
    public void homeScreenShowsItsEightTiles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        int[] tiles = {R.id.news, R.id.phone, R.id.objects, R.id.products, R.id.zgarbi, R.id.photo,
                R.id.remainderBtn, R.id.expressCardBtn};
        for (int id : tiles) {
            View tile = activity.findViewById(id);
            assertTrue(tile.isShown());
            assertTrue(tile.hasOnClickListeners());
        }
    }
}
