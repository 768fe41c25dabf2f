/*
 * Runs the app once as a JUnit test under Robolectric with real native drawing. The host providers
 * and the permission grants are set up before the activity is built, so they are in place from its
 * first lifecycle call. The main looper is then driven for three seconds of both real time and
 * looper time. After that the window is drawn into a bitmap and saved, and the view tree is walked
 * to print what it shows.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import taltavik.stampcamera.henilshahapps.TimeActivity.CameraScreen;

/**
 * The start (README): launches MyApplication and the launcher CameraScreen inside Robolectric
 * with the host stand-ins of stubs/, grants the permission prompts, lets the camera open and the
 * time stamp tick, then writes target/start-screen.png and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HostStandIns.install(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(CameraScreen.class).setup().get();
        // Each of the three rounds sleeps one real second so work on other threads can progress.
        // It then moves the main looper's clock on by one second so timed callbacks posted to the
        // main thread also run.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; setup() has already measured and laid
        // out the window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + " / " + screen.getClass().getSimpleName() + "; screenshot: " + out.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Stops at any view that is not visible, so the children of a hidden group are skipped even
     * when they are visible themselves; texts print depth first in child order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are skipped, so only texts the user could read are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
