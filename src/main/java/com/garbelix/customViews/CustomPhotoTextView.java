/*
 * A text view holding a count between a left and a right compound drawable, where a touch-down
 * near the right drawable asks for the count plus one and near the left for the count minus one.
 * setCompoundDrawables records the non-null drawables, and onTouchEvent acts only once both are
 * known. The text must parse as an integer, the tag must hold a PhotoListHelper, and a listener
 * must be set. The view never changes its own text; it passes the item and the new count to the
 * listener's adjustCount.
 */
package com.garbelix.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garbelix.helpers.PhotoListHelper;
import com.garbelix.interfaces.PhotoActionListener;

public class CustomPhotoTextView extends TextView {

    private Drawable dRight;
    private Drawable dLeft;
    /**
     * The bounds are read on each touch, because the drawables' bounds can change after they are
     * set.
     */
    private Rect rBounds,lBounds;

    PhotoActionListener listener;

    public CustomPhotoTextView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomPhotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPhotoTextView(Context context) {
        super(context);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        // A null argument leaves the stored drawable unchanged, so removing a drawable later does
        // not turn off touch handling here.
        if(right != null) {
            dRight = right;
        }
        if(left != null) {
            dLeft = left;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN && dRight != null && dLeft != null) {
            rBounds = dRight.getBounds();
            lBounds = dLeft.getBounds();
            final int x = (int)event.getX();
            final int y = (int)event.getY();
            // The touch x is the view's own, so the zones are measured from 0 and getWidth(). Right
            // zone spans from getWidth() minus the drawable width minus 90 up to getWidth() minus
            // the right padding, with 5 px of extra height at the bottom. Example: getWidth() 300
            // and drawable width 40 give x from 170. The left zone mirrors it.
            if(x >= (getWidth() - rBounds.width() - 90) && x <= (getWidth() - getPaddingRight())
                    && y >= getPaddingTop() && y <= (getHeight() - getPaddingBottom()+5)) {
                // Integer.valueOf throws NumberFormatException when the text is not a whole
                // number, for example while it is empty.
                int count = Integer.valueOf(this.getText().toString());
                // 9 is the upper limit: a text of 8 sends 9 to the listener, while a text of 9
                // sends nothing.
                if(count != 9) {
                    PhotoListHelper item = (PhotoListHelper) this.getTag();
                    // The listener field is not checked, so a touch in a zone before setListener
                    // is called throws NullPointerException.
                    listener.adjustCount(item, ++count);
                }
                // The event is turned into a cancel before super handles it, so a tap on a
                // drawable does not also register as a press or click of the view.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }else if(x <= (lBounds.width() + 90) && x >= getPaddingLeft()
                    && y >= getPaddingTop() && y <= (getHeight() - getPaddingBottom()+5)) {
                int count = Integer.valueOf(this.getText().toString());
                // 1 is the lower limit. The left zone runs from the left padding to the left
                // drawable width plus 90, so with a 40 px drawable it ends at x 130. A text of 2
                // sends 1, and a text of 1 sends nothing.
                if(count != 1) {
                    PhotoListHelper item = (PhotoListHelper) this.getTag();
                    listener.adjustCount(item, --count);
                }
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        dRight = null;
        dLeft = null;
        rBounds = null;
        lBounds = null;
        super.finalize();
    }

    public PhotoActionListener getListener() {
        return listener;
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }
}
