/*
 * Tests for the screen where stamps are dragged and rotated before shooting. Drags are stored in
 * prefs as positions that the camera screen later applies, and the rotate menu item turns only the
 * stamp touched last. Touches go straight to a stamp view, each followed by 500 ms of main-looper
 * time so that the posted work runs.
 */
package taltavik.stampcamera.henilshahapps.TimeActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.stamp2.PrefsHelper;
import taltavik.stampcamera.henilshahapps.R;

@RunWith(RobolectricTestRunner.class)
public class StampPositionScreenTest {
    Context context = RuntimeEnvironment.getApplication();

    /**
     * The extra picks which stamp type to adjust; the idle lets layout and posted callbacks finish
     * before tests read positions.
     */
    StampPositionScreen open(int type) {
        ActivityController<StampPositionScreen> controller = Robolectric.buildActivity(StampPositionScreen.class,
                new Intent(context, StampPositionScreen.class).putExtra("AdjustStampType", type)).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void touch(View view, int action, float x, float y) {
        // Coordinates are relative to the view the event is sent to; both event times are 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    @Test
    public void dragSavesThePositionTheCameraUses() {
        StampPositionScreen screen = open(0);
        View stamp = screen.findViewById(R.id.txtDateStamp);
        assertEquals(View.VISIBLE, stamp.getVisibility());
        // The position before the drag, the baseline for the expected values.
        float x = stamp.getX(), y = stamp.getY();
        touch(stamp, MotionEvent.ACTION_DOWN, 100, 100);
        // A move from (100,100) to (80,70) shifts the stamp 20 px left and 30 px up, so the stored
        // X is x - 20.
        touch(stamp, MotionEvent.ACTION_MOVE, 80, 70);
        assertEquals((int) x - 20, PrefsHelper.getInt(context, "TimeStampXPosition", -1));
        // The expected Y comes from the camera view's height, not from y, with 30 being the upward
        // move.
        assertEquals(screen.cameraView.getHeight() - 25 - 30, PrefsHelper.getInt(context, "TimeStampYPosition", -1));

        // y=1000 is far past the view, so the stamp must stop at the bottom edge; the camera check
        // below sees its bottom equal to the view's height.
        touch(stamp, MotionEvent.ACTION_MOVE, 80, 1000); // to the bottom edge

        CameraScreen camera = Robolectric.buildActivity(CameraScreen.class).setup().get();
        idle();
        // The last move kept x at 80, so X is still x - 20 when the camera screen applies it.
        assertEquals(x - 20, camera.dateStampView.getX(), 0.5f);
        assertEquals(camera.cameraView.getHeight(), camera.dateStampView.getY() + camera.dateStampView.getHeight(), 0.5f);
    }

    @Test
    public void rotateTurnsOnlyTheSelectedStamp() {
        // Enabled so the signature stamp is shown and can be selected.
        PrefsHelper.putBoolean(context, "SignatureStampEnabled", true);
        StampPositionScreen screen = open(0);
        View date = screen.findViewById(R.id.txtDateStamp);
        touch(screen.findViewById(R.id.txtSignatureStamp), MotionEvent.ACTION_DOWN, 10, 10);
        // The selected stamp is the one with a background; the others have none.
        assertNull(date.getBackground());
        assertNotNull(screen.findViewById(R.id.txtSignatureStamp).getBackground());
        shadowOf(screen).clickMenuItem(R.id.action_rotation);
        idle();
        assertEquals(1, PrefsHelper.getInt(context, "SignatureStampOrientation", 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtVerticalSignatureStamp).getVisibility());
        // Rotating writes only the selected stamp's orientation key.
        assertFalse(PrefsHelper.contains(context, "TimeStampOrientation"));
        assertFalse(PrefsHelper.contains(context, "LocationStampOrientation"));

        touch(date, MotionEvent.ACTION_DOWN, 10, 10);
        shadowOf(screen).clickMenuItem(R.id.action_rotation);
        // Touching the now-vertical date selects it and drops the mark from the vertical
        // signature; rotating again turns the date back to 0 and leaves the signature at 1.
        touch(screen.findViewById(R.id.txtVerticalDateStamp), MotionEvent.ACTION_DOWN, 10, 10);
        assertNull(screen.findViewById(R.id.txtVerticalSignatureStamp).getBackground());
        shadowOf(screen).clickMenuItem(R.id.action_rotation);
        assertEquals(0, PrefsHelper.getInt(context, "TimeStampOrientation", -1));
        assertEquals(1, PrefsHelper.getInt(context, "SignatureStampOrientation", 0));
    }

    @Test
    public void rotateWithNoStampSelectedAsksForOneAndTurnsNothing() {
        // Built without an extra and with no stamp touched, so nothing is selected.
        StampPositionScreen screen = Robolectric.buildActivity(StampPositionScreen.class).setup().get();
        idle();
        shadowOf(screen).clickMenuItem(R.id.action_rotation);
        assertEquals(context.getString(R.string.please_select_stamp_type_to_rotate), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsHelper.contains(context, "SignatureStampOrientation"));
    }
}
