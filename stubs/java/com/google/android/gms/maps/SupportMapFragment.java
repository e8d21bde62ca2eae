/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Play services maps; the
 * real one extends the androidx Fragment). A support-library Fragment whose view is a plain panel:
 * nothing is rendered, the GoogleMap only keeps what it is given. Written from the app's calls
 * only.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private static final int PANEL_COLOR = Color.rgb(0xE5, 0xE3, 0xDF);

    private GoogleMap map;
    private float touchX = -1;
    private float touchY = -1;

    public SupportMapFragment() {
    }

    /**
     * Builds the map's view; the GoogleMap exists from here on and lives as long as the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(inflater.getContext().getApplicationContext());
        }
        final GoogleMap m = map;
        final FrameLayout view = new FrameLayout(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(PANEL_COLOR);

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean first = true;

            @Override
            public void onGlobalLayout() {
                if (view.getWidth() == 0 && view.getHeight() == 0) {
                    return;
                }
                boolean wasFirst = first;
                first = false;
                m.onLayout(view.getWidth(), view.getHeight(), wasFirst);
            }
        });

        // A tap is a map click at the touched pixel; a click without a touch (performClick) hits
        // the centre of the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchX = event.getX();
                    touchY = event.getY();
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float x = touchX >= 0 ? touchX : v.getWidth() / 2f;
                float y = touchY >= 0 ? touchY : v.getHeight() / 2f;
                touchX = -1;
                touchY = -1;
                m.onTap(x, y);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            map.onViewDestroyed();
        }
        super.onDestroyView();
    }

    public GoogleMap getMap() {
        return map;
    }
}
