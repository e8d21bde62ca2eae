/*
 * RecyclerView row that shows one ChemiQulebisIstoria entry. The constructor has ButterKnife fill
 * the three TextView fields through PointsViewHolder_ViewBinding. setModel then writes the date
 * part of tar, then kont_ob and qula, into those views.
 */
package com.garbelix.helpers.View.Holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbelix.helpers.RetrofitForXML.ChemiQulebisIstoria;
import com.garbelix.main.R;

public class PointsViewHolder extends RecyclerView.ViewHolder {

    Context context;
    @BindView(R.id.dateTimePoints) TextView dateTimeTextView;
    @BindView(R.id.branchPoints) TextView branchTextView;
    @BindView(R.id.pointsPoints) TextView pointsTextView;

    public PointsViewHolder(View itemView, Context context) {
        super(itemView);
        // bind must run before setModel, because it is what assigns the @BindView fields; until
        // then they are null.
        ButterKnife.bind(this,itemView);
        this.context = context;
    }

    public void setModel(ChemiQulebisIstoria point) {

        // split takes a regex and drops trailing empty strings, so tar must contain a T with text
        // after it: "abcTxyz" gives date "abc", while "abcT" yields one element and reading
        // input[1] throws ArrayIndexOutOfBoundsException.
        String[] input = point.getTar().split("T");
        String date = input[0];
        String time = input[1];

        dateTimeTextView.setText(date);
        branchTextView.setText(point.getKont_ob());
        pointsTextView.setText(point.getQula());

    }
}
