package com.garbelix.helpers.View;

import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * Shows and hides a section of a form. The view's visibility changes at once; expanding also
 * unfolds it from its top edge.
 */
public class ExpandableView {

    private static final long DURATION_MS = 200;

    public static void expand(View v) {
        v.clearAnimation();
        boolean wasShown = v.getVisibility() == View.VISIBLE;
        v.setVisibility(View.VISIBLE);
        if (!wasShown) {
            ScaleAnimation unfold = new ScaleAnimation(1f, 1f, 0f, 1f);
            unfold.setDuration(DURATION_MS);
            v.startAnimation(unfold);
        }
    }

    public static void collapse(View v) {
        v.clearAnimation();
        v.setVisibility(View.GONE);
    }
}
