package com.Lorretia.FastFoodCoupons;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The articles list: the coupon list's loading, error view and Retry, on the articles category. A
 * tapped article opens TipsActivity.
 */
public class TipsFragment extends MainFragment {

    public TipsFragment() {
        // The feed's articles category.
        categoryId = 4;
    }

    /**
     * Replaces the coupon list's tap, so article taps open TipsActivity and leave the ad tap count
     * untouched.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getActivity(), TipsActivity.class);
        i.putExtra("data", json);
        i.putExtra("position", position);
        startActivity(i);
    }

}
