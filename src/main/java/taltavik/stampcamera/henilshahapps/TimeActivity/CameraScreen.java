/*
 * Runs a camera preview with overlay stamps (a live date and time text, a signature text and a
 * logo image) and saves stamped photos. Each stamp's font, size, colour, orientation and position
 * come from PrefsHelper preferences. Each time the camera opens, cameraListener waits 100 ms,
 * stores the camera's supported ratios and sizes and the preview size, then lays out the stamps,
 * which also restarts a Timer that refreshes the date text through timeHandler every second. The
 * chosen picture size lives under "selected_asect_ratio" and "selected_resolutions" and is applied
 * by a SizeSelector before each camera start; the full-screen button switches it between a
 * full-screen choice and the largest 3:4 size. Taken picture bytes, with the current date and
 * location text, go to SaveImageTask, which calls PhotoStamper.stampAndSave off the main thread
 * and then shows the saved file as the thumbnail.
 */
package taltavik.stampcamera.henilshahapps.TimeActivity;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.Gesture;
import com.otaliastudios.cameraview.GestureAction;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.Size;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import com.google.gson.Gson;

import com.otaliastudios.cameraview.AspectRatio;
import com.otaliastudios.cameraview.SizeSelector;

import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeGalleryWall.SavedImageTab;

import app.stamp2.DateFormatter;
import app.stamp2.PermissionHelper;
import app.stamp2.PhotoStamper;
import app.stamp2.PrefsHelper;

/**
 * The activity is the click listener for every control bound in bindViews; onClick sends the
 * capture button to captureWithAnimation and every other id to handleViewClick.
 */
public class CameraScreen extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    public ImageView flashButton;
    TextView dateStampView;
    TextView signatureStampView;
    TextView locationStampView;
    ImageView capturedImageView;
    CameraView cameraView;
    /**
     * Measured size of the date stamp, refreshed on each layout pass in updateTimeStamp and used
     * to turn the stored bottom edge into a top edge.
     */
    int timeStampWidth;
    int timeStampHeight;
    /**
     * Orientation codes: 0 selects the plain stamp view (for example txtDateStamp), and any other
     * value selects its txtVertical counterpart.
     */
    public int timeStampOrientation = 0;
    public int locationStampOrientation = 0;
    int signatureStampWidth;
    int signatureStampHeight;
    public boolean isReadyToCapture = false;
    public int signatureStampOrientation = 0;
    ProgressBar progressBar;
    ImageView logoView;
    /**
     * Default pattern only; onResume replaces it with the "TimeFormat" preference, and timeHandler
     * reads it on every tick.
     */
    String timeFormat = "MMM dd,yyyy hh:mm:ss a";
    ImageView fullScreenButton;
    /**
     * Read from "hide_stamp_while_capture" in onCameraOpened before the stamps are laid out; when
     * true, each stamp ends up GONE instead of VISIBLE.
     */
    boolean hideStampWhileCapture;
    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there even
     * though the Timer sends from its own thread; only what == 1 rewrites the date text.
     */
    public Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dateStampView.setText(DateFormatter.formatNow(CameraScreen.this.timeFormat));
            }
        }
    };
    /**
     * Registered once in setupCamera and called back on every camera open, including the reopen
     * after each stop() and start() pair.
     */
    com.otaliastudios.cameraview.CameraListener cameraListener = new com.otaliastudios.cameraview.CameraListener() {


        @Override
        public void onCameraOpened(CameraOptions cameraOptions) {
            super.onCameraOpened(cameraOptions);

            // Lets captureWithAnimation accept the next press; captureWithAnimation clears it
            // after calling capturePicture().
            isReadyToCapture = true;
            // Deferred 100 ms through the view's message queue, so the preference writes, flash
            // visibility and stamp layout run on the UI thread after the open callback returns.
            cameraView.postDelayed(new Runnable() {
                @Override
                public void run() {
// Get a JSON string
                    if (cameraOptions != null) {
                        Gson gson = new Gson();
                        // The supported ratio set is stored as a JSON string, and the string is
                        // written only when the serialised result is not empty.
                        String aspectRatios = gson.toJson(cameraOptions.getSupportedAspectRatios());
                        if (!TextUtils.isEmpty(aspectRatios)) {
                            PrefsHelper.putString(getBaseContext(), "support_asect_ratio", aspectRatios);
                        }


                        String resolutions = gson.toJson(cameraOptions.getSupportedPictureSizes());
                        if (!TextUtils.isEmpty(resolutions)) {
                            PrefsHelper.putString(getBaseContext(), "support_resolutions", resolutions);
                        }

                        // The flash button shows only when getSupportedFlash() holds exactly four
                        // entries; any other count hides it.
                        if (cameraOptions.getSupportedFlash().size() == 4) {
                            flashButton.setVisibility(View.VISIBLE);
                        } else {
                            flashButton.setVisibility(View.GONE);
                        }

                    } else {
                        // With no options to inspect, flash visibility falls back to facing: any
                        // facing other than FRONT shows the button.
                        if (!cameraView.getFacing().equals(Facing.FRONT)) {
                            flashButton.setVisibility(View.VISIBLE);

                        } else {
                            flashButton.setVisibility(View.GONE);
                        }
                    }

                    // PreviewWidth and PreviewHeight take getWidth() and getHeight(), the same
                    // values the stamp methods below use for their default positions.
                    cameraView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int previewHeight = cameraView.getHeight();
                    PrefsHelper.putInt(CameraScreen.this, "PreviewWidth", cameraView.getWidth());
                    PrefsHelper.putInt(getBaseContext(), "PreviewHeight", previewHeight);

                    // Read before the three update calls because each of them uses it to choose
                    // the final visibility of its stamp.
                    hideStampWhileCapture = PrefsHelper.getBoolean(CameraScreen.this, "hide_stamp_while_capture", false);
                    updateTimeStamp();
                    updateSignatureStamp();
                    updateLogo();
                }
            }, 100);

        }

        @Override
        public void onPictureTaken(final byte[] pictureData) {
            super.onPictureTaken(pictureData);
            // Captures are re-enabled as soon as picture bytes arrive, before and regardless of
            // the save below.
            isReadyToCapture = true;
            // saveImage runs only when requestPermissions returns true; on false the bytes of this
            // picture are not kept.
            if (PermissionHelper.requestPermissions(CameraScreen.this, "Allow access to artphotoeffect and storage to capture and store photos",
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101)) {

                saveImage(pictureData);
            }


        }
    };

    /**
     * Plays a 0.9 to 1 scale on the pressed button and shows the viewCapture overlay for 200 ms,
     * whether or not a capture is actually started.
     */
    private void captureWithAnimation(View view) {
        animateScale(view, 0.9F, 1F);

        final View capture = findViewById(R.id.viewCapture);
        capture.setVisibility(View.VISIBLE);
        capture.postDelayed(new Runnable() {
            @Override
            public void run() {
                capture.setVisibility(View.GONE);
            }
        }, 200);


        // The flag blocks repeated presses from calling capturePicture() again until the listener
        // sets it back.
        if (cameraView != null && isReadyToCapture) {
            cameraView.capturePicture();
            isReadyToCapture = false;
        }

    }

    private void handleViewClick(View view) {
        switch (view.getId()) {
            case R.id.imgFlash:
                toggleFlash(cameraView);
                break;
            case R.id.imgFlipCamera:
                if (cameraView != null) {
                    // The selector reads getFacing() each time it runs, so it is registered again
                    // after toggleFacing().
                    cameraView.toggleFacing();
                    applyPictureSize();
                }
                // The duration set here, 1000 ms, replaces whatever duration the flip_animation
                // resource declares.
                ObjectAnimator imgAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this,

                        R.animator.flip_animation);
                imgAnimator.setTarget(findViewById(R.id.imgFlipCamera));
                imgAnimator.setDuration(1000);
                imgAnimator.start();
                break;
            case R.id.imgSettings:
                startActivity(new Intent(this, StampSettingScreen.class));
                break;
            case R.id.imgCapturedImage:
                startActivity(new Intent(this, SavedImageTab.class));
                break;
            case R.id.ivFullScreen:

                // When the stored selection equals the full-screen pair, the press switches to the
                // largest 3:4 size with a white tint; otherwise it applies the full-screen pair
                // with an orange tint, the same colours onResume uses.
                if (isSelectedSizeApplied()) {
                    apply3by4Size();
                    fullScreenButton.setColorFilter(Color.WHITE);
                } else {
                    applyFullScreenSize();
                    fullScreenButton.setColorFilter(Color.parseColor("#FF9800"));
                }
                break;
        }
    }

    /**
     * Cached after the first computed result. Otherwise the display's width and height are tried
     * first, then AspectRatio.of(9, 16), then null. Width comes first, matching the 9, 16 order.
     */
    private AspectRatio getFullScreenAspectRatio() {
        AspectRatio fullScreenRatio = PrefsHelper.getObject(this, "selected_full_screen_asect_ratio", AspectRatio.class);
        if (fullScreenRatio != null) {
            return fullScreenRatio;
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // AspectRatio.of reduces by the greatest common divisor, so a 1080 by 1920 display gives
        // 9:16, equal to the fallback, while 1080 by 2340 gives 6:13 and is kept only if the
        // camera lists 6:13.
        AspectRatio actualRatio = AspectRatio.of(displaymetrics.widthPixels, displaymetrics.heightPixels);
        AspectRatio sixteenByNine = AspectRatio.of(9, 16);
        // Returns before anything is stored, so a call made before the camera opens leaves the
        // cache empty and a later call can still compute it.
        if (cameraView.getCameraOptions() == null) {
            return null;
        }
        Set<AspectRatio> ratios = cameraView.getCameraOptions().getSupportedAspectRatios();

        if (!ratios.contains(actualRatio)) {
            if (ratios.contains(sixteenByNine)) {

                actualRatio = sixteenByNine;
            } else {

                actualRatio = null;
            }
        }

        // Once a non-null ratio is stored, the early return at the top serves every later call and
        // the display check no longer runs.
        PrefsHelper.putObject(this, "selected_full_screen_asect_ratio", actualRatio);

        return actualRatio;
    }

    /**
     * Cached under its own key, whatever actualRatio is passed. Otherwise it takes the sizes for
     * which actualRatio.matches(size) holds and keeps the first after sorting. It returns null uncached
     * when options are missing, actualRatio is null, or nothing matches.
     */
    private Size getFullScreenResolution(AspectRatio actualRatio) {

        //some aspectRatio cant match available sizes
        Size storedResolution = PrefsHelper.getObject(this, "selected_full_screen_resolutions", Size.class);
        if (storedResolution != null) {
            return storedResolution;
        }

        List<Size> mListResolutions = new ArrayList<>();
        CameraOptions options = cameraView.getCameraOptions();
        if (options == null) {
            return null;
        }
        // Iterates over a copy of the supported sizes, so the collection held by the options
        // object is not touched.
        ArrayList<Size> temp = new ArrayList<>(options.getSupportedPictureSizes());

        for (Size size : temp) {

            if (actualRatio != null && actualRatio.matches(size)) {
                mListResolutions.add(size);
            }
        }

        if (mListResolutions.isEmpty()) {
            return null;
        } else {
            // Size's natural order is ascending by area, so sort followed by reverse leaves the
            // largest first; for example 4000 by 3000 ends ahead of 1920 by 1440.
            Collections.sort(mListResolutions);
            Collections.reverse(mListResolutions);
            PrefsHelper.putObject(this, "selected_full_screen_resolutions",  mListResolutions.get(0));
            return  mListResolutions.get(0);
        }
    }

    /**
     * Must run before setFlashMode in onCreate, which sets the image on flashButton. The
     * orientation preferences pick which stamp views are used; the location view is chosen only
     * here.
     */
    private void bindViews() {
        fullScreenButton = (ImageView) findViewById(R.id.ivFullScreen);
        fullScreenButton.setOnClickListener(this);
        capturedImageView = (ImageView) findViewById(R.id.imgCapturedImage);
        capturedImageView.setOnClickListener(this);
        flashButton = (ImageView) findViewById(R.id.imgFlash);
        flashButton.setOnClickListener(this);
        findViewById(R.id.imgFlipCamera).setOnClickListener(this);
        findViewById(R.id.imgCapture).setOnClickListener(this);
        findViewById(R.id.imgSettings).setOnClickListener(this);
        timeStampOrientation = PrefsHelper.getInt(getBaseContext(), "TimeStampOrientation", 0);
        dateStampView = (TextView) findViewById(timeStampOrientation == 0 ? R.id.txtDateStamp : R.id.txtVerticalDateStamp);

        signatureStampOrientation = PrefsHelper.getInt(getBaseContext(), "SignatureStampOrientation", 0);

        signatureStampView = (TextView) findViewById(signatureStampOrientation == 0 ? R.id.txtSignatureStamp : R.id.txtVerticalSignatureStamp);
        logoView = (ImageView) findViewById(R.id.ivLogo);
        locationStampOrientation = PrefsHelper.getInt(getBaseContext(), "LocationStampOrientation", 0);

        locationStampView = (TextView) findViewById(locationStampOrientation == 0 ? R.id.txtLocationStamp : R.id.txtVerticalLocationStamp);
        progressBar = (ProgressBar) findViewById(R.id.imageProgress);


    }

    /**
     * Besides comparing, this computes and caches the full-screen ratio and size as a side effect.
     * It returns false whenever either full-screen value is null, so a camera without a
     * full-screen match never counts as full screen.
     */
    private boolean isSelectedSizeApplied() {
        AspectRatio fullScreenRatio = getFullScreenAspectRatio();
        Size fullScreenResolution = getFullScreenResolution(fullScreenRatio);

        if (fullScreenRatio == null || fullScreenResolution == null) {
            return false;
        }
        AspectRatio selectedRatio = PrefsHelper.getObject(this, "selected_asect_ratio", AspectRatio.class);
        Size selectedResolution = PrefsHelper.getObject(this, "selected_resolutions", Size.class);


        // Both the ratio and the size must equal the stored selection; a matching ratio with a
        // different size still returns false.
        if (fullScreenRatio.equals(selectedRatio) && fullScreenResolution.equals(selectedResolution)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pivots on the view's centre, and setFillAfter keeps the end scale applied after the 200 ms
     * run.
     */
    private void animateScale(View view, Float from, Float to) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, .5F);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(200L);
        view.startAnimation(scaleAnimation);
    }

    /**
     * The selector captures the size and ratio read here, so a later change to those preferences
     * needs another call. When no size is stored, nothing is registered and whatever selector was
     * set before stays in place.
     */
    private void applyPictureSize() {
        Size resolutions = PrefsHelper.getObject(this, "selected_resolutions", Size.class);
        AspectRatio aspectRatio = PrefsHelper.getObject(this, "selected_asect_ratio", AspectRatio.class);
        if (resolutions != null) {

            cameraView.setPictureSize(new SizeSelector() {
                @Override
                public List<Size> select(List<Size> sourceSizes) {
                    // For the back camera the stored size is returned as the only candidate,
                    // whatever sourceSizes holds.
                    if (cameraView.getFacing() == Facing.BACK) {
                        List<Size> mListResolutions = new ArrayList<>();
                        mListResolutions.add(resolutions);
                        return mListResolutions;
                    }
                    // Any other facing gets every supported size matching the stored ratio,
                    // largest first. If none match or no ratio is stored, it falls back to all
                    // supported sizes, largest first; for example a stored 9:16 with only 4:3
                    // sizes yields the whole list.
                    List<Size> mListResolutions = new ArrayList<>();
                    CameraOptions options = cameraView.getCameraOptions();
                    List<Size> sizes = new ArrayList<>();
                    if (options != null) {
                        sizes = new ArrayList<>(options.getSupportedPictureSizes());
                    }

                    ArrayList<Size> temp = new ArrayList<>(sizes);
                    for (Size size : temp) {

                        if (aspectRatio != null && aspectRatio.matches(size)) {
                            mListResolutions.add(size);
                        }
                    }
                    if (mListResolutions.isEmpty()) {
                        Collections.sort(sizes);
                        Collections.reverse(sizes);
                        return sizes;
                    } else {
                        Collections.sort(mListResolutions);
                        Collections.reverse(mListResolutions);
                        return mListResolutions;
                    }


                }
            });
        }
    }

    /**
     * Stores the full-screen pair as the selection, calls PhotoStamper.resetStampPositions,
     * registers the selector again and restarts the camera so the new size takes effect; the
     * reopen fires onCameraOpened, which lays the stamps out again.
     */
    private void applyFullScreenSize() {
        AspectRatio actualRatio = getFullScreenAspectRatio();
        Size biggestFullScreenResolution = getFullScreenResolution(actualRatio);
        // If either value is missing, the stored selection, the stamps and the camera are left as
        // they were.
        if( actualRatio==null || biggestFullScreenResolution==null )
            return;

        PrefsHelper.putObject(this, "selected_asect_ratio", actualRatio);
        PrefsHelper.putObject(this, "selected_resolutions", biggestFullScreenResolution);
        PhotoStamper.resetStampPositions(this);
        applyPictureSize();
        cameraView.stop();
        cameraView.start();

    }


    /**
     * Not cached. The largest size for which AspectRatio.of(3, 4).matches(size) holds becomes the selection.
     * Nothing changes if options are missing or no size matches.
     */
    private void apply3by4Size() {
        //some aspectRatio cant match available sizes
        AspectRatio actualRatio = AspectRatio.of(3, 4);
        List<Size> mListResolutions = new ArrayList<>();
        CameraOptions options = cameraView.getCameraOptions();
        if (options == null) {
            return;
        }
        ArrayList<Size> temp = new ArrayList<>(options.getSupportedPictureSizes());

        for (Size size : temp) {

            if (actualRatio.matches(size)) {
                mListResolutions.add(size);
            }
        }
        if (mListResolutions.isEmpty()) {
            return;
        }

        Collections.sort(mListResolutions);
        Collections.reverse(mListResolutions);

        // Writes the same two keys as applyFullScreenSize, so isSelectedSizeApplied reports false
        // after this unless the full-screen pair happens to be this same 3:4 size.
        PrefsHelper.putObject(this, "selected_asect_ratio", actualRatio);
        PrefsHelper.putObject(this, "selected_resolutions", mListResolutions.get(0));
        PhotoStamper.resetStampPositions(this);
        applyPictureSize();
        cameraView.stop();
        cameraView.start();
    }

    /**
     * Pinch zooms, a tap focuses and shows the marker, and the session is limited to pictures; the
     * listener is added once, from onCreate.
     */
    private void setupCamera() {
        cameraView = (CameraView) findViewById(R.id.camera);
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.mapGesture(Gesture.TAP, GestureAction.FOCUS_WITH_MARKER);
        cameraView.setSessionType(SessionType.PICTURE);
        cameraView.addCameraListener(this.cameraListener);
    }

    /**
     * Only one timer is live at a time: startTimeUpdates cancels the previous one before creating
     * the next.
     */
    Timer timeTimer;

    /**
     * Fixed rate, with the first tick at once and then every 1000 ms. It runs on the Timer's own
     * thread, hence the handler message. Each camera open replaces the running timer, and
     * onDestroy cancels it.
     */
    private void startTimeUpdates() {
        if (timeTimer != null) {
            timeTimer.cancel();
        }
        (timeTimer = new Timer()).scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                timeHandler.sendMessage(timeHandler.obtainMessage(1));
            }
        }, 0, 1000);//Update text every second
    }

    /**
     * Cycles OFF to ON to AUTO to OFF, and TORCH also goes to OFF. The stored code 0, 1 or 2 uses
     * the same mapping that setFlashMode reads back in onCreate, so the mode survives a restart.
     */
    private void toggleFlash(CameraView cameraView) {
        if (cameraView != null) {
            int flashSettings = 0;
            Flash cameraSetting = cameraView.getFlash();
            switch (cameraSetting) {
                case OFF:
                    flashSettings = 1;
                    flashButton.setImageResource(R.drawable.ic_flash_on_white);
                    cameraView.setFlash(Flash.ON);


                    break;
                case ON:
                    flashSettings = 2;
                    flashButton.setImageResource(R.drawable.ic_flash_auto_white);
                    cameraView.setFlash(Flash.AUTO);
                    break;
                case AUTO:
                case TORCH:
                    flashButton.setImageResource(R.drawable.ic_flash_off_white);
                    cameraView.setFlash(Flash.OFF);
                    break;

            }

            // Written after every toggle; the AUTO and TORCH branches leave flashSettings at 0,
            // matching OFF.
            PrefsHelper.putInt(this, "FlashStatus", flashSettings);
        }
    }

    /**
     * Disabled by default through "tag_add_logo". When enabled, the position defaults to x 30 and
     * a bottom edge 25 px above the preview's bottom, is written back to the preferences so the
     * default persists, and is then offset by the preview's y.
     */
    public void updateLogo() {
        boolean logoTagEnabled = PrefsHelper.getBoolean(this, "tag_add_logo", false);
        if (logoTagEnabled) {
            Bitmap logo = PrefsHelper.getBitmap(this, "tag_logo");
            logoView.setImageBitmap(logo);
            // Posted so the measurement happens after the bitmap is set. For example, with a
            // preview height of 1600 and a logo 100 high, the default y is 1600 - 25 - 100 = 1475,
            // shown at 1675 when the preview sits at y 200.
            logoView.post(new Runnable() {
                @Override
                public void run() {
                    logoView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int logoHeight = logoView.getMeasuredHeight();
                    int expectedX = 30;
                    expectedX = PrefsHelper.getInt(getBaseContext(), "LogoXPosition", expectedX);
                    int previewHeight = cameraView.getHeight() - 25;
                    int expectedY = PrefsHelper.getInt(getBaseContext(), "LogoYPosition", previewHeight - logoHeight);
                    PrefsHelper.putInt(getBaseContext(), "LogoXPosition", expectedX);
                    PrefsHelper.putInt(getBaseContext(), "LogoYPosition", expectedY);
                    expectedY = (int) (expectedY + cameraView.getY());

                    logoView.setY(expectedY);
                    logoView.setX(expectedX);
                    logoView.setVisibility(hideStampWhileCapture ? View.GONE : View.VISIBLE);

                }
            });

        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    /**
     * Disabled by default. It picks the plain or vertical view from "SignatureStampOrientation",
     * hides the other, applies font, size and text, then lays it out after a post so the measured
     * size reflects that text.
     */
    public void updateSignatureStamp() {
        boolean signatureStampEnabled = PrefsHelper.getBoolean(this, "SignatureStampEnabled", false);
        if (signatureStampEnabled) {
            View viewToHide;
            signatureStampOrientation = PrefsHelper.getInt(getBaseContext(), "SignatureStampOrientation", 0);

            if (signatureStampOrientation == 0) {
                signatureStampView = (TextView) findViewById(R.id.txtSignatureStamp);
                viewToHide = findViewById(R.id.txtVerticalSignatureStamp);
            } else {
                signatureStampView = (TextView) findViewById(R.id.txtVerticalSignatureStamp);
                viewToHide = findViewById(R.id.txtSignatureStamp);
            }
            viewToHide.setVisibility(View.GONE);

            PhotoStamper.applyFont(getBaseContext(), PrefsHelper.getString(getBaseContext(), "SignatureFontFormat", "OpenSans-Regular.ttf"), signatureStampView);
            signatureStampView.setTextSize(PrefsHelper.getInt(this, "SignatureFontSize", 14));
            String signatureText = PrefsHelper.getString(this, "SignatureStampText", "Signature");
            signatureStampView.setText(signatureText);

            signatureStampView.post(new Runnable() {
                @Override
                public void run() {
                    signatureStampView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    signatureStampHeight = signatureStampView.getMeasuredHeight();
                    signatureStampWidth = signatureStampView.getMeasuredWidth();
                    int previewWidth = cameraView.getWidth() - 30;
                    int previewHeight = cameraView.getHeight() - 25;
                    // Default position is the bottom-right corner of the preview
                    int expectedX = previewWidth - signatureStampWidth;
                    int expectedY = previewHeight - signatureStampHeight - 40;
                    if (signatureStampOrientation != 0) {
                        expectedX = expectedX - 40;
                        expectedY = previewHeight;
                    }

                    // Stored values win over the defaults, and the result is written back, so the
                    // first computed position becomes fixed in the preferences under these two
                    // keys.
                    expectedX = PrefsHelper.getInt(CameraScreen.this, "SignatureStampXPosition", expectedX);
                    expectedY = PrefsHelper.getInt(CameraScreen.this, "SignatureTimeStampYPosition", expectedY);
                    PrefsHelper.putInt(getBaseContext(), "SignatureStampXPosition", expectedX);
                    PrefsHelper.putInt(getBaseContext(), "SignatureTimeStampYPosition", expectedY);

                    // The stored y is treated as the stamp's bottom edge relative to the preview:
                    // 1485 with a 50 high text and the preview at y 0 puts the top at 1435.
                    expectedY = expectedY - signatureStampHeight + (int) cameraView.getY();
                    int pos = expectedX;
                    // Only orientation 1 shifts left by the width; any other non-zero orientation
                    // still gets the vertical defaults but no shift.
                    if(signatureStampOrientation == 1){

                        pos = expectedX - signatureStampWidth;
                    }
                    signatureStampView.setY(expectedY);
                    signatureStampView.setX(pos);

                    // The colour falls back to the same orange used for the full-screen tint when
                    // "SignatureStampColor" is unset.
                    int textColor = PrefsHelper.getInt(CameraScreen.this, "SignatureStampColor", Color.parseColor("#FF9800"));
                    signatureStampView.setTextColor(textColor);
                    signatureStampView.setVisibility(hideStampWhileCapture ? View.GONE : View.VISIBLE);

                }
            });

        } else {
            // Only the view currently held in signatureStampView is hidden; the other
            // orientation's view keeps its visibility.
            signatureStampView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Defaults to on. When on, both volume keys are consumed for down and up events, and
        // capturePicture() runs on ACTION_DOWN only, so one press acts once. These calls neither check nor clear
        // isReadyToCapture.
        boolean volumeEnabled = PrefsHelper.getBoolean(this, "capture_with_volume_down", true);
        if (!volumeEnabled) return super.dispatchKeyEvent(event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (cameraView != null) {
                        cameraView.capturePicture();
                    }
                }
                // Returning true consumes the key, so the system's volume change does not run
                // while this preference is on.
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (cameraView != null) {
                        cameraView.capturePicture();
                    }
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Unlike the signature stamp, this one is on by default. Each call also restarts the
     * one-second timer, so every camera open leaves exactly one timer running.
     */
    public void updateTimeStamp() {
        boolean timeStampEnabled = PrefsHelper.getBoolean(this, "TimeStampEnabled", true);
        if (timeStampEnabled) {
            View viewToHide;
            timeStampOrientation = PrefsHelper.getInt(getBaseContext(), "TimeStampOrientation", 0);

            if (timeStampOrientation == 0) {
                dateStampView = (TextView) findViewById(R.id.txtDateStamp);
                viewToHide = findViewById(R.id.txtVerticalDateStamp);
            } else {
                dateStampView = (TextView) findViewById(R.id.txtVerticalDateStamp);
                viewToHide = findViewById(R.id.txtDateStamp);
            }
            viewToHide.setVisibility(View.GONE);

            // Queued ahead of the layout runnable posted below, so the date text is already set
            // when the view is measured there.
            timeHandler.sendMessage(timeHandler.obtainMessage(1));
            PhotoStamper.applyFont(getBaseContext(), PrefsHelper.getString(getBaseContext(), "TimeFontFormat", "OpenSans-Regular.ttf"), dateStampView);
            dateStampView.setTextSize(PrefsHelper.getInt(this, "TimeFontSize", 14));

            startTimeUpdates();
            dateStampView.post(new Runnable() {
                @Override
                public void run() {
                    dateStampView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    timeStampHeight = dateStampView.getMeasuredHeight();
                    timeStampWidth = dateStampView.getMeasuredWidth();
                    int previewWidth = cameraView.getWidth() - 30;
                    // The horizontal stamp is right-aligned: a 1080 wide preview and a 400 wide
                    // text give x = 1050 - 400 = 650. A vertical stamp stores x 1050, and
                    // orientation 1 then draws it at 1050 minus its measured width.
                    int expectedX = previewWidth;
                    if (timeStampOrientation == 0) {
                        expectedX = expectedX - timeStampWidth;
                    }

                    expectedX = PrefsHelper.getInt(CameraScreen.this, "TimeStampXPosition", expectedX);
                    // The default stored y is the bottom edge, 25 px above the preview's bottom;
                    // with a 1600 high preview and a 50 high text, 1575 becomes a top of 1525 when
                    // the preview is at y 0.
                    int expectedY = PrefsHelper.getInt(CameraScreen.this, "TimeStampYPosition", cameraView.getHeight() - 25);

                    PrefsHelper.putInt(getBaseContext(), "TimeStampXPosition", expectedX);
                    PrefsHelper.putInt(getBaseContext(), "TimeStampYPosition", expectedY);

                    expectedY = expectedY - timeStampHeight + (int) cameraView.getY();
                    int pos = expectedX;
                    if (timeStampOrientation == 1) {

                        pos = expectedX - timeStampWidth;

                    }
                    dateStampView.setX(pos);
                    dateStampView.setY(expectedY);

                    int textColor = PrefsHelper.getInt(CameraScreen.this, "TimeStampColor", Color.parseColor("#FF9800"));
                    dateStampView.setTextColor(textColor);
                    dateStampView.setVisibility(hideStampWhileCapture ? View.GONE : View.VISIBLE);
                }
            });

        } else {
            dateStampView.setVisibility(View.GONE);
        }
    }

    /**
     * Codes 0, 1 and 2 map to OFF, ON and AUTO; any other value leaves both the flash mode and the
     * button image unchanged.
     */
    public void setFlashMode(CameraView cameraView, int flashSettings) {
        if (cameraView != null) {
            switch (flashSettings) {
                case 0:
                    cameraView.setFlash(Flash.OFF);
                    flashButton.setImageResource(R.drawable.ic_flash_off_white);
                    break;
                case 1:
                    cameraView.setFlash(Flash.ON);
                    flashButton.setImageResource(R.drawable.ic_flash_on_white);
                    break;
                case 2:
                    cameraView.setFlash(Flash.AUTO);
                    flashButton.setImageResource(R.drawable.ic_flash_auto_white);
                    break;
            }

        }
    }


    /**
     * Reads both stamp texts on the main thread when the picture arrives, so the saved stamp shows
     * the time on screen at that moment; a null text becomes an empty string.
     */
    public void saveImage(byte[] jpeg) {

        String time = dateStampView.getText() != null ? dateStampView.getText().toString() : "";
        String location = locationStampView.getText() != null ? locationStampView.getText().toString() : "";
        new SaveImageTask(jpeg, time, location).execute();


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.imgCapture) {
            captureWithAnimation(v);
        } else {
            handleViewClick(v);
        }

    }

    /**
     * bindViews must come before setupCamera and setFlashMode because both rely on the bound
     * views. A first run with no "FlashStatus" stored starts in AUTO (code 2).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_screen);
        bindViews();
        setupCamera();


        int flashSettings = PrefsHelper.getInt(this, "FlashStatus", 2);
        setFlashMode(cameraView, flashSettings);

        PermissionHelper.requestPermissions(this, "Allow access to storage to add stamp on photo.",
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);

    }

    /**
     * Cancelling the timer stops its thread from sending further messages to timeHandler once the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        if (timeTimer != null) {
            timeTimer.cancel();
        }
        cameraView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview while the activity is hidden; onResume starts it again.
        cameraView.stop();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {
            case 101:
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
        }


    }

    /**
     * Re-reads the time format, which may have changed while another screen was showing.
     * applyPictureSize runs before start() so the selector is in place when the camera opens, and
     * the button tint is refreshed from the stored selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        timeFormat = PrefsHelper.getString(this, "TimeFormat", "MMM dd,yyyy hh:mm:ss a");
        applyPictureSize();
        cameraView.start();

        if (isSelectedSizeApplied()) {
            fullScreenButton.setColorFilter(Color.parseColor("#FF9800"));
        } else {
            fullScreenButton.setColorFilter(Color.WHITE);
        }


    }

    /**
     * Holds the picture bytes and the two stamp texts captured in saveImage; savedImagePath is
     * written in doInBackground and read in onPostExecute, which AsyncTask runs on the main thread
     * after the background work.
     */
    public class SaveImageTask extends AsyncTask {

        String savedImagePath;
        byte[] imageBytes;
        String timeText;
        String locationText;

        public SaveImageTask(byte[] jpeg, String time, String location) {
            imageBytes = jpeg;
            timeText = time;
            locationText = location;

        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);

            // The progress bar shown in onPreExecute is hidden on every outcome, but the thumbnail
            // is replaced only when a path came back.
            progressBar.setVisibility(View.GONE);
            if (savedImagePath != null) {

                // Loads with the application context and centre-crops the saved file into the
                // thumbnail view.
                Glide.with(getApplicationContext()).load(savedImagePath).apply(new RequestOptions().centerCrop()).into(capturedImageView);
            }


        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);


        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Stamping and writing happen here, off the main thread; the returned path is the only
            // result the task keeps.
            savedImagePath = PhotoStamper.stampAndSave(CameraScreen.this, imageBytes, timeText, locationText);


            return null;
        }
    }
}
