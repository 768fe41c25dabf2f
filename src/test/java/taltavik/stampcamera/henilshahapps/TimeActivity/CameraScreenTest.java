/*
 * Tests CameraScreen end to end under Robolectric with native graphics. setUp installs the host
 * providers and grants storage permission, and each test then launches the screen and steers it
 * through clicks, key events and the main looper's clock. Stamp settings and camera choices are
 * read and written through PrefsHelper. Captured photos are found as the newest JPEG in
 * Downloads/StorySaver and decoded to check where the orange stamp landed and how big the picture
 * is. Real sleeps give background threads time, while looper idling runs posted callbacks.
 */
package taltavik.stampcamera.henilshahapps.TimeActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.otaliastudios.cameraview.AspectRatio;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.Size;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import app.stamp2.PrefsHelper;
import host.HostStandIns;
import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeGalleryWall.SavedImageTab;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {
    /**
     * The colour the tests expect for the stamp when no colour is stored, and for the full-screen
     * button while it is on.
     */
    private static final int ORANGE = Color.parseColor("#FF9800");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        HostStandIns.install(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Moves the main looper's clock on by ms and runs every callback due by then; no real time
     * passes.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * setup() takes the activity through create, start, resume and visible, and 500 ms of looper
     * time then lets posted start-up work run.
     */
    private static CameraScreen launch() {
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        idle(500);
        return screen;
    }

    private static void click(CameraScreen screen, int id) {
        screen.findViewById(id).performClick();
        idle(500);
    }

    /** Waits for the save to end and the thumbnail to show; returns the newest saved photo. */
    private static Bitmap photo(CameraScreen screen) throws InterruptedException {
        idle(300);
        ImageView thumb = screen.findViewById(R.id.imgCapturedImage);
        View progress = screen.findViewById(R.id.imageProgress);
        // Polls up to 400 rounds of a 50 ms real sleep plus 50 ms of looper time, about 20 seconds
        // at most, until a thumbnail shows and the progress view is no longer visible.
        for (int i = 0; i < 400 && (thumb.getDrawable() == null || progress.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertNotNull(thumb.getDrawable());
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "StorySaver").listFiles();
        // Sorting by path puts the newest date and time name last; the pattern also accepts an
        // optional _number suffix.
        Arrays.sort(files);
        File file = files[files.length - 1];
        assertTrue(file.getName(), file.getName().matches("IMG_\\d{8}_\\d{6}(_\\d+)?\\.jpg"));
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * True when any pixel in the clamped box, whose right and bottom edges are exclusive, lies
     * within a summed RGB distance below 60 of c, which tolerates JPEG noise. For example, a pixel
     * off by 20 in each channel sums to 60 and does not count.
     */
    private static boolean hasColour(Bitmap b, int left, int top, int right, int bottom, int c) {
        for (int x = Math.max(0, left); x < Math.min(right, b.getWidth()); x++)
            for (int y = Math.max(0, top); y < Math.min(bottom, b.getHeight()); y++) {
                int p = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c)) + Math.abs(Color.blue(p) - Color.blue(c)) < 60)
                    return true;
            }
        return false;
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number, so this counts the running timers.
     */
    private static long clocks() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void oneClockTicksWhateverTheResumesAndStopsWithTheScreen() throws Exception {
        // The baseline covers any timer threads still alive from earlier tests.
        long before = clocks();
        ActivityController<CameraScreen> controller = Robolectric.buildActivity(CameraScreen.class).setup();
        idle(500);
        controller.pause().resume();
        idle(500);
        // A pause followed by a resume must not start a second timer.
        assertEquals(before + 1, clocks());
        controller.pause().stop().destroy();
        // The timer thread ends on its own after destroy, so the check waits up to two seconds for
        // it.
        for (int i = 0; i < 40 && clocks() > before; i++) Thread.sleep(50);
        assertEquals(before, clocks());
    }

    @Test
    public void previewShowsStoredStampsTickingAndHidesThemWhenAsked() throws Exception {
        // Settings are stored before launch so the screen reads them as it starts.
        PrefsHelper.putString(app, "TimeFormat", "HH:mm:ss");
        PrefsHelper.putInt(app, "TimeStampColor", Color.CYAN);
        PrefsHelper.putInt(app, "TimeStampXPosition", 40);
        PrefsHelper.putBoolean(app, "SignatureStampEnabled", true);
        PrefsHelper.putString(app, "SignatureStampText", "Ann");
        CameraScreen screen = launch();
        TextView time = screen.findViewById(R.id.txtDateStamp);
        TextView signature = screen.findViewById(R.id.txtSignatureStamp);
        String shown = time.getText().toString();
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(Color.CYAN, time.getCurrentTextColor());
        assertEquals(40f, time.getX(), 0f);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("Ann", signature.getText().toString());
        assertEquals(View.VISIBLE, signature.getVisibility());
        // Sleeps past one real second and then runs the looper, so the next tick's text is shown
        // and differs from the first.
        Thread.sleep(1100);
        idle(1000);
        assertNotEquals(shown, time.getText().toString());

        // With this flag set, a fresh launch still fills the time text but hides both stamp views.
        PrefsHelper.putBoolean(app, "hide_stamp_while_capture", true);
        screen = launch();
        time = screen.findViewById(R.id.txtDateStamp);
        assertTrue(time.getText().length() > 0);
        assertEquals(View.GONE, time.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txtSignatureStamp).getVisibility());
    }

    @Test
    public void captureSavesStampedJpegIntoMediaStoreAndShowsThumbnail() throws Exception {
        CameraScreen screen = launch();
        click(screen, R.id.imgCapture);
        Bitmap photo = photo(screen);
        // the stored stamp position (preview pixels, text baseline) mapped onto the photo
        int x = PrefsHelper.getInt(app, "TimeStampXPosition", 0) * photo.getWidth() / PrefsHelper.getInt(app, "PreviewWidth", 0);
        int y = PrefsHelper.getInt(app, "TimeStampYPosition", 0) * photo.getHeight() / PrefsHelper.getInt(app, "PreviewHeight", 0);
        assertTrue(hasColour(photo, x, y - 40, x + 100, y, ORANGE));
        // No orange may appear more than 100 pixels above y, so the stamp is drawn nowhere higher
        // up.
        assertFalse(hasColour(photo, 0, 0, photo.getWidth(), y - 100, ORANGE));
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_data", "orientation"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertTrue(row.getString(0).endsWith(".jpg"));
            // The inserted media row carries orientation 0.
            assertEquals(0, row.getInt(1));
        }
    }

    @Test
    public void verticalStampIsSavedWhereItShows() throws Exception {
        // Orientation 1 selects the vertical stamp view, which is laid out taller than it is wide.
        PrefsHelper.putInt(app, "TimeStampOrientation", 1);
        CameraScreen screen = launch();
        View stamp = screen.findViewById(R.id.txtVerticalDateStamp);
        View camera = screen.findViewById(R.id.camera);
        assertTrue(stamp.getHeight() > stamp.getWidth());
        click(screen, R.id.imgCapture);
        Bitmap photo = photo(screen);
        // The ratios of photo size to camera view size map the stamp's box, taken relative to the
        // camera view, into photo pixels. The 10-pixel margins in the negative checks allow for
        // edge blur.
        float sx = (float) photo.getWidth() / camera.getWidth(), sy = (float) photo.getHeight() / camera.getHeight();
        int left = (int) ((stamp.getX() - camera.getX()) * sx), top = (int) ((stamp.getY() - camera.getY()) * sy);
        int right = left + (int) (stamp.getWidth() * sx), bottom = top + (int) (stamp.getHeight() * sy);
        assertTrue(hasColour(photo, left, top, right, bottom, ORANGE));
        assertFalse(hasColour(photo, 0, 0, left - 10, photo.getHeight(), ORANGE));
        assertFalse(hasColour(photo, 0, 0, photo.getWidth(), top - 10, ORANGE));
    }

    @Test
    public void volumeKeysCaptureUnlessSwitchedOff() throws Exception {
        CameraScreen screen = launch();
        int[] shots = {0};
        ((CameraView) screen.findViewById(R.id.camera)).addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                shots[0]++;
            }
        });
        // Both volume keys capture by default, and each press waits for its save to finish before
        // the next one.
        for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP}) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            assertNotNull(photo(screen));
        }
        assertEquals(2, shots[0]);
        // The flag is turned off without a relaunch, and the next volume down press takes no
        // picture, so the count stays at 2.
        PrefsHelper.putBoolean(app, "capture_with_volume_down", false);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle(500);
        assertEquals(2, shots[0]);
    }

    @Test
    public void flashCyclesOffOnAutoAndIsRestoredOnNextLaunch() {
        CameraScreen screen = launch();
        CameraView camera = screen.findViewById(R.id.camera);
        // With no stored flash mode the screen starts on AUTO, and each click steps on through
        // OFF, ON and AUTO in a cycle.
        assertEquals(Flash.AUTO, camera.getFlash());
        for (Flash expected : new Flash[] {Flash.OFF, Flash.ON, Flash.AUTO, Flash.OFF, Flash.ON}) {
            click(screen, R.id.imgFlash);
            assertEquals(expected, camera.getFlash());
        }
        // A fresh launch restores the last mode chosen, ON.
        assertEquals(Flash.ON, ((CameraView) launch().findViewById(R.id.camera)).getFlash());
    }

    @Test
    public void flipSwitchesCamerasAndHidesFlashOnFront() {
        CameraScreen screen = launch();
        CameraView camera = screen.findViewById(R.id.camera);
        View flash = screen.findViewById(R.id.imgFlash);
        // Switching to the front camera hides the flash button, and switching back shows it again.
        click(screen, R.id.imgFlipCamera);
        assertEquals(Facing.FRONT, camera.getFacing());
        assertEquals(View.GONE, flash.getVisibility());
        click(screen, R.id.imgFlipCamera);
        assertEquals(Facing.BACK, camera.getFacing());
        assertEquals(View.VISIBLE, flash.getVisibility());
    }

    @Test
    public void fullScreenTogglesStoredRatioSizeAndNextPicture() throws Exception {
        PrefsHelper.putInt(app, "TimeStampXPosition", 5);
        CameraScreen screen = launch();
        ImageView button = screen.findViewById(R.id.ivFullScreen);
        // The first click turns full screen on, storing the ratio and resolution, tinting the
        // button orange and moving the stamp off X 5. The second click goes back to 3:4 at
        // 1080x1440 with a white tint.
        click(screen, R.id.ivFullScreen);
        // the 320x470 display's ratio is not offered, so full screen falls back to 9:16
        assertEquals(AspectRatio.of(9, 16), PrefsHelper.getObject(app, "selected_asect_ratio", AspectRatio.class));
        assertEquals(new Size(1080, 1920), PrefsHelper.getObject(app, "selected_resolutions", Size.class));
        assertEquals(new PorterDuffColorFilter(ORANGE, PorterDuff.Mode.SRC_ATOP), button.getColorFilter());
        assertNotEquals(5, PrefsHelper.getInt(app, "TimeStampXPosition", 5));
        click(screen, R.id.ivFullScreen);
        assertEquals(AspectRatio.of(3, 4), PrefsHelper.getObject(app, "selected_asect_ratio", AspectRatio.class));
        assertEquals(new Size(1080, 1440), PrefsHelper.getObject(app, "selected_resolutions", Size.class));
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), button.getColorFilter());
        // The next capture uses the restored 1080x1440 size.
        click(screen, R.id.imgCapture);
        Bitmap photo = photo(screen);
        // a 1080x1440 picture, decoded at half size
        assertEquals(540, photo.getWidth());
        assertEquals(720, photo.getHeight());
    }

    @Test
    public void settingsAndThumbnailOpenTheirScreens() {
        CameraScreen screen = launch();
        click(screen, R.id.imgSettings);
        // getNextStartedActivity removes each started intent as it returns it, so each click is
        // checked against its own screen.
        assertEquals(StampSettingScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen, R.id.imgCapturedImage);
        assertEquals(SavedImageTab.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w300dp-h400dp")
    public void fullScreenTakesDisplayRatioWhenTheCameraOffersIt() {
        // On a 300x400 dp display the camera offers the display's 3:4 ratio, so full screen takes
        // that ratio and its 1080x1440 size instead of 9:16.
        click(launch(), R.id.ivFullScreen);
        assertEquals(AspectRatio.of(3, 4), PrefsHelper.getObject(app, "selected_asect_ratio", AspectRatio.class));
        assertEquals(new Size(1080, 1440), PrefsHelper.getObject(app, "selected_resolutions", Size.class));
    }

    @Test
    public void frontCameraTakesLargestSizeOfStoredRatio() throws Exception {
        // A stored 9:16 choice is set before launch; after the flip to the front camera, the
        // capture checks which size is used.
        PrefsHelper.putObject(app, "selected_asect_ratio", AspectRatio.of(9, 16));
        PrefsHelper.putObject(app, "selected_resolutions", new Size(1080, 1920));
        CameraScreen screen = launch();
        click(screen, R.id.imgFlipCamera);
        click(screen, R.id.imgCapture);
        Bitmap photo = photo(screen);
        // the front camera has no 1080x1920: its largest 9:16 size, 720x1280, at half size
        assertEquals(360, photo.getWidth());
        assertEquals(640, photo.getHeight());
    }
}
