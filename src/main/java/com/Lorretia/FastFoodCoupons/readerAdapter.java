package com.Lorretia.FastFoodCoupons;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * A row a post of the feed: its title, entities decoded, and its thumbnail. The array of titles
 * gives the row count only.
 */
public class readerAdapter extends ArrayAdapter<String> {

    Coupons obj;

    public readerAdapter(Context context, Coupons obj, String[] posttitles) {
        // posttitles only sets the row count; it must be as long as obj's posts, or getView
        // indexes out of range.
        super(context, R.layout.list_row, posttitles);
        this.obj = obj;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
        }
        Posts post = obj.getPosts().get(position);
        TextView tvTitle = convertView.findViewById(R.id.txtTitle);
        // Feed titles carry HTML entities; fromHtml turns &amp; into &.
        tvTitle.setText(Html.fromHtml(post.getTitle()));
        ImageView img = convertView.findViewById(R.id.img);
        // Picasso loads in the background and replaces any earlier load into this recycled view.
        Picasso.get().load(post.getThumbnail()).into(img);
        return convertView;
    }

}
