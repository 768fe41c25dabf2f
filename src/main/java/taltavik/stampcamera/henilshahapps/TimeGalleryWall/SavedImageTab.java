/*
 * Shows the .jpg files in the StorySaver folder under the public Downloads directory as a
 * three-column grid, with an optional adaptive banner above it. onCreate sets up the toolbar, adds
 * the banner when MyApplication.adsEnabled is true, then runs initViews to list the files, fill
 * the grid adapter and register the tap handler. onResume lists the folder again on every return,
 * swaps the fresh items into the adapter and chooses between the grid and an empty-folder message.
 * A tapped tile opens Status_saved_image with only its position, which that screen resolves
 * against its own listing of the same folder.
 */
package taltavik.stampcamera.henilshahapps.TimeGalleryWall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fennolia.RecyclerTouchListener;
import app.stamp.FileItem;
import app.stamp.FileUtils;
import app.stamp.ImageAdapter;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.List;

import ads.BannerRequest;
import ads.BannerSize;
import ads.BannerView;

import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeActivities.ChangeConsent_Activity;
import taltavik.stampcamera.henilshahapps.TimeActivities.MyApplication;
import taltavik.stampcamera.henilshahapps.TimeActivities.PrivacyPolicy;

public class SavedImageTab extends androidx.appcompat.app.AppCompatActivity {


    private RecyclerView recyclerView;
    private TextView noMediaText;
    ImageAdapter gridAdapter;
    /**
     * Set once in loadSavedMedia. onResume hands fresh listings straight to the adapter and leaves
     * this field as it was.
     */
    private List<FileItem> savedMediaList;
    FileUtils mediaActions;
    /**
     * Read from the pref_ads preferences in onCreate; it is 0 when the key was never written.
     */
    int adsConst;
    /**
     * The banner view is added into this container.
     */
    RelativeLayout adContainer;

    /**
     * mediaActions must exist before loadSavedMedia uses it, and recyclerView must be found before
     * the adapter and touch listener are attached, so the order here matters.
     */
    private void initViews() {
        mediaActions = new FileUtils();
        noMediaText = (TextView) findViewById(R.id.tvNoMedia);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView_image);
        loadSavedMedia();
        setupRecyclerView();
    }

    private BannerSize buildAdSize() {
        // The default display's metrics supply the screen width in pixels and the density used to
        // convert it.
        final Display display = getWindowManager().getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        final float widthPixels = outMetrics.widthPixels;
        final float density = outMetrics.density;
        // Banner width in dp across the full screen
        final int adWidth = (int) (widthPixels / density);
        // Example: 1080 px wide at density 2.75 gives 392 dp (1080 / 2.75 = 392.7, truncated), and
        // the ad library picks a banner height for that width.
        return BannerSize.anchoredAdaptive(this, adWidth);
    }

    private void setupRecyclerView() {
        // RecyclerTouchListener turns touches on the grid into item callbacks carrying the tile
        // position. Long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new callbacks.ItemClickCallback() {
            @Override
            public void onItemLongClick(View view, int i) {
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SavedImageTab.this, Status_saved_image.class);
                // Only the index is passed. The viewer lists the same folder itself, so the two
                // listings must stay built from the same path and filter for the index to reach
                // the tapped file.
                intent.putExtra("saved_img_pos", position);
                startActivity(intent);
            }
        }));
    }

    // Network extras asking for non-personalized ads
    public Bundle createAdExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void loadSavedMedia() {
        // The path is the public Downloads directory plus /StorySaver/, filtered to the .jpg
        // extension, with an empty third argument.
        savedMediaList = mediaActions
                .listFileItems(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getPath().toString() + "/StorySaver/", ".jpg",
                "");
        // Three tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        recyclerView.invalidateItemDecorations();
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with this list; later refreshes replace its items through setItems.
        gridAdapter = new ImageAdapter(savedMediaList, this);
        recyclerView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must provide toolbar, adView, tvNoMedia and recycleView_image, since all of
        // them are looked up by id.
        setContentView(R.layout.item_select_tab);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);

        adsConst = getSharedPreferences("pref_ads", Context.MODE_PRIVATE).getInt("ads_const", 0);
        adContainer = (RelativeLayout) findViewById(R.id.adView);
        // With ads disabled no banner view is created and the container stays empty.
        if (MyApplication.adsEnabled) {
            BannerView adView;
            BannerRequest.Builder requestBuilder;
            // ads_const 0 loads a plain request, any other value adds the non-personalized extras
            if (adsConst == 0) {
                // Both branches build and attach the view the same way; only the request builder
                // differs.
                adView = new BannerView(this);
                adView.setAdSize(buildAdSize());
                adView.setAdUnitId(MyApplication.bannerAdUnitId);
                adContainer.addView(adView);
                requestBuilder = new BannerRequest.Builder();
            } else {
                adView = new BannerView(this);
                adView.setAdSize(buildAdSize());
                adView.setAdUnitId(MyApplication.bannerAdUnitId);
                adContainer.addView(adView);
                requestBuilder = new BannerRequest.Builder().addNetworkExtras(AdMobAdapter.class, createAdExtras());
            }
            // loadAd starts the request asynchronously, so the grid is built right after without
            // waiting for the ad.
            adView.loadAd(requestBuilder.build());
        }

        // Runs after the banner setup, so the grid is filled whether or not ads are on.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.moremenu, menu);
        return true;
    }

    /**
     * Shares the menu resource with the other screens: share and rate check the network first,
     * contact sends mail, and consent and privacy open their screens with CLEAR_TOP.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        Intent actionIntent;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.share:
                if (isNetworkAvailable()) {
                    actionIntent = new Intent(Intent.ACTION_SEND);
                    actionIntent.setType("text/plain");
                    actionIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I\'m using a TimeStamp Camera Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
                try {
                    startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                    return true;
                } catch (ActivityNotFoundException unused) {
                    return true;
                }
            case R.id.change_consent:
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
    public void onResume() {
        super.onResume();
        // The adapter is null only before initViews, which onCreate always runs first. The grid is
        // therefore refreshed on a normal start too, and again after returning from the viewer,
        // which picks up its deletions.
        if (gridAdapter != null) {
            gridAdapter.setItems(mediaActions.listFileItems(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getPath().toString() +
                            "/StorySaver/",
                    ".jpg", ""));
            // Example: after the last image is deleted in the viewer, the count is 0, so the grid
            // is hidden and the no-media string is shown.
            if (gridAdapter.getItemCount() == 0) {
                noMediaText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noMediaText.setText(getResources().getString(R.string.saved_status_nomedia));
            } else if (gridAdapter.getItemCount() != 0) {
                noMediaText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

}
