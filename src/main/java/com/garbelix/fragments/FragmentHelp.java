/*
 * Fills the help screen's text views from HTML string resources and resolves the image tags inside
 * them through an inner ImageGetter that maps known file names to drawables. All text is set once
 * in onCreateView and no state is kept between calls.
 */
package com.garbelix.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbelix.main.R;

public class FragmentHelp extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        // Must run after inflate, because it looks up the help text views inside the inflated
        // layout.
        createHelpDocument(view);

        return view;
    }

    private void createHelpDocument(View v)
    {

        TextView text_1_1 = (TextView) v.findViewById(R.id.text_1_1);
        TextView text_1_2 = (TextView) v.findViewById(R.id.text_1_2);
        TextView doc_reminder = (TextView) v.findViewById(R.id.doc_reminder);
        TextView doc_drugs = (TextView) v.findViewById(R.id.doc_drugs);
        TextView doc_settings = (TextView) v.findViewById(R.id.doc_settings);

        TextView text_2_1 = (TextView) v.findViewById(R.id.text_2_1);
        TextView text_2_2 = (TextView) v.findViewById(R.id.text_2_2);
        TextView text_2_3 = (TextView) v.findViewById(R.id.text_2_3);
        TextView text_2_4 = (TextView) v.findViewById(R.id.text_2_4);

        TextView text_3_1 = (TextView) v.findViewById(R.id.text_3_1);
        TextView text_3_2 = (TextView) v.findViewById(R.id.text_3_2);
        TextView text_3_3 = (TextView) v.findViewById(R.id.text_3_3);

        TextView text_4_1 = (TextView) v.findViewById(R.id.text_4_1);
        TextView text_4_2 = (TextView) v.findViewById(R.id.text_4_2);

        TextView text_5_1 = (TextView) v.findViewById(R.id.text_5_1);
        TextView text_5_2 = (TextView) v.findViewById(R.id.text_5_2);

        TextView text_6_1 = (TextView) v.findViewById(R.id.text_6_1);
        TextView cantDelActiveAndPass = (TextView) v.findViewById(R.id.cantDelActiveAndPass);

        TextView text_7_1 = (TextView) v.findViewById(R.id.text_7_1);
        TextView text_7_2 = (TextView) v.findViewById(R.id.text_7_2);

        TextView text_8_1 = (TextView) v.findViewById(R.id.text_8_1);

        // text_1_1 is parsed without an image getter, so no drawable is loaded for any image tag
        // it holds; every other view goes through a new ImageGetter.
        text_1_1.setText(Html.fromHtml(getString(R.string.text_1_1)));
        // The null tag handler leaves tags that Html does not know unhandled.
        text_1_2.setText(Html.fromHtml(getString(R.string.text_1_2), new ImageGetter(), null));
        doc_reminder.setText(Html.fromHtml(getString(R.string.doc_reminder), new ImageGetter(), null));
        doc_drugs.setText(Html.fromHtml(getString(R.string.doc_drugs), new ImageGetter(), null));
        doc_settings.setText(Html.fromHtml(getString(R.string.doc_settings), new ImageGetter(), null));

        text_2_1.setText(Html.fromHtml(getString(R.string.text_2_1), new ImageGetter(), null));
        text_2_2.setText(Html.fromHtml(getString(R.string.text_2_2), new ImageGetter(), null));
        text_2_3.setText(Html.fromHtml(getString(R.string.text_2_3), new ImageGetter(), null));
        text_2_4.setText(Html.fromHtml(getString(R.string.text_2_4), new ImageGetter(), null));

        text_3_1.setText(Html.fromHtml(getString(R.string.text_3_1), new ImageGetter(), null));
        text_3_2.setText(Html.fromHtml(getString(R.string.text_3_2), new ImageGetter(), null));
        text_3_3.setText(Html.fromHtml(getString(R.string.text_3_3), new ImageGetter(), null));

        text_4_1.setText(Html.fromHtml(getString(R.string.text_4_1), new ImageGetter(), null));
        text_4_2.setText(Html.fromHtml(getString(R.string.text_4_2), new ImageGetter(), null));

        text_5_1.setText(Html.fromHtml(getString(R.string.text_5_1), new ImageGetter(), null));
        text_5_2.setText(Html.fromHtml(getString(R.string.text_5_2), new ImageGetter(), null));

        text_6_1.setText(Html.fromHtml(getString(R.string.text_6_1), new ImageGetter(), null));
        cantDelActiveAndPass.setText(Html.fromHtml(getString(R.string.cantDelActiveAndPass), new ImageGetter(), null));

        text_7_1.setText(Html.fromHtml(getString(R.string.text_7_1), new ImageGetter(), null));
        text_7_2.setText(Html.fromHtml(getString(R.string.text_7_2), new ImageGetter(), null));

        text_8_1.setText(Html.fromHtml(getString(R.string.text_8_1), new ImageGetter(), null));
    }

    /**
     * Non-static inner class so it can call the fragment's getResources(); this needs the fragment
     * attached, which holds while onCreateView runs.
     */
    private class ImageGetter implements Html.ImageGetter
    {
        @Override
        public Drawable getDrawable(String source)
        {
            // 0 marks a source name with no matching drawable, since it is not a valid resource
            // id.
            int id = 0;

            // Matching is exact and case-sensitive on the src attribute: "edit.png" maps to
            // R.drawable.edit, while "Edit.png" or "img/edit.png" falls through with id 0.
            switch (source)
            {
                case "drug_reminder.png":
                    id = R.drawable.drug_reminder;
                    break;
                case "reminder.png":
                    id = R.drawable.reminder;
                    break;
                case "parameters.png":
                    id = R.drawable.parameters;
                    break;
                case "drugs.png":
                    id = R.drawable.drugs;
                    break;
                case "ptichka_gray.png":
                    id = R.drawable.ptichka_gray;
                    break;
                case "ptichka_green.png":
                    id = R.drawable.ptichka_green;
                    break;
                case "alarm_active.png":
                    id = R.drawable.alarm_active;
                    break;
                case "edit.png":
                    id = R.drawable.edit;
                    break;
                case "delete.png":
                    id = R.drawable.delete;
                    break;
                case "add_reminder_active.png":
                    id = R.drawable.add_reminder_active;
                    break;
                case "add_drugs_active.png":
                    id = R.drawable.add_drugs_active;
                    break;
                case "active_drugs_active.png":
                    id = R.drawable.active_drugs_active;
                    break;
            }

            // Returning null leaves that image without a drawable of this getter's choosing.
            if (id == 0)
                return null;

            Drawable d = getResources().getDrawable(id);

            assert d != null;
            // A new Drawable has zero-sized bounds; setting them to the intrinsic size makes the
            // image take its natural width and height in the text.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            return d;
        }
    }

}
