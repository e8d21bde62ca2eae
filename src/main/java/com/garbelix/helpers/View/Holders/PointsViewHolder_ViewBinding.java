/*
 * ButterKnife binding for PointsViewHolder. The constructor looks up each bound id in the row view
 * and assigns the view to the matching holder field. unbind clears those fields and the target
 * reference, so it can succeed only once per binding.
 */
package com.garbelix.helpers.View.Holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbelix.main.R;

public class PointsViewHolder_ViewBinding<T extends PointsViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PointsViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent from source or
        // the view is not a TextView; the quoted text names the field in that message.
        target.dateTimeTextView = Utils.findRequiredViewAsType(source, R.id.dateTimePoints, "field 'dateTimeTextView'", TextView.class);
        target.branchTextView = Utils.findRequiredViewAsType(source, R.id.branchPoints, "field 'branchTextView'", TextView.class);
        target.pointsTextView = Utils.findRequiredViewAsType(source, R.id.pointsPoints, "field 'pointsTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails loudly instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dateTimeTextView = null;
        target.branchTextView = null;
        target.pointsTextView = null;

        this.target = null;
    }
}
