/*
 * Shows one news item as a title, an optional image decoded from Base64 text, and body text that
 * wraps beside the image. newInstance stores the item in the fragment arguments, and onCreateView
 * reads it back, fills the title and image, and registers a one-shot global-layout listener. Once
 * the image has been measured, that listener stores its height and width in finalHeight and
 * finalWidth and calls makeSpan, which indents the first body lines so they clear the image.
 * onAttach casts the host to HeaderActivity, so the fragment must be hosted by one.
 */
package com.garbelix.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbelix.helpers.FlowTextHelper;
import com.garbelix.helpers.MyLeadingMarginSpan2;
import com.garbelix.helpers.NewsHelperNew;
import com.garbelix.main.R;
import com.garbelix.partialActivities.HeaderActivity;

import java.io.UnsupportedEncodingException;

public class FragmentNewsDetails extends Fragment {

    private static final String NEWS = "news";
    private ImageView image;
    private TextView body;
    private HeaderActivity holderActivity;
    NewsHelperNew news;
    private boolean imageIsEmpty;

    /**
     * The item goes into the arguments bundle rather than a field, so the framework can restore it
     * when it recreates the fragment; onCreateView reads it back under the same NEWS key.
     */
    public static FragmentNewsDetails newInstance(NewsHelperNew news) {
        FragmentNewsDetails fragment = new FragmentNewsDetails();
        Bundle args = new Bundle();
        args.putSerializable(NEWS, news);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on newInstance having been used: without arguments, getArguments() returns null
        // and this line throws.
        news = (NewsHelperNew)getArguments().getSerializable(NEWS);

        View view = inflater.inflate(R.layout.detail_news, container, false);

        TextView title = (TextView) view.findViewById(R.id.newsDetailName);
        image = (ImageView) view.findViewById(R.id.DetailImage);
        // Starts true and is cleared only when the item carries image text.
        imageIsEmpty = true;
        body = (TextView) view.findViewById(R.id.DetailText);
        title.setText(news.getSat());
        if(news.getSur() != null){
            imageIsEmpty = false;
            try {
                // Invalid Base64 makes decode throw IllegalArgumentException, which the catch
                // below turns into the placeholder image.
                byte[] imageBytes = Base64.decode(news.getSur(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,    imageBytes.length);
                image.setImageBitmap(bitmap);
            }
            catch (Exception e) {
                e.printStackTrace();
                image.setImageResource(R.drawable.noimage);
            }

        }


        // The image has no measured size until the first layout pass, so the span that depends on
        // that size is built from this listener.
        ViewTreeObserver vto = image.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                // The listener removes itself first, so the span is built once and not on every
                // later layout; removeOnGlobalLayoutListener needs API 16, hence the annotation.
                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                finalHeight = image.getMeasuredHeight();
                finalWidth = image.getMeasuredWidth();

                makeSpan();
            }
        });

        return view;
    }

    /**
     * Written by the layout listener and read by makeSpan; both are zero until the image has been
     * laid out.
     */
    int finalHeight, finalWidth;

    private void setNews(String newsText) {
        Display display = getActivity().
                getWindowManager().getDefaultDisplay();

        // Encodes with the platform default charset and decodes as UTF-8; on Android the default
        // is UTF-8, so the round trip gives back the same text.
        byte[] textBytes = newsText.getBytes();

        try {
            newsText = new String(textBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FlowTextHelper.tryFlowText(holderActivity, newsText, image, body, display);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a HeaderActivity.
        holderActivity = (HeaderActivity)activity;
    }

    private void makeSpan(){

        String text = news.getSinaarsi();
        SpannableString spannedText = new SpannableString( text );
        int start = 0, end = text.length() - 1;
        Rect bounds = new Rect();


        body.getPaint().getTextBounds(text, 0, 1, bounds);

        // Font spacing is the distance between baselines; for an image 200 px tall and a spacing
        // of 40, the division below gives 5 lines.
        float lineHeight = body.getPaint().getFontSpacing();

        // number of text lines that fit beside the image
        int lines = (int) (finalHeight / lineHeight);

        // The margin is the image width less 12, so a 300 px wide image indents the first lines by
        // 288.
        MyLeadingMarginSpan2 span = new MyLeadingMarginSpan2( lines, finalWidth - 12);

        // The span runs from the first character up to, but not including, the last one.
        spannedText.setSpan(span , start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        body.setText( spannedText );
    }
}
