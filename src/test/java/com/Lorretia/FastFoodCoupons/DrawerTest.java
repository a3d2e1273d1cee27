/*
 * Exercises the main screen's navigation drawer. The DrawerLayout in stubs sets the drawer child
 * GONE while closed and VISIBLE while open, so visibility shows its state. The home button opens
 * the drawer, which has rows Coupons, Articles and About, each with an icon. Any choice closes the
 * drawer. Articles swaps in the articles list without the search item, and tapping an article
 * opens TipsActivity; About starts AboutActivity.
 */
package com.Lorretia.FastFoodCoupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Idles the main looper after the tap, so any work the choice posts there is done before the
     * asserts.
     */
    private static void choose(MainActivity activity, int row) {
        shadowOf((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeOpensTheDrawerOfIconedTitlesAndAChoiceClosesIt() throws Exception {
        MainActivity activity = AppHost.start();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(View.GONE, drawer.getVisibility());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) drawer.getAdapter().getView(i, null, drawer);
            assertEquals(Arrays.asList("Coupons", "Articles", "About").get(i), row.getText().toString());
            // Index 0 of the compound drawables is the left one, where menuAdapter puts the icon.
            assertNotNull(row.getCompoundDrawables()[0]);
        }
        choose(activity, 0);
        assertEquals(View.GONE, drawer.getVisibility());
        // Choosing Coupons brings back all six coupons and the search item.
        assertEquals(6, AppHost.rows(activity.findViewById(R.id.listView1)).size());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search));
    }

    @Test
    public void articlesListTheArticlesAndATapOpensOne() throws Exception {
        MainActivity activity = AppHost.start();
        choose(activity, 1);
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search));
        ListView list = activity.findViewById(R.id.listView1);
        assertEquals(Arrays.asList("How to Stack Fast Food Coupons", "Today\u2019s Best Fast Food Apps",
                "Birthday Freebies Worth Signing Up For"), AppHost.rows(list));

        TipsActivity tips = AppHost.tap(list, 1, TipsActivity.class);
        // TipsActivity puts the article's title in the action bar, so waiting for that title means
        // the article has been read.
        AppHost.waitFor(() -> "Today\u2019s Best Fast Food Apps".equals(String.valueOf(tips.getActionBar().getTitle())));
        assertEquals("Ordering ahead in a chain's app is the easiest way to find its weekly deals.",
                ((TextView) tips.findViewById(R.id.tv_article)).getText().toString().trim());
        // Opening an article does not count toward the interstitial, so clickCount stays absent or
        // zero.
        assertEquals(0, activity.getSharedPreferences("adPrefs", 0).getInt("clickCount", 0));

        shadowOf(tips).clickMenuItem(R.id.action_share);
        // Here share goes straight to the chooser, without the print dialog that the coupon screen
        // shows. The text sent is the article's url.
        Intent send = shadowOf(tips).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://deals.example/todays-best-apps/", send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(tips).clickMenuItem(android.R.id.home);
        assertTrue(tips.isFinishing());
    }

    @Test
    public void articleShareBeforeTheArticleIsReadSendsNothing() {
        // Built without extras, so there is no article and share must start nothing.
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        shadowOf(tips).clickMenuItem(R.id.action_share);
        assertNull(shadowOf(tips).getNextStartedActivity());
    }

    @Test
    public void aboutShowsWhatTheAppIs() throws Exception {
        MainActivity activity = AppHost.start();
        // About is the third row, and choosing it starts AboutActivity instead of swapping the
        // list.
        choose(activity, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        Activity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        // The about layout's root is the first child of the content frame, and its second child is
        // expected to show the about_text string.
        ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), ((TextView) page.getChildAt(1)).getText().toString());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

}
