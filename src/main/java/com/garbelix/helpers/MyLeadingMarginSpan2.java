package com.garbelix.helpers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first lines of a paragraph by margin pixels, leaving room for an image beside them.
 * The remaining lines use the full width.
 */
public class MyLeadingMarginSpan2 implements LeadingMarginSpan.LeadingMarginSpan2 {

    private final int lines;
    private final int margin;

    public MyLeadingMarginSpan2(int lines, int margin) {
        this.lines = lines;
        this.margin = margin;
    }

    /** The indent: margin for the first lines, none for the rest. */
    @Override
    public int getLeadingMargin(boolean first) {
        return first ? margin : 0;
    }

    /** How many lines get the first-line indent. */
    @Override
    public int getLeadingMarginLineCount() {
        return lines;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // nothing is drawn in the margin: the image sits there
    }
}
