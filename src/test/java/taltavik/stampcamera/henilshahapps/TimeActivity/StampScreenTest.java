/*
 * Tests for the screen that stamps a picked photo. It asks for storage permission, opens a
 * GET_CONTENT picker wrapped in a chooser, and loads the chosen media-store image in the
 * background. The user can drag and rotate stamps. Saving writes a stamped JPEG into a StorySaver
 * folder under Downloads, adds it to the media store and shows a success dialog that can be turned
 * off. Every test starts from a blue 300x400 JPEG written in setUp, and the loading is awaited by
 * polling imageWidth.
 */
package taltavik.stampcamera.henilshahapps.TimeActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.stamp2.DateFormatter;
import app.stamp2.PermissionHelper;
import app.stamp2.PrefsHelper;
import host.HostStandIns;
import model.ImageRecord;
import taltavik.stampcamera.henilshahapps.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StampScreenTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Used both as the media-store DATE_TAKEN and as the value the stamp text must show formatted.
     */
    private static final long TAKEN = 1500000000000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final File photo = new File(app.getExternalFilesDir(null), "photo.jpg");

    @Before
    public void setUp() throws Exception {
        HostStandIns.install(app);
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        // Blue has a red channel of 0, which lets the save test tell stamp pixels from photo
        // pixels by red alone.
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    @After
    public void forgetRationale() throws Exception {
        // showRationale is a static int, reset to 0 after each test so that the next test starts
        // from no earlier denial.
        Field shown = PermissionHelper.class.getDeclaredField("showRationale");
        shown.setAccessible(true);
        shown.setInt(null, 0);
    }

    /**
     * Unlike the font tests' helper, this one does not assert; it gives up after 200 rounds of
     * about 50 ms each. idle() runs only tasks already due and does not advance the clock.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Starts the screen with storage granted and answers its picker with the photo's media-store URI. */
    private StampScreen pickPhoto() throws Exception {
        // Granted first, so setup goes straight to the picker with no permission prompt.
        shadowOf(app).grantPermissions(STORAGE);
        StampScreen screen = Robolectric.buildActivity(StampScreen.class).setup().get();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The started intent wraps the GET_CONTENT intent in EXTRA_INTENT, as a chooser does.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        row.put(MediaStore.Images.Media.DATE_TAKEN, TAKEN);
        // The screen resolves the returned URI through this row, taking the file path from DATA
        // and the stamp date from DATE_TAKEN.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // imageWidth becomes positive once the background load has finished.
        waitFor(() -> screen.imageWidth > 0);
        return screen;
    }

    private static void touch(View view, int action, float x, float y) {
        // No looper idle here; callers idle when they need posted work to run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void pickedPhotoIsSavedWithTheStampWhereItWasDragged() throws Exception {
        StampScreen screen = pickPhoto();
        TextView date = screen.findViewById(R.id.txtDateStamp);
        assertEquals(300, screen.photoBitmap.getWidth()); // upright: an untagged photo is not turned
        assertEquals(View.VISIBLE, date.getVisibility());
        assertEquals(DateFormatter.formatDate(TAKEN, "MMM dd,yyyy hh:mm:ss a"), date.getText().toString());

        touch(date, MotionEvent.ACTION_DOWN, date.getX(), date.getY());
        touch(date, MotionEvent.ACTION_MOVE, 20, 60);
        shadowOf(getMainLooper()).idle();
        // This assert pins where the drop left the stamp, and the photo-space box below starts
        // from that position.
        assertEquals(60, date.getY(), 0);
        float[] m = new float[9]; // the dropped stamp's box over the shown photo, in photo pixels
        ((ImageView) screen.findViewById(R.id.ivAddStamp)).getImageMatrix().getValues(m);
        // Inverts the image matrix: photo = (view - translate) / scale. With scale 2 and translate
        // 10, view x 50 maps to photo x 20.
        float left = (date.getX() - m[Matrix.MTRANS_X]) / m[Matrix.MSCALE_X], top = (date.getY() - m[Matrix.MTRANS_Y]) / m[Matrix.MSCALE_Y];
        float right = left + date.getWidth() / m[Matrix.MSCALE_X], bottom = top + date.getHeight() / m[Matrix.MSCALE_Y];
        shadowOf(screen).clickMenuItem(R.id.action_save);

        // The save must leave exactly one file in the StorySaver folder under Downloads.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "StorySaver").listFiles();
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        int orange = 0;
        for (int x = 0; x < out.getWidth(); x++) {
            for (int y = 0; y < out.getHeight(); y++) {
                // Every pixel with red above 128 counts as stamp ink and must fall within the
                // stamp's box, widened by 4 px for JPEG blur at the edges.
                if (Color.red(out.getPixel(x, y)) > 128) { // the photo is blue, the shadow dark
                    orange++;
                    assertTrue(x + "," + y, x > left - 4 && x < right + 4 && y > top - 4 && y < bottom + 4);
                }
            }
        }
        // Requires that some stamp was drawn at all, not just that nothing landed outside the box.
        assertTrue(orange > 50);
        // The saved file is registered in the media store under its own path.
        assertEquals(1, app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[] {saved[0].getPath()}, null).getCount());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void successDialogAddsMoreOrClosesAndCanBeTurnedOff() throws Exception {
        StampScreen screen = pickPhoto();
        shadowOf(screen).clickMenuItem(R.id.action_save);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView(), addMore = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Bitmap shown = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shown));
        int[] at = new int[2];
        addMore.getLocationInWindow(at);
        // Draws the dialog and samples the pixel one step inside the button's top-left corner; it
        // must differ from the button's text colour, or the label would vanish against the
        // background.
        assertNotEquals(shown.getPixel(at[0] + 1, at[1] + 1), ((TextView) addMore).getCurrentTextColor()); // readable on the dialog
        // The positive button closes the dialog and starts the picker again.
        addMore.performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(shadowOf(screen).getNextStartedActivityForResult()); // add more: the picker again

        shadowOf(screen).clickMenuItem(R.id.action_save);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.cbDontShow)).setChecked(true);
        // The box is checked before the negative button, so the choice is stored as the screen
        // finishes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(screen.isFinishing()); // done: back

        StampScreen next = pickPhoto();
        shadowOf(next).clickMenuItem(R.id.action_save);
        // The newest dialog is still the old one, so none was shown; a toast takes its place and
        // the screen closes.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Photo saved successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(next.isFinishing());
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndListsNothing() throws Exception {
        StampScreen screen = pickPhoto();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "StorySaver");
        folder.getParentFile().mkdirs();
        // With a file in the folder's place the directory can't be made, so the save fails.
        folder.createNewFile(); // a plain file where the photo folder goes
        shadowOf(screen).clickMenuItem(R.id.action_save);
        assertEquals("Unable to save image, Please try again later.", ShadowToast.getTextOfLatestToast());
        // On failure no success dialog appears and no media-store row is added.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount()); // the picked photo alone
    }

    @Test
    public void photoHandedOverIsShownAtOnceAndRotateTurnsOnlyTheSelectedStamp() throws Exception {
        PrefsHelper.putBoolean(app, "SignatureStampEnabled", true);
        ImageRecord record = new ImageRecord();
        record.setPath(photo.getPath());
        StampScreen screen = Robolectric.buildActivity(StampScreen.class,
                new Intent(app, StampScreen.class).putExtra("image_data", record)).setup().get();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        waitFor(() -> screen.imageWidth > 0);

        View signature = screen.findViewById(R.id.txtSignatureStamp);
        touch(signature, MotionEvent.ACTION_DOWN, 0, 0);
        // Touching the signature selects it, and only the selected stamp gets a background.
        assertNull(screen.findViewById(R.id.txtDateStamp).getBackground()); // only the touched one is marked
        shadowOf(screen).clickMenuItem(R.id.action_rotation);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtVerticalSignatureStamp).getVisibility());
        // Rotation swaps the horizontal signature view for its vertical twin.
        assertEquals(View.GONE, signature.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtDateStamp).getVisibility());
        shadowOf(screen).clickMenuItem(R.id.action_rotation); // the turned stamp turns back, the date stays
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, signature.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txtVerticalDateStamp).getVisibility());
        assertEquals(0, screen.dateRotation);
    }

    @Test
    public void deniedPermissionLeavesThePickerClosedAndAGrantOpensIt() {
        StampScreen screen = Robolectric.buildActivity(StampScreen.class).setup().get();
        // Robolectric records the request as a started activity, so the next started intent must
        // not be the chooser.
        assertArrayEquals(new String[] {STORAGE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivityForResult().intent.getAction()); // the prompt
        // 101 is the request code the screen uses; a denial starts nothing and a grant opens the
        // chooser.
        screen.onRequestPermissionsResult(101, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        screen.onRequestPermissionsResult(101, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

        // after a denial the next call explains first and asks only on "yes"
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        // With the rationale flag set, the new screen shows its explanation dialog instead of
        // asking at once.
        StampScreen later = Robolectric.buildActivity(StampScreen.class).setup().get();
        assertNull(shadowOf(later).getLastRequestedPermission());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Only the dialog's positive button leads to the request, which goes out with code 101.
        assertEquals(101, shadowOf(later).getLastRequestedPermission().requestCode);
    }
}
