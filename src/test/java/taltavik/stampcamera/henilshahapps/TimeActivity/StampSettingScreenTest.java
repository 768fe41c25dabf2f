/*
 * Robolectric tests that drive the three tabs and the menu of StampSettingScreen through real
 * clicks and touches, then build a fresh CameraScreen to check that each choice reaches the camera
 * preview and capture. Helpers tap a row in the latest list dialog, choose a colour in the colour
 * picker fragment and find the n-th view of a type. Each helper advances the paused main looper
 * afterwards, so posted work and dialog layout finish before the next step. Settings written by
 * the screen are read again by each camera built later, so the order of clicks inside a test
 * matters, and camera() must come after the settings it checks.
 */
package taltavik.stampcamera.henilshahapps.TimeActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.otaliastudios.cameraview.CameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.settings.DateTimeSettingsFragment;
import app.stamp2.DateFormatter;
import app.stamp2.PrefsHelper;
import host.HostStandIns;
import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeActivities.ChangeConsent_Activity;
import taltavik.stampcamera.henilshahapps.TimeActivities.PrivacyPolicy;

@RunWith(RobolectricTestRunner.class)
public class StampSettingScreenTest {
    /**
     * Rebuilt before every test by open(); one test replaces it with a recreated instance.
     */
    StampSettingScreen screen;

    @Before
    public void open() {
        HostStandIns.install(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so its tabs and views exist
        // when a test starts.
        screen = Robolectric.buildActivity(StampSettingScreen.class).setup().get();
    }

    static void idle() {
        // Robolectric's paused main looper runs nothing on its own; this moves its clock on by 500
        // ms and runs every task due in that window, such as dialog layout and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps the row at position of the latest list dialog. */
    static void pick(int position) {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvDialog);
        // A row gets a view holder only once it is laid out, so the list scrolls to it and idles
        // before the holder is looked up; otherwise findViewHolderForAdapterPosition returns null
        // and the next line throws.
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's centre in the list's own coordinates, since getX and getY are relative to the
        // parent list; e.g. a row at y 96 with height 48 is touched at y 120.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        // A down and up pair 50 ms apart goes through the list's touch handling as a tap, reaching
        // the row's click handling the way a finger would.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Picks the second palette colour in the colour picker and presses its select button. */
    int pickColor() {
        idle();
        // The picker is a DialogFragment under the tag color-picker-dialog; its Dialog is an
        // AlertDialog, which gives access to the positive button.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("color-picker-dialog")).getDialog();
        // The second ColorPanelView in depth-first order under the decor view; with {1} it would
        // be the first.
        ColorPanelView panel = find(dialog.getWindow().getDecorView(), ColorPanelView.class, new int[]{2});
        // Guards that the chosen panel is not already the value checked here, so a later equality
        // check shows a real change.
        assertNotEquals(0xFFFF9800, panel.getColor());
        panel.performClick();
        // Clicking the panel only selects it; the positive button confirms the choice and hands it
        // back to the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The returned colour is what the tests compare against the tab swatch and the camera
        // stamp.
        return panel.getColor();
    }

    static <T> T find(View view, Class<T> type, int[] count) {
        // count is a one-element array, so every recursive call shares the same countdown; it
        // drops only on matches, and the match that takes it to zero is returned. A matching
        // ViewGroup is counted before its children.
        if (type.isInstance(view) && --count[0] == 0) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, count);
            if (found != null) return found;
        }
        // Null when the tree holds fewer matches than asked for.
        return null;
    }

    CameraScreen camera() {
        // A new CameraScreen on each call, so it reads the settings stored up to that point.
        CameraScreen camera = Robolectric.buildActivity(CameraScreen.class).setup().get();
        idle();
        return camera;
    }

    @Test
    public void colourPickedAfterARecreateShowsOnTheShownTab() {
        // Builds a second screen, then destroys and recreates it, so the tabs come back from saved
        // state rather than from first creation.
        screen = Robolectric.buildActivity(StampSettingScreen.class).setup().recreate().get();
        // The tab is found in the fragment manager, which holds the fragment attached after
        // recreation, instead of through the screen's fields.
        View tab = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DateTimeSettingsFragment).findFirst().get().getView();
        tab.findViewById(R.id.llColor).performClick();
        int color = pickColor();
        // Shows that the picker's result is delivered to the restored tab's swatch.
        assertEquals(color, ((ColorDrawable) tab.findViewById(R.id.viewColor).getBackground()).getColor());
    }

    @Test
    public void timeTabSettingsReachTheCameraStamp() {
        View tab = screen.timeFragment.getView();
        tab.findViewById(R.id.llStampText).performClick();
        idle();
        // The first row of the stamp text list must have a non-zero width, showing the dialog's
        // rows were laid out before any are tapped.
        assertTrue(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvDialog)).getChildAt(0).getWidth() > 0);
        // Row 1 of the stamp text list is the format later read back as dd/MM/yy.
        pick(1);
        tab.findViewById(R.id.llFont).performClick();
        // Row 4 of the font list is the one whose typeface the camera later reports from
        // fonts/Pacifico-Regular.ttf.
        pick(4);
        tab.findViewById(R.id.llFontSize).performClick();
        // Row 12 of the size list gives the camera stamp a text size of 20.
        pick(12);
        tab.findViewById(R.id.llColor).performClick();
        int color = pickColor();
        assertEquals(color, ((ColorDrawable) tab.findViewById(R.id.viewColor).getBackground()).getColor());
        assertEquals("dd/MM/yy", ((TextView) tab.findViewById(R.id.txtStampText)).getText().toString());

        CameraScreen camera = camera();
        TextView stamp = camera.dateStampView;
        assertEquals(View.VISIBLE, stamp.getVisibility());
        // The stamp shows the current time in the chosen pattern.
        assertEquals(DateFormatter.formatNow("dd/MM/yy"), stamp.getText().toString());
        assertTrue(shadowOf(stamp.getTypeface()).getFontDescription().getFamilyName().endsWith("fonts/Pacifico-Regular.ttf"));
        assertEquals(20f, stamp.getTextSize(), 0.01f);
        assertEquals(color, stamp.getCurrentTextColor());

        // Toggling the stamp box and building another camera leaves the date stamp GONE.
        tab.findViewById(R.id.cbStamp).performClick();
        assertEquals(View.GONE, camera().dateStampView.getVisibility());
    }

    @Test
    public void signatureTabTextOnOffAndColourReachTheCameraStamp() {
        // The pager's second page is the signature tab.
        screen.viewPager.setCurrentItem(1);
        View tab = screen.signatureFragment.getView();
        // Toggling this box is what makes the signature stamp visible on the camera later.
        tab.findViewById(R.id.cbStamp).performClick();
        tab.findViewById(R.id.llStampText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first EditText in the text dialog.
        EditText text = find(dialog.getWindow().getDecorView(), EditText.class, new int[]{1});
        // Blank input: the positive button keeps the dialog open and stores nothing under
        // SignatureStampText.
        text.setText(" ");
        ((android.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(PrefsHelper.contains(screen, "SignatureStampText"));
        // Non-blank text is accepted: the dialog closes and the camera later shows this exact
        // text.
        text.setText("Henil");
        ((android.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        tab.findViewById(R.id.llColor).performClick();
        int color = pickColor();
        assertEquals(color, ((ColorDrawable) tab.findViewById(R.id.viewColor).getBackground()).getColor());

        CameraScreen camera = camera();
        assertEquals(View.VISIBLE, camera.signatureStampView.getVisibility());
        assertEquals("Henil", camera.signatureStampView.getText().toString());
        assertEquals(color, camera.signatureStampView.getCurrentTextColor());
        // The date stamp keeps its own colour, so each tab's colour is stored separately.
        assertNotEquals(color, camera.dateStampView.getCurrentTextColor());
    }

    @Test
    public void cameraTabRatioResolutionCaptureOptionsLogoAndStampScreen() throws Exception {
        CameraScreen camera = camera();
        // A stored stamp x position that the aspect ratio change must clear.
        PrefsHelper.putInt(screen, "TimeStampXPosition", 5);
        // The third page is the camera settings tab; idling lets it be created before its view is
        // read.
        screen.viewPager.setCurrentItem(2);
        idle();
        View tab = screen.settingsFragment.getView();
        tab.findViewById(R.id.llAspectRatio).performClick();
        pick(1);
        assertFalse(PrefsHelper.contains(screen, "TimeStampXPosition"));
        // Picking ratio row 1 also switches the resolution shown to 1080x1920.
        assertEquals("1080x1920", ((TextView) tab.findViewById(R.id.txtResolution)).getText().toString());
        tab.findViewById(R.id.llResolution).performClick();
        // Resolution row 1 is the size the captured picture later has, 720 by 1280.
        pick(1);
        // These three toggles together give the results checked on the new camera: the date stamp
        // GONE, a logo shown, and no capture from the volume key.
        tab.findViewById(R.id.cbHideStamp).performClick();
        tab.findViewById(R.id.cbVolumeCapture).performClick();
        tab.findViewById(R.id.cbAddLogo).performClick();
        tab.findViewById(R.id.llLogo).performClick();
        // The logo row starts a content picker for a result instead of opening a file itself.
        Intent pickIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
        File png = File.createTempFile("logo", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40x20 PNG, so the stored logo's width can be checked after decoding.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds a file URI back as the picker's result; the screen decodes it and stores the
        // bitmap under tag_logo.
        shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(40, PrefsHelper.getBitmap(screen, "tag_logo").getWidth());
        tab.findViewById(R.id.llAddStamp).performClick();
        // The add-stamp row opens StampScreen.
        assertEquals(StampScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        camera = camera();
        assertEquals(View.GONE, camera.dateStampView.getVisibility());
        assertNotNull(camera.logoView.getDrawable());
        final List<Integer> widths = new ArrayList<>();
        camera.cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
                // Packs width and height into one int so a single list entry checks both, e.g.
                // 720x1280 gives 7201280; bounds-only decoding reads the size without building the
                // bitmap.
                widths.add(bounds.outWidth * 10000 + bounds.outHeight);
            }
        });
        // Volume down takes no picture here.
        camera.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle();
        assertTrue(widths.isEmpty());
        // The capture button takes exactly one picture, at the chosen resolution.
        camera.findViewById(R.id.imgCapture).performClick();
        idle();
        assertEquals(Arrays.asList(720 * 10000 + 1280), widths);
    }

    @Test
    public void menuOfflineToastConsentAndPolicy() {
        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(screen).clickMenuItem(R.id.share);
        shadowOf(screen).clickMenuItem(R.id.rate);
        // Share and rate each showed the offline toast and started nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        shadowOf(screen).clickMenuItem(R.id.change_consent);
        // Builds the consent screen from the intent the menu started.
        ChangeConsent_Activity consent = Robolectric.buildActivity(ChangeConsent_Activity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        consent.findViewById(R.id.btnNonPersonalized).performClick();
        // Non-personalized writes 1 under ads_const in pref_ads, then the activity finishes.
        assertEquals(1, consent.getSharedPreferences("pref_ads", 0).getInt("ads_const", -1));
        assertTrue(consent.isFinishing());

        shadowOf(screen).clickMenuItem(R.id.privacy);
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The policy's text is the first child of its first ScrollView.
        TextView text = (TextView) find(policy.getWindow().getDecorView(), ScrollView.class, new int[]{1}).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy_text), text.getText().toString());
    }
}
