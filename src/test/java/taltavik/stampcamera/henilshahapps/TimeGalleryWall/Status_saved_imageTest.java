/*
 * Robolectric tests of the saved-photo viewer and the FileUtils helpers. The viewer is opened at a
 * position passed as saved_img_pos over the photos in the StorySaver folder, newest first. Its
 * delete button asks before removing the shown file, then relists, and finishes once none are
 * left. Share and set-as each start a chooser whose inner intent carries the shown photo, as a
 * provider URI for share and as the MediaStore URI for set-as. FileUtils is checked for its suffix
 * filter, the entries it skips and its size text.
 */
package taltavik.stampcamera.henilshahapps.TimeGalleryWall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import app.stamp.FileUtils;
import host.HostStandIns;
import taltavik.stampcamera.henilshahapps.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Status_saved_imageTest {

    /**
     * Builds the viewer with only the position extra and idles so its pager and first page settle.
     */
    private static Status_saved_image open(int position) {
        Intent intent = new Intent().putExtra("saved_img_pos", position);
        Status_saved_image viewer = Robolectric.buildActivity(Status_saved_image.class, intent).setup().get();
        idle();
        return viewer;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Clicks a button, checks that a chooser was started, and returns the intent the chooser
     * wraps.
     */
    private static Intent chosen(Status_saved_image viewer, int button) {
        viewer.findViewById(button).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void deleteAsksRemovesTheShownPhotoRelistsAndClosesOnTheLast() throws Exception {
        File older = Photos.save("IMG_1.jpg", 1_000_000L, 30);
        File newer = Photos.save("IMG_2.jpg", 2_000_000L, 30);
        // Position 0 is the newer photo.
        Status_saved_image viewer = open(0);
        viewer.findViewById(R.id.FabDelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancel leaves the file in place.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(newer.exists());

        viewer.findViewById(R.id.FabDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(newer.exists());
        // After deleting, the pager is rebuilt from the folder with one page, now showing the
        // older photo.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(older, viewer.currentFile);
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.FabDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(older.exists());
        // Deleting the last photo closes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void pagesShowTheirPhotosAndShareAndSetAsSendTheShownOne() throws Exception {
        HostStandIns.install(RuntimeEnvironment.getApplication());
        // one storage root, as on a phone (Robolectric keeps the public folders apart from it)
        ShadowEnvironment.setExternalStorageDirectory(Photos.dir().getParentFile().getParentFile().toPath());
        Photos.save("IMG_1.jpg", 1_000_000L, 30);
        // Widths 30, 50 and 70 with height 40 give shapes of 0.75, 1.25 and 1.75, so the drawn
        // ratio tells which file a page shows.
        File second = Photos.save("IMG_2.jpg", 2_000_000L, 50);
        Photos.save("IMG_3.jpg", 3_000_000L, 70);
        // Indexes only IMG_2 in MediaStore, so set-as has a content URI to find for it.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, second.getAbsolutePath());
        Uri indexed = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        Status_saved_image viewer = open(0);
        ViewPager pager = viewer.findViewById(R.id.pager);
        // Position 1, newest first, is IMG_2.
        pager.setCurrentItem(1);
        idle();
        // instantiateItem on a page already created returns its existing fragment, whose view
        // holds the image.
        ImageView shown = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.swipeImage);
        // Polls up to 100 times at 50 ms each for the decoded drawable.
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        // 50/40 = 1.25 within 0.05 confirms that page 1 draws IMG_2.
        assertEquals(50 / 40f, shown.getDrawable().getIntrinsicWidth() / (float) shown.getDrawable().getIntrinsicHeight(), 0.05f);
        assertEquals(second, viewer.currentFile);

        Intent share = chosen(viewer, R.id.FabShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends a URI from the app's file provider, with the file name under the story_saver
        // path.
        assertEquals(Uri.parse("content://taltavik.stampcamera.henilshahapps.provider/story_saver/IMG_2.jpg"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent setAs = chosen(viewer, R.id.FabSetAs);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Set-as sends the MediaStore URI inserted above rather than the provider URI.
        assertEquals(indexed, setAs.getData());
    }

    @Test
    public void fileUtilsFilterAndSizeRules() throws Exception {
        File jpg = Photos.save("a.jpg", 1_000L, 10);
        Photos.save("b.png", 2_000L, 10);
        Photos.save(".nomedia", 3_000L, 10);
        // A directory whose name ends in .jpg, to show that directories are not listed.
        new File(Photos.dir(), "sub.jpg").mkdir();
        FileUtils utils = new FileUtils();
        String dir = Photos.dir().getPath();
        // Only a.jpg matches .jpg; the directory and .nomedia are skipped.
        assertEquals(1, utils.listFileItems(dir, ".jpg", "").size());
        assertEquals(jpg, utils.listFileItems(dir, ".jpg", "").get(0).getFile());
        // Two empty suffixes list both images but not .nomedia or the directory.
        assertEquals(2, utils.listFileItems(dir, "", "").size());
        assertEquals(2, utils.listFileItems(dir, ".jpg", ".png").size());
        // An empty first suffix with .png lists nothing.
        assertEquals(0, utils.listFileItems(dir, "", ".png").size());
        // A missing folder yields an empty list, not an exception.
        assertEquals(0, utils.listFileItems(dir + "/missing", "", "").size());
        // A file with no MediaStore row gives null.
        assertNull(FileUtils.getMediaUri(RuntimeEnvironment.getApplication(), new File(dir, "gone.jpg")));
        // 1024 still shows as bytes, 1536 as 1.50 KB and 2 << 20 (2097152) as 2.00 MB, each with
        // two decimals.
        assertEquals("1024.00 Bytes", FileUtils.formatSize(1024));
        assertEquals("1.50 KB", FileUtils.formatSize(1536));
        assertEquals("2.00 MB", FileUtils.formatSize(2L << 20));
    }
}
