package com.garbelix.customListObjects;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbelix.helpers.FacebookListHelper;
import com.garbelix.main.R;

import java.util.ArrayList;

/**
 * Adapter for the Facebook album rows: cover, name and photo count. Each row's tag is its album
 * id String, which the album list's click listener reads back, so no view holder is kept in it.
 */
public class FacebookListAdapter extends ArrayAdapter<FacebookListHelper> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<FacebookListHelper> albums = null;

    public FacebookListAdapter(Context context, int textViewResourceId, ArrayList<FacebookListHelper> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;
        this.layoutResourceId = textViewResourceId;
        this.albums = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }

        FacebookListHelper album = albums.get(position);

        ImageView cover = (ImageView) row.findViewById(R.id.albumCover);
        TextView name = (TextView) row.findViewById(R.id.albumName);
        TextView count = (TextView) row.findViewById(R.id.albumCount);

        // The cover may be null when its download failed; the row then shows the empty picture.
        if (album.getImgDrawable() != null) {
            cover.setImageDrawable(album.getImgDrawable());
        } else {
            cover.setImageResource(R.drawable.little_empty);
        }
        name.setText(album.getName());
        count.setText(String.valueOf(album.getCount()));

        row.setTag(album.getAlbumId());

        return row;
    }
}
