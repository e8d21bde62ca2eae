package com.garbelix.customListObjects;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of an express clinic's services, one String each. The row layout's root is the TextView
 * that shows the string.
 */
public class ExpressAdapter extends ArrayAdapter<String> {

    public ExpressAdapter(Context context, int resource) {
        super(context, resource);
    }
}
