/*
 * Robolectric tests for the font download screen and the places that use its fonts. The first page
 * loads in the background and ends with a null item that holds the "load more" row. Tapping rows
 * checks fonts up to a cap of 20, and the done action saves their names to prefs, where the picker
 * dialog later finds them. The last test checks that the camera screen and PhotoStamper both draw
 * the time stamp in the downloaded typeface. The helpers wait by sleeping and stepping the paused
 * main looper, bind rows by scrolling, and tap rows with synthetic touches.
 */
package taltavik.stampcamera.henilshahapps.TimeActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.provider.FontsContractCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.fennolia.FontPickerDialog;
import app.stamp2.PhotoStamper;
import app.stamp2.PrefsHelper;
import app.stamp2.TypefaceHolder;
import fontprovider.FontProviderStandIn;
import host.HostStandIns;
import models.FontItem;
import taltavik.stampcamera.henilshahapps.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Family names in resource order, read in setUp; the expected first page is the first 50 of
     * them and the full list is all of them.
     */
    private String[] names;

    @Before
    public void setUp() {
        // Runs before the names are read and before any screen is built in a test.
        HostStandIns.install(app);
        names = app.getResources().getStringArray(R.array.family_names);
    }

    /**
     * Polls at most 400 times, about 20 s in all. Each round sleeps 50 ms of real time so
     * background loads can progress, then advances the main looper's clock by 50 ms so their
     * posted callbacks run. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private FontScreen openFirstPage() throws InterruptedException {
        // setup() takes the activity through create, start and resume, and the wait lasts until
        // the first page has reached the adapter.
        FontScreen screen = Robolectric.buildActivity(FontScreen.class).setup().get();
        waitFor(() -> screen.adapter.getItemCount() > 0);
        return screen;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling lets the layout pass bind the scrolled-to holder; without it
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        // Row centre in the list's coordinates, because getX and getY are relative to the parent:
        // a row at y=120 with height 80 is tapped at y=160.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void firstPageInDownloadedFontsThenLoadMoreAddsTheRest() throws Exception {
        FontScreen screen = openFirstPage();
        RecyclerView list = screen.findViewById(R.id.rvFonts);
        // 50 fonts plus the load-more slot, which index 50 holds as null.
        assertEquals(51, screen.adapter.getItemCount());
        assertNull(screen.adapter.items.get(50));
        assertEquals(new HashSet<>(Arrays.asList(names).subList(0, 50)), shown(screen, 50));
        FontItem third = screen.adapter.items.get(3);
        TextView name = row(list, 3).findViewById(R.id.txtName);
        assertEquals(third.getName(), name.getText().toString());
        // The row must show the very Typeface object the item holds, not just any font.
        assertSame(third.getTypeface(), name.getTypeface());

        row(list, 50).findViewById(R.id.btnLoadMore).performClick();
        waitFor(() -> screen.adapter.getItemCount() > 51);
        // The count equals names.length with no trailing null, so once the second page is in, no
        // load-more row is left.
        assertEquals(names.length, screen.adapter.getItemCount());
        assertEquals(new HashSet<>(Arrays.asList(names)), shown(screen, names.length));
    }

    // names of the first rows, each of which must have its downloaded typeface
    private static Set<String> shown(FontScreen screen, int rows) {
        Set<String> shown = new HashSet<>();
        // subList fails if rows exceeds the item count, and a null load-more slot in range would
        // fail on getTypeface, so callers stop before index 50.
        for (FontItem item : screen.adapter.items.subList(0, rows)) {
            assertNotNull(item.getTypeface());
            shown.add(item.getName());
        }
        return shown;
    }

    /** The font app with no font for one family. */
    public static class OneFamilyMissing extends FontProviderStandIn {
        /**
         * Static because Robolectric creates the provider instance, so the test can only set the
         * family this way before building it.
         */
        static String missing;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns a cursor with only an _id column and no rows for the missing family, so that
            // family gets no font. The trailing "&" keeps a family whose name merely begins with
            // the missing one from matching too. Every other query goes to the parent provider.
            return args[0].startsWith("name=" + missing + "&") ? new MatrixCursor(new String[] {"_id"}) : super.query(uri, projection, selection, args, order);
        }
    }

    @Test
    public void aFamilyThatFailsToLoadLeavesThePageComplete() throws Exception {
        // Index 49 is the last family on the first page.
        OneFamilyMissing.missing = names[49];
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.google.android.gms.fonts";
        // Registering under this authority puts this provider in place of the one
        // FontsContractCompat queries.
        Robolectric.buildContentProvider(OneFamilyMissing.class).create(info);
        // Clears typefaces cached by earlier loads, so the missing family really goes to the
        // provider.
        FontsContractCompat.resetTypefaceCache();
        FontScreen screen = openFirstPage();
        // The failed family is dropped rather than left as a gap.
        assertEquals(50, screen.adapter.getItemCount()); // 49 fonts and "load more"
        // A hidden progress bar shows the page finished loading even though one family failed.
        assertEquals(View.GONE, screen.progressBar.getVisibility());
    }

    @Test
    public void twentyFirstCheckRefusedAndDoneSavesForThePicker() throws Exception {
        FontScreen screen = openFirstPage();
        RecyclerView list = screen.findViewById(R.id.rvFonts);
        for (int i = 0; i < 21; i++) {
            // Taps rows 0 through 20; the 21st tap, on row 20, must be refused.
            tap(list, i);
        }
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.cannot_select_more_than_20_items), shadowOf(refusal).getMessage().toString());
        assertEquals(app.getString(R.string.ok), refusal.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(screen.adapter.items.get(20).isChecked());
        assertEquals(app.getString(R.string.font_selected, 20), screen.toolbar.getTitle().toString());

        shadowOf(screen).clickMenuItem(R.id.action_done);
        // Done saves the names of the 20 checked rows, the first 20 families, under
        // "SelectedFonts".
        assertEquals(shown(screen, 20), PrefsHelper.getStringSet(app, "SelectedFonts", null));

        FontPickerDialog picker = new FontPickerDialog(screen, "12:00", "OpenSans-Regular.ttf", null);
        picker.show();
        RecyclerView rows = picker.findViewById(R.id.rvDialog);
        assertEquals(31, rows.getAdapter().getItemCount());
        TextView downloaded = row(rows, 10).findViewById(R.id.txtName);
        // Row 10's typeface arrives in the background, and waitFor fails the test if it never
        // does.
        waitFor(() -> downloaded.getTypeface() != null);
    }

    @Test
    public void verticalTimeStampInDownloadedFontIsDrawnInItOnSavedPhotos() throws Exception {
        // Cleared so that the wait below passes only once the camera screen has loaded the
        // typeface itself.
        TypefaceHolder.timeTypeface = null;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Orientation 1 is the vertical stamp, which is why the vertical date view is checked; the
        // font is family names[5].
        PrefsHelper.putString(app, "TimeFontFormat", names[5]);
        PrefsHelper.putInt(app, "TimeStampOrientation", 1);
        PrefsHelper.putInt(app, "TimeFontSize", 40);
        PrefsHelper.putInt(app, "TimeStampXPosition", 120);
        PrefsHelper.putInt(app, "TimeStampYPosition", 180);
        CameraScreen camera = Robolectric.buildActivity(CameraScreen.class).setup().get();
        TextView vertical = camera.findViewById(R.id.txtVerticalDateStamp);
        waitFor(() -> TypefaceHolder.timeTypeface != null);
        assertSame(TypefaceHolder.timeTypeface, vertical.getTypeface());

        // A plain white 400x600 JPEG, so the only difference between the two outputs is the
        // stamp's font.
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Bitmap inFont = BitmapFactory.decodeFile(PhotoStamper.stampAndSave(camera, jpeg.toByteArray(), "12:34:56", ""));
        // The second save runs with no stored typeface; the two images differing shows that the
        // first was drawn in the downloaded font.
        TypefaceHolder.timeTypeface = null;
        Bitmap inDefault = BitmapFactory.decodeFile(PhotoStamper.stampAndSave(camera, jpeg.toByteArray(), "12:34:56", ""));
        assertFalse(inFont.sameAs(inDefault));
    }
}
