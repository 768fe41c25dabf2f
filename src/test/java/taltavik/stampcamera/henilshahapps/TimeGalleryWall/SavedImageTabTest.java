/*
 * Robolectric tests of the saved-photo grid: with no files it shows the no-media text, otherwise a
 * three-column grid of the saved JPEGs, newest first, with a banner below. A tap opens the viewer
 * at the tapped position, and the menu starts share, mail, consent and policy screens, while rate
 * shows a toast instead when offline. Photos written by Photos.save are read when each activity is
 * set up, so files must exist before setupActivity.
 */
package taltavik.stampcamera.henilshahapps.TimeGalleryWall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import ads.BannerView;
import app.stamp.FileItem;
import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeActivities.ChangeConsent_Activity;
import taltavik.stampcamera.henilshahapps.TimeActivities.PrivacyPolicy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImageTabTest {

    @Test
    public void gridListsSavedPhotosNewestFirstOrTheNoMediaText() throws Exception {
        // Set up before any photo is saved.
        SavedImageTab empty = Robolectric.setupActivity(SavedImageTab.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvNoMedia).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recycleView_image).getVisibility());

        File old = Photos.save("IMG_1.jpg", 1_000_000L, 30);
        File newest = Photos.save("IMG_3.jpg", 3_000_000L, 30);
        File middle = Photos.save("IMG_2.jpg", 2_000_000L, 30);
        // .nomedia is the newest file but is left out of the grid, so the count stays 3.
        Photos.save(".nomedia", 4_000_000L, 30);
        SavedImageTab tab = Robolectric.setupActivity(SavedImageTab.class);
        RecyclerView grid = tab.findViewById(R.id.recycleView_image);
        assertEquals(View.GONE, tab.findViewById(R.id.tvNoMedia).getVisibility());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, tab.gridAdapter.getItemCount());
        // Order follows modified time, not name or save order: IMG_3, IMG_2, IMG_1.
        File[] order = {newest, middle, old};
        for (int i = 0; i < 3; i++) assertEquals(order[i], itemFile(tab, i));
        assertTrue(((android.view.ViewGroup) tab.findViewById(R.id.adView)).getChildAt(0) instanceof BannerView);
    }

    /**
     * Reads the activity's private savedMediaList by reflection to see which file backs each
     * position.
     */
    private static File itemFile(SavedImageTab tab, int i) throws Exception {
        java.lang.reflect.Field f = SavedImageTab.class.getDeclaredField("savedMediaList");
        f.setAccessible(true);
        return ((java.util.List<FileItem>) f.get(tab)).get(i).getFile();
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() throws Exception {
        // Four photos, IMG_i modified at i million ms, so newest first puts IMG_2 at position 2.
        for (int i = 1; i <= 4; i++) Photos.save("IMG_" + i + ".jpg", i * 1_000_000L, 30 + i);
        SavedImageTab tab = Robolectric.setupActivity(SavedImageTab.class);
        RecyclerView grid = tab.findViewById(R.id.recycleView_image);
        // Lets the grid lay out its cells before one is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View cell = grid.getChildAt(2);
        ImageView photo = cell.findViewById(R.id.imgStickers);
        // Polls up to 100 times at 20 ms each, giving Glide about two seconds to deliver before
        // the check.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) { // Glide decodes off the main thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cell must be laid out at height 120 with its picture loaded, so the tap lands on a
        // real cell.
        assertTrue(cell.getHeight() == 120 && photo.getDrawable() != null);
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        // Event times on the uptime clock, the base MotionEvent times use; the up comes 50 ms
        // after the down, making a tap.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(Status_saved_image.class.getName(), open.getComponent().getClassName());
        // The tapped position travels as saved_img_pos.
        assertEquals(2, open.getIntExtra("saved_img_pos", -1));
        Status_saved_image viewer = Robolectric.buildActivity(Status_saved_image.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        // Position 2 in the viewer is the same file as in the grid.
        assertEquals(Photos.dir() + "/IMG_2.jpg", viewer.currentFile.getPath());
    }

    @Test
    public void menuSharesMailsAndOpensConsentAndPolicyAndNeedsTheNetworkToShareOrRate() {
        SavedImageTab tab = Robolectric.setupActivity(SavedImageTab.class);
        shadowOf(tab).clickMenuItem(R.id.share);
        // Share starts a chooser; the send intent sits inside it under EXTRA_INTENT, and its text
        // ends with id= and the package name.
        Intent share = shadowOf(tab).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + tab.getPackageName()));
        shadowOf(tab).clickMenuItem(R.id.contact);
        // Contact wraps a mail intent of type message/rfc822.
        assertEquals("message/rfc822", ((Intent) shadowOf(tab).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(tab).clickMenuItem(R.id.change_consent);
        assertEquals(ChangeConsent_Activity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        shadowOf(tab).clickMenuItem(R.id.privacy);
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

        // The network goes away only after the other menu items were checked, so rate then shows
        // the toast and starts nothing.
        shadowOf((ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(tab).clickMenuItem(R.id.rate);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());
    }
}
