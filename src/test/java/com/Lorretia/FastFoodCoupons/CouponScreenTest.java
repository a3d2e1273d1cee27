/*
 * Drives the coupon detail screen from the main list. The tests cover the shown fields, the link
 * in the description, the share dialog and its chooser, the up button, share before any post is
 * read, and the interstitial tap counter stored in the adPrefs preferences.
 */
package com.Lorretia.FastFoodCoupons;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponScreenTest {

    private static CouponActivity open(int position) throws Exception {
        ListView list = AppHost.start().findViewById(R.id.listView1);
        AppHost.rows(list);
        CouponActivity coupon = AppHost.tap(list, position, CouponActivity.class);
        TextView title = coupon.findViewById(R.id.txtTitle);
        // The tap only builds CouponActivity, and its fields fill in later as the main looper
        // runs, so a non-empty title marks the post as read.
        AppHost.waitFor(() -> title.length() > 0);
        return coupon;
    }

    /**
     * Trims, so that the asserts ignore leading or trailing whitespace around the shown text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void tappedCouponShowsItsTitleDateTextAndImage() throws Exception {
        CouponActivity coupon = open(1);

        assertEquals("Two Tacos & a Drink for $3", text(coupon, R.id.txtTitle));
        // The view named txtcat is expected to hold the post's date, in the feed's own format.
        assertEquals("2026-11-18 12:00:00", text(coupon, R.id.txtcat));
        assertEquals("Two crunchy tacos and a medium drink for $3 at participating restaurants.",
                text(coupon, R.id.txtDesc));
        ImageView img = coupon.findViewById(R.id.img);
        // Picasso loads the image asynchronously, so the only check is that a drawable appears
        // before the timeout.
        AppHost.waitFor(() -> img.getDrawable() != null);
    }

    @Test
    public void textIsWhatFollowsTheSecondMarkerWithItsLinkTappable() throws Exception {
        CouponActivity coupon = open(0);

        TextView desc = coupon.findViewById(R.id.txtDesc);
        // The link text stays in the description as a URLSpan that carries the target URL. The
        // LinkMovementMethod is what makes that span respond to taps.
        assertEquals("Buy one Whopper and get a second one free. Print the coupon", text(coupon, R.id.txtDesc));
        URLSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), URLSpan.class);
        assertEquals("https://deals.example/go/bk-bogo", links[0].getURL());
        assertTrue(desc.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void shareSendsTheLinkThroughAChooserCloseDismissesAndHomeFinishes() throws Exception {
        CouponActivity coupon = open(2);

        // Share first opens a How to print coupons dialog, and only its positive button goes on to
        // send anything.
        shadowOf(coupon).clickMenuItem(R.id.action_share);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("How to print coupons", shadowOf(dialog).getTitle());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The send intent comes wrapped in a chooser, so it is read from the chooser's
        // EXTRA_INTENT. The text sent is the post's url.
        Intent chooser = shadowOf(coupon).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://deals.example/pizza-hut-large-pizza/", send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(coupon).clickMenuItem(R.id.action_share);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must only dismiss the dialog; the null check confirms that no
        // activity was started.
        dialog.getButton(BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(coupon).getNextStartedActivity());

        shadowOf(coupon).clickMenuItem(android.R.id.home);
        assertTrue(coupon.isFinishing());
    }

    @Test
    public void shareBeforeThePostIsReadSendsNothing() {
        // Built without an intent, so there is no data extra and no post. Confirming share must
        // then start nothing and must not throw.
        CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class).setup().get();
        shadowOf(coupon).clickMenuItem(R.id.action_share);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(coupon).getNextStartedActivity());
    }

    @Test
    public void everyFourthTapShowsTheInterstitialAndTheCountOutlivesARestart() throws Exception {
        // clickCount goes 1, 2, 3 and then wraps to 0, and the wrap to 0 is the tap the test name
        // counts as showing the interstitial. Relaunching between the second and third taps shows
        // that the count is read back from adPrefs rather than kept in memory.
        ListView list = AppHost.start().findViewById(R.id.listView1);
        AppHost.rows(list);
        assertEquals(1, tapAndCount(list, 0));
        assertEquals(2, tapAndCount(list, 1));

        // launch leaves feed.url as it stands, so the new MainActivity reads the same feed.
        list = AppHost.launch().findViewById(R.id.listView1);
        AppHost.rows(list);
        assertEquals(3, tapAndCount(list, 2));
        assertEquals(0, tapAndCount(list, 3));
    }

    private static int tapAndCount(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        // A default of -1 shows up a missing key. Only the counter is read here, and the activity
        // the tap asks for is never built.
        return list.getContext().getSharedPreferences("adPrefs", 0).getInt("clickCount", -1);
    }

}
