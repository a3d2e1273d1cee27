package com.Lorretia.FastFoodCoupons;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host, Robolectric, as the launcher does on a phone, against the
 * feed stand-in, and prints the action bar title and each row of the coupon list. Surefire's
 * default includes skip it; run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.start();
        ListView list = activity.findViewById(R.id.listView1);
        System.out.println(activity.getActionBar().getTitle());
        // rows waits for the feed to load, so the list is never printed half filled.
        for (String row : AppHost.rows(list)) {
            System.out.println("  " + row);
        }
    }

}
