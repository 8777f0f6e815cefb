/*
 * Base screen class. Subclasses supply the layout, title and class list, and onCreate applies the
 * theme, content, title and banner visibility in that order. Every lifecycle callback and the back
 * press forward to AdManager only while isAdsEnabled is true. onStart logs a page view tagged with
 * getActivityType. Menu selections go to NavigationHelper first and reach the framework only when
 * it declines them.
 */
package com.mivorio.dev706873.app761994;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Base of the app's screens: theme, content, title, the About and Up items, the page view event,
 * and the ad lifecycle calls while ads are enabled.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether a screen's banner row is shown.
     */
    public static class AdHelper {
        /**
         * True when the activity has ads enabled and the placement isn't "none".
         */
        public boolean isBannerAllowed(MivorioActivity activity, String placement) {
            // Written as "none".equals, so a null placement counts as allowed instead of throwing.
            return activity.isAdsEnabled() && !"none".equals(placement);
        }
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract void setupContentView();

    protected abstract String getActivityTitle();

    public abstract String[] getActivityClassNames();

    protected String getIndexTitle() {
        return null;
    }

    /**
     * Null by default; AdsAnalyticsTest expects the page view for such a screen to carry only the
     * package map.
     */
    protected String getActivityType() {
        return null;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean shouldShowBannerAd() {
        return true;
    }

    protected boolean isAdsEnabled() {
        return AdManager.isAdsEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        // The content must exist before findViewById below can find the banner row.
        setupContentView();
        setTitle(getActivityTitle());
        // GONE removes the row from layout entirely; a layout without contentAdLayout is skipped.
        if (!shouldShowBannerAd()) {
            View bannerRow = findViewById(R.id.contentAdLayout);
            if (bannerRow != null) {
                bannerRow.setVisibility(View.GONE);
            }
        }
        // This comes after the content view is set, so the screen's views already exist when
        // AdManager receives the activity.
        if (isAdsEnabled()) {
            AdManager.onActivityCreated(this);
        }
    }

    /**
     * A detail screen gets the action bar's Up.
     */
    protected void setupNavigation() {
        // getSupportActionBar returns null under a theme without an action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The About item is added in code with the R.id.about id, so a selection arrives at
        // onOptionsItemSelected under that id.
        menu.add(Menu.NONE, R.id.about, Menu.NONE, R.string.about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The framework sees the item only when NavigationHelper returns false.
        return NavigationHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so returning to a screen logs another page view.
        AnalyticsHelper.trackPageView(getActivityType());
        if (isAdsEnabled()) {
            AdManager.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAdsEnabled()) {
            AdManager.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isAdsEnabled()) {
            AdManager.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isAdsEnabled()) {
            AdManager.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isAdsEnabled()) {
            AdManager.onActivityDestroyed(this);
        }
    }

    @Override
    public void onBackPressed() {
        // AdManager is told before super, which may finish the activity.
        if (isAdsEnabled()) {
            AdManager.onActivityBackPressed(this);
        }
        super.onBackPressed();
    }
}
