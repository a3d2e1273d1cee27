/*
 * Builds each drawer row from the drawer_row layout and draws the icon with the same index at the
 * row's start, so titles and icons are parallel arrays.
 */
package com.Lorretia.FastFoodCoupons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A drawer row: the title with its icon before it.
 */
public class menuAdapter extends ArrayAdapter<String> {

    private int[] icons;

    public menuAdapter(Context context, String[] titles, int[] icons) {
        super(context, R.layout.drawer_row, titles);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // icons must be at least as long as titles, or a row past its end throws
        // ArrayIndexOutOfBoundsException.
        row.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        return row;
    }

}
