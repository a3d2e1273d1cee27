/*
 * Checks when MainActivity shows its Cookies notice, faking the SIM and network country through
 * Robolectric's telephony shadow and changing the JVM default time zone. The first test closes the
 * notice with its neutral button, then checks that a second start shows no new dialog, so closing
 * it is remembered across launches. The second test calls showCookieHint directly: a listed
 * country on either the SIM or the network turns it on, as does a European or UTC zone.
 */
package com.Lorretia.FastFoodCoupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CookieNoticeTest {

    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    /**
     * Sets both country codes the app can read; the second test shows that either one alone is
     * enough.
     */
    private static void phone(String simCountry, String networkCountry) {
        ShadowTelephonyManager phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
        phone.setSimCountryIso(simCountry);
        phone.setNetworkCountryIso(networkCountry);
    }

    @Test
    public void shownAtStartUntilClosed() throws Exception {
        phone("de", "de");
        AppHost.start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cookies", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // An unchanged count of shown dialogs after the second start means the closed notice was
        // not shown again.
        int shown = ShadowDialog.getShownDialogs().size();
        AppHost.start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void shownForAListedCountryAEuropeanOrShortTimeZone() throws Exception {
        MainActivity activity = AppHost.start();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        phone("us", "us");
        assertFalse(activity.showCookieHint());
        // Upper-case DE is expected to count as well, so the country check must not depend on
        // case.
        phone("DE", "us");
        assertTrue(activity.showCookieHint());
        phone("us", "fr");
        assertTrue(activity.showCookieHint());

        phone("us", "us");
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        assertTrue(activity.showCookieHint());
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertTrue(activity.showCookieHint());
    }

}
