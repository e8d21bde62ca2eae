/*
 * Lays a text view's HTML beside a thumbnail. It measures the thumbnail and works out how many
 * text lines match its height. It resizes the thumbnail by screen density and attaches a
 * MyLeadingMarginSpan2, built from that line count and width, to the start of the text. It then
 * clears the text view's RIGHT_OF rule. Nothing happens below API level 8.
 */
package com.garbelix.helpers;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbelix.main.R;

public class FlowTextHelper extends Fragment{
    private static boolean mNewClassAvailable = false;

    // Text flowing is only enabled on API level 8 and above
    static {
        // Build.VERSION.SDK is a string, so it is parsed to an integer before comparing it with 8.
        if (Integer.valueOf(Build.VERSION.SDK) >= 8) {
            mNewClassAvailable = true;
        }
    }

    public static void tryFlowText(Context context, String text, View thumbnail, TextView tv, Display display) {
        if (mNewClassAvailable) {
            // Get the size of the imageView
            thumbnail.measure(display.getWidth(), display.getHeight());
            int height = thumbnail.getMeasuredHeight();
            int width = thumbnail.getMeasuredWidth();
            // Figure out how many lines will fit in that space
            float textLineHeight = tv.getPaint().getTextSize();
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Example: a measured height of 150 with text size 40 gives 3.75, which is cut to 3,
            // plus 1 makes 4 lines.
            int lines = (int) (height / textLineHeight) + 1;
            // Turning li tags into p tags makes list items come out as paragraphs. The cast needs
            // fromHtml to return a SpannableStringBuilder.
            SpannableStringBuilder ssb = (SpannableStringBuilder) Html.fromHtml(text.replaceAll("<li>", "<p>"));

            if (dm.density >= 2) {
                RelativeLayout.LayoutParams params;
                // thumbnail must be an ImageView that holds a drawable here. If its constant state
                // matches the noimage placeholder's, the larger 400 by 400 size is chosen.
                if(((ImageView) thumbnail).getDrawable().getConstantState().equals(context.getResources().getDrawable(R.drawable.noimage).getConstantState())) {
                    params = new RelativeLayout.LayoutParams(400, 400);
                } else {
                    params = new RelativeLayout.LayoutParams(150, 150);
                }
                thumbnail.setLayoutParams(params);
                // lines/2 + lines uses integer math, so 4 lines give 6 and 5 give 7. width comes
                // from the measure taken before the new layout params were set.
                MyLeadingMarginSpan2 lms = new MyLeadingMarginSpan2((lines/2)+lines, width+width);
                // The span ends at character index lines, or at the end of a shorter text.
                ssb.setSpan(lms, 0, Math.min(lines, ssb.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(90, 90);
                thumbnail.setLayoutParams(params);
                MyLeadingMarginSpan2 lms = new MyLeadingMarginSpan2(lines, width);
                ssb.setSpan(lms, 0, Math.min(lines, ssb.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(ssb);
            // Clear the RIGHT_OF rule of the text view
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            int[] rules = params.getRules();
            // Writing 0 removes the anchor. The change goes into the array returned by getRules,
            // and no later setLayoutParams call follows.
            rules[RelativeLayout.RIGHT_OF] = 0;
        }
    }
}
