/*
 * Builds each news row from its item: a thumbnail, the title and an unread mark. getView reuses a
 * recycled row's DataHolder, decodes the picture through decodeImage and asks isRead for the
 * stored flag, so a row is rebuilt from the item and the preferences on every bind.
 */
package com.garbelix.customListObjects;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbelix.helpers.NewsHelperNew;
import com.garbelix.main.R;

import java.util.ArrayList;

/**
 * Adapter for the news rows: the Base64 image as a thumbnail, the title, and a mark on the news
 * not read yet (read state is the "readnews" + id flag in the "shared_pref" preferences).
 */
public class NewsListAdapter extends ArrayAdapter<NewsHelperNew> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<NewsHelperNew> newsObjects;

    public NewsListAdapter(Context context, int layoutResourceId, ArrayList<NewsHelperNew> objects) {
        super(context, layoutResourceId, objects);

        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.newsObjects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        DataHolder holder;

        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);

            holder = new DataHolder();
            holder.image = (ImageView) row.findViewById(R.id.newsRowImage);
            holder.title = (TextView) row.findViewById(R.id.newsRowTitle);
            holder.unread = (TextView) row.findViewById(R.id.newsRowUnread);
            row.setTag(holder);
        } else {
            holder = (DataHolder) row.getTag();
        }

        NewsHelperNew news = newsObjects.get(position);

        holder.title.setText(news.getSat());

        Bitmap bitmap = decodeImage(news.getSur());
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        } else {
            // A fallback picture is set instead of leaving the view alone, so a recycled row does
            // not keep the previous item's thumbnail.
            holder.image.setImageResource(R.drawable.noimage);
        }

        // The typeface and the mark are both set on each bind, so a row reused from an unread item
        // loses its bold when it shows a read one.
        boolean isRead = isRead(news);
        holder.title.setTypeface(null, isRead ? Typeface.NORMAL : Typeface.BOLD);
        holder.unread.setVisibility(isRead ? View.GONE : View.VISIBLE);

        return row;
    }

    private boolean isRead(NewsHelperNew news) {
        // The preferences are read on every bind. A missing key reads as false, so news never
        // marked counts as unread; for news id 42 the key is readnews42.
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
        return pref.getBoolean("readnews" + news.getNewsId(), false);
    }

    /** The Base64 image, or null when there is none or it does not decode. */
    private Bitmap decodeImage(String base64) {
        if (base64 == null || base64.length() == 0)
            return null;
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            // Base64.decode throws on malformed input, and decodeByteArray returns null for bytes
            // that are not an image, so both failures end as null and the row falls back to the
            // noimage picture.
            return null;
        }
    }

    static class DataHolder {
        ImageView image;
        TextView title;
        TextView unread;
    }
}
