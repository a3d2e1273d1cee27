/*
 * Checks the restaurant search on the coupon list through the SearchView in the options menu.
 * Filtering runs on each query change, so setQuery without submitting is enough, and case is
 * ignored. An empty result hides the list and shows No results found. without Retry. Tapping a
 * filtered row opens the coupon at that filtered position. A failed load shows the connection
 * error with Retry; both survive a search and its clearing, and Retry reloads from the current
 * feed.url.
 */
package com.Lorretia.FastFoodCoupons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The cast to the platform SearchView works because the support SearchView in stubs extends
     * it.
     */
    private static SearchView searchView(MainActivity activity) {
        return (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search).getActionView();
    }

    @Test
    public void typingARestaurantListsOnlyItsCoupons() throws Exception {
        MainActivity activity = AppHost.start();
        ListView list = activity.findViewById(R.id.listView1);
        AppHost.rows(list);

        SearchView search = searchView(activity);
        assertEquals("Search Restaurants...", search.getQueryHint().toString());
        search.setQuery("tAcO bElL", false);
        // In the full list these are rows 1 and 4, Two Tacos and Cravings Box, and they keep their
        // feed order.
        assertEquals(Arrays.asList("Two Tacos & a Drink for $3", "Cravings Box for $5"), AppHost.rows(list));
    }

    @Test
    public void noMatchSaysSoWithoutRetryAndAResultOpensThatCoupon() throws Exception {
        MainActivity activity = AppHost.start();
        ListView list = activity.findViewById(R.id.listView1);
        AppHost.rows(list);

        searchView(activity).setQuery("Arby", false);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No results found.", ((TextView) activity.findViewById(R.id.tv_error)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_retry).getVisibility());

        searchView(activity).setQuery("pizza", false);
        // Position 1 is the second row of the filtered list, which is expected to be 8 Wings. In
        // the full list, position 1 is Two Tacos, so the tap must index the filtered posts.
        CouponActivity coupon = AppHost.tap(list, 1, CouponActivity.class);
        TextView title = coupon.findViewById(R.id.txtTitle);
        AppHost.waitFor(() -> title.length() > 0);
        assertEquals("8 Wings for $6", title.getText().toString());
    }

    @Test
    public void aFailedLoadOffersRetryAlsoAfterClearingASearch() throws Exception {
        // Keeps FeedServer's real address so that the last step can point feed.url back at it.
        String site = AppHost.feedUrl();
        // The socket binds a free loopback port and closes when the try ends. Nothing listens at
        // that address afterwards, so the load fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("feed.url", "http://" + closed.getInetAddress().getHostAddress() + ":" + closed.getLocalPort() + "/");
        }
        // launch rather than start, so that feed.url keeps the dead address.
        MainActivity activity = AppHost.launch();
        View errorView = activity.findViewById(R.id.error_view);
        TextView error = activity.findViewById(R.id.tv_error);
        AppHost.waitFor(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals("Unable to get data.\nPlease check your internet connection and try again.", error.getText().toString());

        // Typing and then clearing a query must not hide the load error or its Retry button.
        searchView(activity).setQuery("Pizza", false);
        searchView(activity).setQuery("", false);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        View retry = activity.findViewById(R.id.btn_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // FeedServer answers any path other than its root or /uploads/ with 404, so this Retry
        // fails again and Retry stays visible.
        System.setProperty("feed.url", site + "missing/");
        retry.performClick();
        AppHost.waitFor(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // With the real address back in feed.url, Retry loads all six coupons.
        System.setProperty("feed.url", site);
        retry.performClick();
        assertEquals(6, AppHost.rows(activity.findViewById(R.id.listView1)).size());
    }

}
