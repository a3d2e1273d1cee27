/*
 * Starts the app against FeedServer and expects the coupon list to show its six coupons in feed
 * order. AppHost.rows waits for the list to become visible, then reads each row's decoded title.
 */
package com.Lorretia.FastFoodCoupons;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CouponListTest {

    @Test
    public void startListsEachCouponOfTheFeedWithItsTitleDecoded() throws Exception {
        MainActivity activity = AppHost.start();

        ListView list = activity.findViewById(R.id.listView1);
        assertEquals(Arrays.asList("Whopper: Buy One, Get One Free", "Two Tacos & a Drink for $3",
                "Large Pizza for $7.99", "Free Fries with Any Purchase", "Cravings Box for $5",
                "8 Wings for $6"), AppHost.rows(list));
    }

}
