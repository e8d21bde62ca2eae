/*
 * ButterKnife binding for PurchaseViewHolder. The constructor resolves the four ids in the row
 * view and assigns the TextViews to the holder's fields. unbind nulls them and drops the target,
 * so a binding can be unbound only once.
 */
package com.garbelix.helpers.View.Holders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbelix.main.R;

public class PurchaseViewHolder_ViewBinding<T extends PurchaseViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PurchaseViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing from source
        // or is not a TextView; the quoted field name appears in that error.
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTimePurchases, "field 'dateTextView'", TextView.class);
        target.branchTextView = Utils.findRequiredViewAsType(source, R.id.branchPurchases, "field 'branchTextView'", TextView.class);
        target.productTextView = Utils.findRequiredViewAsType(source, R.id.productPurchases, "field 'productTextView'", TextView.class);
        target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amountPurchases, "field 'amountTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dateTextView = null;
        target.branchTextView = null;
        target.productTextView = null;
        target.amountTextView = null;

        this.target = null;
    }
}
