/*
 * Pages through the .jpg files in the StorySaver Downloads folder full screen, with buttons to
 * delete, set as or share the image on screen. initViews lists the folder, resolves the starting
 * file from the saved_img_pos extra, wires the buttons and builds the pager. onResume then moves
 * the pager to that start. A page-change listener keeps currentPosition and currentFile on the
 * visible page, and delete, set-as and share all act on currentFile. Delete removes the file and
 * lists the folder again, then rebuilds the pager or closes the screen when nothing is left.
 */
package taltavik.stampcamera.henilshahapps.TimeGalleryWall;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.stamp.DepthPageTransformer;
import app.stamp.FileItem;
import app.stamp.FileUtils;
import app.stamp.ImagePagerAdapter;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeActivities.ChangeConsent_Activity;
import taltavik.stampcamera.henilshahapps.TimeActivities.PrivacyPolicy;

public class Status_saved_image extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {


    public FileUtils mediaActions;
    LinearLayout deleteButton;
    LinearLayout shareButton, setAsButton;
    ImagePagerAdapter pagerAdapter;
    /**
     * Rebuilt from the folder in initViews and after each delete. The page listener indexes into
     * it, so it must hold the same entries as the adapter's pages.
     */
    public List<FileItem> mediaList;
    private ViewPager pager;
    /**
     * Index of the visible page. It starts at the intent extra, or 0 when the extra is missing.
     */
    public int currentPosition;
    /**
     * The file that delete, set-as and share act on.
     */
    File currentFile;

    private void initViews() {

        mediaList = new ArrayList<>();
        mediaList.clear();
        mediaActions = new FileUtils();
        // Same path and filter as the grid screen, so the tapped tile's position points at the
        // same file as long as the folder has not changed.
        mediaList = mediaActions.listFileItems(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath().toString() + "/StorySaver/", ".jpg", "");
        currentPosition = getIntent().getIntExtra("saved_img_pos", 0);
        // get throws IndexOutOfBoundsException when the position is outside the list, for example
        // when the folder is empty or a file was removed after the grid was built.
        currentFile = mediaList.get(currentPosition).getFile();

        deleteButton = (LinearLayout) findViewById(R.id.FabDelete);
        shareButton = (LinearLayout) findViewById(R.id.FabShare);
        setAsButton = (LinearLayout) findViewById(R.id.FabSetAs);
        pager = (ViewPager) findViewById(R.id.pager);
        // The buttons are looked up just above, so none of them is null when the listeners are
        // set.
        setClickListeners();
        setupPager(mediaList);
    }

    private void setClickListeners() {
        // Listeners are not set when the activity is already finishing.
        if (!isFinishing()) {
            deleteButton.setOnClickListener(this);
            setAsButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            // A click on the pager also reaches onClick, where its id falls to the default case.
            pager.setOnClickListener(this);
        }
    }

    /**
     * The view is the tapped delete button, which also anchors the Snackbar.
     */
    private void showDeleteDialog(View view) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialogmsg);
            builder.setCancelable(true);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The file is removed before the folder is listed again, so the new list no
                    // longer contains it.
                    mediaActions.deleteRecursive(currentFile);
                    mediaList = mediaActions.listFileItems(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getPath().toString() + "/StorySaver/",
                            ".jpg", "");

                    // Close the viewer once no saved image is left
                    if (mediaList.size() > 0) {
                        setupPager(mediaList);
                    } else {
                        finish();
                    }
                    // The Snackbar is shown even when finish was just called for an empty folder.
                    Snackbar.make(view, getResources().getString(R.string.delete_text), Snackbar.LENGTH_SHORT).show();
                    if (dialogInterface != null) {
                        dialogInterface.cancel();
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (dialogInterface != null) {
                        dialogInterface.cancel();
                    }
                }
            });
            // The dialog is cancelable, so the back key or a tap outside closes it without
            // deleting.
            builder.create().show();
        }
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void setupPager(List<FileItem> list) {
        // The adapter reads the mediaList field, which is the same list passed as the argument at
        // each call.
        pagerAdapter = new ImagePagerAdapter(this,getSupportFragmentManager() , mediaList);

        // With false, pages draw in normal order, and DepthPageTransformer animates each page as
        // it scrolls.
        pager.setPageTransformer(false, new DepthPageTransformer());
        pager.invalidate();
        pager.setAdapter(pagerAdapter);
        // Keep the position and file of the shown page in sync for delete, set-as and share
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe this reports the leftmost visible page, so the fields can point
                // at the page being left until onPageSelected fires.
                currentPosition = position;
                currentFile = mediaList.get(position).getFile();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping from page 2 to page 3 ends with currentPosition 3 and
                // currentFile the fourth listed file.
                currentPosition = position;
                currentFile = mediaList.get(position).getFile();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Dispatches by view id; the pager and any other id do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.FabDelete:
                showDeleteDialog(view);
                return;
            case R.id.FabSetAs:
                // Set-as and share both act on currentFile, the file of the page on screen.
                mediaActions.setAs(this, this, currentFile);
                return;
            case R.id.FabShare:
                mediaActions.shareFile(this, this, currentFile);
                return;
            default:
                return;
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.screen_status_image);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        // initViews is skipped when the activity is already finishing, so no listing or pager is
        // built.
        if (!isFinishing()) {
            initViews();
        }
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
        // Handled items return true: up and home close the screen, share and rate need a network
        // or show a toast, and a missing mail app is caught.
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
        // On first start the pager is still at page 0 here, so this call opens the tapped image.
        // After returning from set-as or share, it restores the last page shown.
        pager.setCurrentItem(currentPosition);
    }
}
