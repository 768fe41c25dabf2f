/*
 * Hosts a three-tab settings screen whose date-time, signature and camera setting fragments sit in
 * a ViewPager bound to an icon-only TabLayout. onCreate installs the toolbar as action bar, then
 * initViewPagerAndTabs builds the adapter, binds the tabs and sets their icons. The tab index is
 * the shared key: the insertion order in setupViewPager decides which fragment sits at each index,
 * and setTabIcons, onColorSelected and the adapter's instantiateItem all assume 0 is date-time and
 * 1 is signature. A color picked in a color dialog is saved to preferences under a per-tab key and
 * then handed to the matching fragment.
 */
package taltavik.stampcamera.henilshahapps.TimeActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import app.stamp2.PrefsHelper;
import app.settings.CameraSettingsFragment;
import app.settings.DateTimeSettingsFragment;
import app.settings.SignatureSettingFragment;
import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeActivities.ChangeConsent_Activity;
import taltavik.stampcamera.henilshahapps.TimeActivities.PrivacyPolicy;

public class StampSettingScreen extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener, ColorPickerDialogListener {

    /**
     * Each field first points at the fragment created in setupViewPager, and instantiateItem
     * re-points it at the instance the pager really shows; onColorSelected calls into these.
     */
    CameraSettingsFragment settingsFragment;
    SignatureSettingFragment signatureFragment;
    DateTimeSettingsFragment timeFragment;
    TabLayout tabLayout;
    ViewPager viewPager;


    /**
     * Icons follow the order from setupViewPager: 0 date-time, 1 signature, 2 camera settings. The
     * adapter holds exactly three pages, so only these indices reach the switch.
     */
    private void setTabIcons() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            int tabIconResId = -1;
            switch (i) {
                case 0:
                    tabIconResId = R.drawable.tim;
                    break;
                case 1:
                    tabIconResId = R.drawable.sig;
                    break;
                case 2:
                    tabIconResId = R.drawable.set;
                    break;
            }
            // The loop bound keeps i below the tab count, so getTabAt never returns null here.
            tabLayout.getTabAt(i).setIcon(tabIconResId);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages belong to the activity's support fragment manager, which saves them and restores
        // them when the activity is recreated.
        StampPagerAdapter adapter = new StampPagerAdapter(this.getSupportFragmentManager());

        // The assignment inside the call keeps a field reference to each new fragment. The order
        // of these three calls fixes each tab's index.
        adapter.addFragment((timeFragment = new DateTimeSettingsFragment()));
        adapter.addFragment((signatureFragment = new SignatureSettingFragment()));
        adapter.addFragment((settingsFragment = new CameraSettingsFragment()));

        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow closes the screen the same way the back key does.
        onBackPressed();
        return true;
    }


    /**
     * Nothing happens when a color dialog closes without a pick.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

    public void initViewPagerAndTabs() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager rebuilds the tabs from the adapter with the empty titles from
        // getPageTitle. Icons must therefore be set after this call, or they would be lost.
        tabLayout.setupWithViewPager(viewPager);
        setTabIcons();
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // The chosen color applies to the stamp of the tab currently shown
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                // The color is stored under TimeStampColor, then the dialog id and the color go to
                // the fragment unchanged.
                PrefsHelper.putInt(this, "TimeStampColor", color);
                timeFragment.updateStampColor(dialogId, color);
                return;
            case 1:
                PrefsHelper.putInt(this, "SignatureStampColor", color);
                signatureFragment.updateSelectedColor(dialogId, color);
                return;
            // Index 2, the camera settings tab, has no stamp color, so the pick is dropped.
            default:
                return;
        }
    }

    public boolean isNetworkAvailable() {
        // The active network comes from the system connectivity service. Null means no network,
        // and a network that is still connecting counts as available.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        Intent actionIntent;
        // Each handled item returns true to stop further dispatch. Only unknown ids reach the
        // framework default.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.share:
                // Share and rate need a network. Without one, a short toast is shown centered on
                // screen.
                if (isNetworkAvailable()) {
                    actionIntent = new Intent(Intent.ACTION_SEND);
                    actionIntent.setType("text/plain");
                    // The link is built from this app's package name, so it always matches the
                    // installed app.
                    actionIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I\'m using a TimeStamp Camera Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // createChooser shows the app picker even when the user has a default sharing
                    // app.
                    startActivity(Intent.createChooser(actionIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.rate:
                if (isNetworkAvailable()) {
                    actionIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK opens the store page in its own task rather than on top of this
                    // screen.
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(actionIntent);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.contact:
                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                mailIntent.setType("message/rfc822");
                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@developer.example"});
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                mailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // When no app can take the mail intent, the ActivityNotFoundException is caught
                // and the item still counts as handled.
                try {
                    startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                    return true;
                } catch (ActivityNotFoundException unused) {
                    return true;
                }
            case R.id.change_consent:
                // CLEAR_TOP brings an existing instance of the target in this task forward and
                // removes the activities above it, instead of stacking a second copy.
                intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.privacy:
                intent = new Intent(getApplicationContext(), PrivacyPolicy.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * The toolbar must be set as the action bar before getSupportActionBar() is used, or there is no bar to
     * configure.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.screen_stamp_setting);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);

        // Must run after setContentView, because it finds the pager and the tabs by id.
        initViewPagerAndTabs();
    }

    /**
     * Keeps the page fragments in insertion order; getCount and getItem read straight from this
     * list.
     */
    class StampPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<Fragment>();

        public StampPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // This is 3 once setupViewPager has added its fragments.
            return this.fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Empty titles leave the tabs showing icons only.
            return "";
        }

        @Override
        public Fragment getItem(int i) {
            // The superclass calls this only when its manager holds no fragment for the position.
            // For example, after a rotation the restored pages are reused and the new list entries
            // are never attached.
            return this.fragmentList.get(i);
        }

        /**
         * After a recreation the pager shows the fragments the manager restored, not the new ones
         * from setupViewPager, so the fields are pointed at the page actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            Fragment fragment = (Fragment) super.instantiateItem(container, i);
            // Position 2 needs no field update because onColorSelected never calls the camera
            // fragment.
            if (i == 0) {
                timeFragment = (DateTimeSettingsFragment) fragment;
            } else if (i == 1) {
                signatureFragment = (SignatureSettingFragment) fragment;
            }
            return fragment;
        }

        public void addFragment(Fragment fragment) {
            this.fragmentList.add(fragment);
        }
    }

}
