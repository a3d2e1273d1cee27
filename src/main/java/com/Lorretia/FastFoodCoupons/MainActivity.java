/*
 * Hosts the coupon list and the tips list behind a navigation drawer, sends action-bar search text
 * to MainFragment's filtering, and counts coupon taps to decide when to show a full-screen
 * interstitial ad. The drawer's first entry swaps in a fresh MainFragment and the second a
 * TipsFragment, setting isArticles so that onPrepareOptionsMenu leaves out the search menu. The
 * third entry opens AboutActivity. clickCount lives in the "adPrefs" preferences file, so the tap
 * count carries across launches. On each start, showCookieHint uses the saved flag, the SIM and
 * network country and the time zone to decide whether to show a notice dialog.
 */
package com.Lorretia.FastFoodCoupons;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mTitles;
    /**
     * The fragment that receives search queries; selectItem replaces it when the coupon list is
     * reopened.
     */
    private MainFragment mainFragment;

    private InterstitialAd mInterstitialAd;
    /**
     * Taps since the last interstitial, restored from adPrefs in onCreate and written back on
     * every tap.
     */
    private int clickCount = 0;
    private SharedPreferences adPrefs;
    /**
     * True while the tips list is shown; onPrepareOptionsMenu adds the search menu only when this
     * is false.
     */
    private boolean isArticles = false;

    @Override
    public void onStart() {
        super.onStart();
        if (showCookieHint()) {
            // The same file that showCookieHint reads.
            final SharedPreferences cookieSettings = getSharedPreferences("localPreferences", MODE_PRIVATE);
            // Only the Close message button stores termsAccepted. Leaving the dialog any other way
            // leaves the flag unset, so the dialog is shown again on the next start.
            new AlertDialog.Builder(this).setTitle("Cookies").setMessage("We use device identifiers to personalize content and ads and share such identifiers with our advertising partners.\n" +
                    "Note: Currently we only feature restaurants located in the US."
            ).setNeutralButton("Close message", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    cookieSettings.edit().putBoolean("termsAccepted", true).apply();
                }
            }).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adPrefs = getSharedPreferences("adPrefs", MODE_PRIVATE);
        // Restores the saved tap count so the interstitial schedule continues across launches.
        clickCount = adPrefs.getInt("clickCount", 0);
        // Look up the AdView as a resource and load a request.
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Starts loading the first interstitial now, so it may be ready by the time the tap
        // threshold is reached.
        requestNewInterstitial();

        mainFragment = new MainFragment();
        // The initial list is kept in mainFragment so search text reaches the fragment that is on
        // screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mainFragment).commit();

        mTitles = getResources().getStringArray(R.array.titles_array);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);

        // One icon per drawer entry, in the same order that selectItem handles positions.
        int icons[] = {R.drawable.ic_coupons, R.drawable.ic_article, R.drawable.ic_about};
        mDrawerList.setAdapter(new menuAdapter(this, mTitles, icons));
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mTitle = mDrawerTitle = getTitle();

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Toggles the drawer from the home button. On open and close it swaps the action-bar title
        // and rebuilds the options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.app_name,  /* "open drawer" description */
                R.string.app_name  /* "close drawer" description */
        ) {


            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getSupportActionBar().setTitle(mTitle);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Left empty, so setTitle calls here, including the one in selectItem, do not change the
     * title. The drawer callbacks set the action-bar title directly.
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public boolean onQueryTextChange(String text) {

        // Empty text is passed as null, which makes the fragment restore its full list or its
        // error state instead of filtering.
        if (text.length() > 0)
            mainFragment.searchQuery(text);
        else
            mainFragment.searchQuery(null);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // Filtering already happens on every text change, so submitting adds nothing.
        return false;
    }

    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectItem(position);
            // Rebuilds the menu so onPrepareOptionsMenu sees the isArticles value that selectItem
            // just set.
            invalidateOptionsMenu();
        }
    }

    /**
     * Positions 0 to 2 match the drawer entries. The same position also indexes mTitles, so it
     * must be within that array.
     */
    private void selectItem(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        switch (position) {

            case 0:
                mainFragment = new MainFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.container, mainFragment).commit();
                isArticles = false;
                break;

            case 1:
                fragmentManager.beginTransaction()
                        .replace(R.id.container, new TipsFragment()).commit();
                isArticles = true;
                break;

            // About opens a separate activity and leaves the current fragment and isArticles as
            // they were.
            case 2:
                Intent about = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(about);
                break;

        }
        // update selected item and title, then close the drawer
        mDrawerList.setItemChecked(position, true);
        setTitle(mTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!isArticles) {
            // The search menu is inflated only for the coupon list, and its SearchView reports
            // text changes to this activity.
            getMenuInflater().inflate(R.menu.main_menu, menu);
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView =
                    (SearchView) menu.findItem(R.id.menu_search).getActionView();
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            searchView.setQueryHint("Search Restaurants...");

            searchView.setOnQueryTextListener(this);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by MainFragment on each coupon tap. The ad is shown only when it is loaded and
     * clickCount is already above 2. Starting from 0, taps one to three raise the count to 3, and
     * the fourth tap shows the ad and resets the count to 0. While no ad is loaded the count keeps
     * rising, so the first tap after loading shows one.
     */
    public void clickedCoupon() {

        Log.e("clickCount", clickCount + " | " + mInterstitialAd.isLoaded());

        if (mInterstitialAd.isLoaded()) {
            if (clickCount > 2) {
                mInterstitialAd.show();
                // Begins loading the next interstitial right after showing one, ready for the next
                // threshold.
                requestNewInterstitial();
                clickCount = 0;
            } else {
                clickCount++;
            }
        } else {
            clickCount++;
        }
        // commit writes synchronously, so the count is stored before the coupon screen is started.
        adPrefs.edit().putInt("clickCount", clickCount).commit();
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Returns false once termsAccepted is stored. Otherwise it returns true as soon as the SIM or
     * network country is in eeaCC, or the time zone id is at least 10 characters and contains
     * "euro". If none of these match, it returns simcheck.
     */
    boolean showCookieHint() {
        if (getSharedPreferences("localPreferences", MODE_PRIVATE).getBoolean("termsAccepted", false)) {
            return false;
        } else {
            List<String> eeaCC = new ArrayList<>();
            eeaCC.add("AT");
            eeaCC.add("BE");
            eeaCC.add("BG");
            eeaCC.add("HR");
            eeaCC.add("CY");
            eeaCC.add("CZ");
            eeaCC.add("DK");
            eeaCC.add("EE");
            eeaCC.add("FR");
            eeaCC.add("GF");
            eeaCC.add("PF");
            eeaCC.add("TF");
            eeaCC.add("DE");
            eeaCC.add("GR");
            eeaCC.add("HU");
            eeaCC.add("IE");
            eeaCC.add("IT");
            eeaCC.add("LV");
            eeaCC.add("LT");
            eeaCC.add("LU");
            eeaCC.add("MT");
            eeaCC.add("NL");
            eeaCC.add("PL");
            eeaCC.add("PT");
            eeaCC.add("RO");
            eeaCC.add("SK");
            eeaCC.add("SI");
            eeaCC.add("ES");
            eeaCC.add("SE");
            eeaCC.add("FI");
            eeaCC.add("GB");

            /*
             * Show the hint unless the SIM country check completes; any later
             * failure or a short timezone id turns it back on.
             */
            boolean simcheck = true;

            /*
             * Check Sim Country. This will only trigger if they have a SIM card.
             */
            try {
                TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String countryCode = mTelephonyMgr.getSimCountryIso();
                if (countryCode != null && countryCode.length() == 2) {
                    countryCode = countryCode.toUpperCase();
                    for (int i = 0; i < eeaCC.size(); i++) {
                        if (eeaCC.get(i).equalsIgnoreCase(countryCode)) {
                            return true;
                        }
                    }
                }
                // Reached when the SIM lookup ran without throwing and found no match, including
                // an empty code or one that is not two letters.
                simcheck = false;
            } catch (Exception e) {
            }

            /*
             * Check Network Country.
             */
            try {

                /*
                 * Skip CDMA phones.
                 */
                TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // On CDMA phones the network check is skipped without changing simcheck.
                if (mTelephonyMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String countryCode = mTelephonyMgr.getNetworkCountryIso();
                    if (countryCode != null && countryCode.length() == 2) {
                        countryCode = countryCode.toUpperCase();
                        for (int i = 0; i < eeaCC.size(); i++) {
                            if (eeaCC.get(i).equalsIgnoreCase(countryCode)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure here turns the hint on even after a completed SIM check.
                simcheck = true;
            }

            /*
             * Final fallback. Check our timezone to see if we are in Europe.
             */

            try {

                String tz = TimeZone.getDefault().getID().toLowerCase();
                // Ids shorter than 10 characters, such as "UTC", turn the hint on. "Europe/Berlin"
                // lowercases to "europe/berlin", contains "euro" and returns true, while
                // "America/New_York" leaves simcheck as it was.
                if (tz.length() >= 10) {
                    if (tz.contains("euro")) {
                        return true;
                    }
                } else {
                    simcheck = true;
                }
            } catch (Exception e) {
                simcheck = true;
            }
            try {

                String tz = TimeZone.getDefault().getID().toLowerCase();
                if (tz.length() >= 10) {
                    if (tz.contains("europe")) {
                        return true;
                    }
                } else {
                    simcheck = true;
                }
            } catch (Exception e) {
                simcheck = true;
            }

            // Example: SIM code "US", a non-CDMA network code "US" and zone "America/New_York"
            // give false. With the same network and zone but a SIM lookup that throws, simcheck
            // stays true and the result is true.
            return simcheck;
        }
    }


}
