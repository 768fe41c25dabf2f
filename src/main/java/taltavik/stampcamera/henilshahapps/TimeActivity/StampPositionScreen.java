/*
 * Shows a live camera preview with stamp overlays on top of it: a date/time text, a signature
 * text, a location text and a logo image. The user drags these to set their positions and can
 * rotate the selected text stamp, and the positions and orientations are saved through
 * PrefsHelper. onCreate resolves the views for the stored orientations and marks the stamp named
 * by the "AdjustStampType" extra. When the camera opens, the listener records the preview size and
 * then lays out the time stamp, the signature stamp and the logo from saved or default positions.
 * DragTouchListener and the rotation menu item update the shared selectedStampId, orientation
 * fields and stored positions.
 */
package taltavik.stampcamera.henilshahapps.TimeActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Size;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

import com.otaliastudios.cameraview.SizeSelector;

import taltavik.stampcamera.henilshahapps.R;

import app.stamp2.DateFormatter;
import app.stamp2.PhotoStamper;
import app.stamp2.PrefsHelper;

public class StampPositionScreen extends androidx.appcompat.app.AppCompatActivity implements View.OnDragListener, View.OnClickListener {
    /**
     * Offset from the raw touch point to the view's position, captured on ACTION_DOWN so that
     * later moves keep the same grab point under the finger.
     */
    int dragOffsetX;
    int dragOffsetY;
    TextView dragView;
    /**
     * Orientation flags use 0 for the horizontal TextView variant and 1 for the vertical variant;
     * each stamp type has both views in the layout.
     */
    public int locationOrientation = 0;
    TextView locationStamp;
    CameraView cameraView;
    TextView dateStamp;
    TextView signatureStamp;

    RelativeLayout rootLayout;
    /**
     * Id of the stamp the user last picked; it stays 0 until the intent extra or a touch sets it,
     * and rotation switches it to the other orientation's view id.
     */
    public int selectedStampId;

    public int signatureOrientation = 0;

    public int timeOrientation = 0;
    Toolbar toolbar;

    ImageView logoView;

    /**
     * Preview size in pixels, filled only when the camera opens; every default position and drag
     * clamp below depends on it.
     */
    int previewHeight;
    int previewWidth;
    /**
     * Measured stamp sizes, refreshed in the posted layout runnables.
     */
    int signatureHeight = 0;
    int signatureWidth = 0;
    int timeHeight = 0;
    int timeWidth = 0;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The preview size must be read before the update methods run, because their posted runnables
     * compute default positions from previewWidth and previewHeight.
     */
    com.otaliastudios.cameraview.CameraListener cameraListener = new com.otaliastudios.cameraview.CameraListener() {
        @Override
        public void onCameraOpened(com.otaliastudios.cameraview.CameraOptions options) {
            super.onCameraOpened(options);
            cameraView.measure(0, 0);
            previewHeight = cameraView.getHeight();
            previewWidth = cameraView.getWidth();
            updateTimeStamp();
            updateSignatureStamp();
            updateLogo();
        }
    };

    /**
     * A stored LogoYPosition is the logo's top edge relative to the preview, and LogoXPosition is
     * its left edge; these match what DragTouchListener writes for the logo.
     */
    public void updateLogo() {
        if (PrefsHelper.getBoolean(this, "tag_add_logo", false)) {
            logoView.setOnTouchListener(new DragTouchListener());
            logoView.setImageBitmap(PrefsHelper.getBitmap(this, "tag_logo"));
            logoView.post(new Runnable() {
                public void run() {
                    // Without a saved value the logo starts 30 pixels from the left.
                    int xPos = PrefsHelper.getInt(getBaseContext(), "LogoXPosition", 30);
                    // The logo is measured first, so the default puts its bottom 25 pixels above
                    // the bottom of the preview.
                    logoView.measure(0, 0);
                    int yPos = PrefsHelper.getInt(getBaseContext(), "LogoYPosition", (cameraView.getHeight() - logoView.getMeasuredHeight()) - 25);
                    // Adding the preview's Y converts the preview-relative value into the parent
                    // layout's coordinates.
                    logoView.setY((int) (yPos + cameraView.getY()));
                    logoView.setX(xPos);
                    logoView.setVisibility(View.VISIBLE);
                }
            });
            return;
        }
        logoView.setVisibility(View.GONE);
    }

    /**
     * A stored Y is the bottom edge relative to the preview, and a stored X is the left edge when
     * horizontal or the right edge when vertical, so both are converted before placement.
     */
    public void updateSignatureStamp() {
        if (PrefsHelper.getBoolean(this, "SignatureStampEnabled", false)) {
            View otherView;
            // Only the view for the current orientation is kept and shown; the other variant is
            // hidden.
            if (signatureOrientation == 0) {
                signatureStamp = (TextView) findViewById(R.id.txtSignatureStamp);
                otherView = findViewById(R.id.txtVerticalSignatureStamp);
            }
            else {
                signatureStamp = (TextView) findViewById(R.id.txtVerticalSignatureStamp);
                otherView = findViewById(R.id.txtSignatureStamp);
            }
            otherView.setVisibility(View.GONE);
            signatureStamp.setOnTouchListener(new DragTouchListener());
            PhotoStamper.applyFont(getBaseContext(), PrefsHelper.getString(getBaseContext(), "SignatureFontFormat", "OpenSans-Regular.ttf"), signatureStamp);
            signatureStamp.setTextSize(PrefsHelper.getInt(this, "SignatureFontSize", 14));
            signatureStamp.setText(PrefsHelper.getString(this, "SignatureStampText", "Signature"));
            // Positioning is posted to run after the text and font have been applied, so the
            // measured size reflects the new content.
            signatureStamp.post(new Runnable() {
                public void run() {
                    signatureStamp.measure(0, 0);
                    signatureHeight = signatureStamp.getMeasuredHeight();
                    signatureWidth = signatureStamp.getMeasuredWidth();
                    // Example with a 1080x1440 preview and a horizontal 200x50 stamp: x = 1050 -
                    // 200 = 850, and the bottom is 1415 - 50 - 40 = 1325. This leaves room above
                    // the default time stamp.
                    int signatureStamp_defaultXPos = previewWidth - 30;
                    int signatureStamp_defaultYPos = previewHeight - 25;
                    if (signatureOrientation == 0) {
                        signatureStamp_defaultXPos -= signatureWidth;
                        signatureStamp_defaultYPos = signatureStamp_defaultYPos - signatureHeight - 40;
                    } else {
                        // In vertical mode the default is a right edge placed 40 pixels further
                        // left, and it becomes the left edge further down.
                        signatureStamp_defaultXPos = signatureStamp_defaultXPos - signatureWidth - 40;
                    }
                    int signatureXPos = PrefsHelper.getInt(getBaseContext(), "SignatureStampXPosition", signatureStamp_defaultXPos);
                    int yPos = (int) (PrefsHelper.getInt(getBaseContext(), "SignatureTimeStampYPosition", signatureStamp_defaultYPos) - signatureHeight + cameraView.getY());
                    // A vertical stamp's stored X is its right edge, so the width is subtracted to
                    // get the left edge for setX.
                    if (signatureOrientation == 1) {
                        signatureXPos -= signatureWidth;
                    }
                    signatureStamp.setY(yPos);
                    signatureStamp.setX(signatureXPos);
                    signatureStamp.setTextColor(PrefsHelper.getInt(getBaseContext(), "SignatureStampColor", Color.parseColor("#FF9800")));
                    signatureStamp.setVisibility(View.VISIBLE);
                }
            });
            return;
        }
        signatureStamp.setVisibility(View.GONE);
    }

    /**
     * Follows the same layout and storage rules as the signature stamp, but its text is the
     * current time formatted with the stored pattern.
     */
    public void updateTimeStamp() {
        if (PrefsHelper.getBoolean(this, "TimeStampEnabled", true)) {
            View otherView;
            if (timeOrientation == 0) {
                dateStamp = (TextView) findViewById(R.id.txtDateStamp);
                otherView = findViewById(R.id.txtVerticalDateStamp);
            } else {
                dateStamp = (TextView) findViewById(R.id.txtVerticalDateStamp);
                otherView = findViewById(R.id.txtDateStamp);
            }
            otherView.setVisibility(View.GONE);
            dateStamp.setOnTouchListener(new DragTouchListener());
            PhotoStamper.applyFont(getBaseContext(), PrefsHelper.getString(getBaseContext(), "TimeFontFormat", "OpenSans-Regular.ttf"), dateStamp);
            dateStamp.setTextSize(PrefsHelper.getInt(this, "TimeFontSize", 14));
            dateStamp.setText(DateFormatter.formatNow(PrefsHelper.getString(this, "TimeFormat", "MMM dd,yyyy hh:mm:ss a")));
            dateStamp.post(new Runnable() {
                public void run() {
                    dateStamp.measure(0, 0);
                    timeHeight = dateStamp.getMeasuredHeight();
                    timeWidth = dateStamp.getMeasuredWidth();
                    // Example with a 1080-wide preview and a 300-wide stamp: horizontal gives left
                    // 1080 - 30 - 300 = 750, while vertical stores the right edge 1050, and 1050 -
                    // 300 = 750 again.
                    int time_defaultXPos = previewWidth - 30;
                    if (timeOrientation == 0) {
                        time_defaultXPos -= timeWidth;
                    }
                    // The default bottom edge is 25 pixels above the preview's bottom.
                    int yPos = PrefsHelper.getInt(getBaseContext(), "TimeStampYPosition", previewHeight - 25);
                    int xPos = PrefsHelper.getInt(getBaseContext(), "TimeStampXPosition", time_defaultXPos);
                    // Converts the stored bottom edge into a top edge in layout coordinates.
                    yPos = (int) (yPos - timeHeight + cameraView.getY());
                    if (timeOrientation == 1) {
                        xPos -= timeWidth;
                    }
                    dateStamp.setY(yPos);
                    dateStamp.setX(xPos);
                }
            });
            // Color and visibility are applied right away, so the stamp shows at its old position
            // until the posted runnable moves it.
            dateStamp.setTextColor(PrefsHelper.getInt(this, "TimeStampColor", Color.parseColor("#FF9800")));
            dateStamp.setVisibility(View.VISIBLE);
            return;
        }
        dateStamp.setVisibility(View.GONE);
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.stamp_settings);
        toolbar.setTitle(R.string.stamp_position);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public void onClick(View v) {
    }

    /**
     * Each stamp field points to the view matching the stored orientation so that selection and
     * rotation work on the visible variant.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_stamp_position);
        setupToolbar();
        cameraView = (CameraView) findViewById(R.id.cameraPreview);
        cameraView.addCameraListener(cameraListener);
        rootLayout = findViewById(R.id.rootLayout);
        rootLayout.setOnDragListener(this);

        this.timeOrientation = PrefsHelper.getInt(getBaseContext(), "TimeStampOrientation", 0);
        dateStamp = (TextView) (this.timeOrientation == 0 ? findViewById(R.id.txtDateStamp) : findViewById(R.id.txtVerticalDateStamp));

        this.signatureOrientation = PrefsHelper.getInt(getBaseContext(), "SignatureStampOrientation", 0);
        signatureStamp = (TextView) (this.signatureOrientation == 0 ? findViewById(R.id.txtSignatureStamp) : findViewById(R.id.txtVerticalSignatureStamp));

        this.locationOrientation = PrefsHelper.getInt(getBaseContext(), "LocationStampOrientation", 0);
        locationStamp = (TextView) (this.locationOrientation == 0 ? findViewById(R.id.txtLocationStamp) : findViewById(R.id.txtVerticalLocationStamp));

        Intent intent = getIntent();
        // Intent extra values: 0 marks the date stamp, 1 the signature and 2 the location; -1 or
        // any other value marks nothing.
        int adjustType = -1;
        if (intent != null) {
            adjustType = intent.getIntExtra("AdjustStampType", -1);
        }
        // Both orientation variants get the dotted background, so the highlight is still there
        // after a rotation swaps which one is visible.
        if (adjustType == 0) {
            findViewById(R.id.txtDateStamp).setBackgroundResource(R.drawable.dotted_bg);
            findViewById(R.id.txtVerticalDateStamp).setBackgroundResource(R.drawable.dotted_bg);
            selectedStampId = dateStamp.getId();
        } else if (adjustType == 1) {
            findViewById(R.id.txtSignatureStamp).setBackgroundResource(R.drawable.dotted_bg);
            findViewById(R.id.txtVerticalSignatureStamp).setBackgroundResource(R.drawable.dotted_bg);
            selectedStampId = signatureStamp.getId();
        } else if (adjustType == 2) {
            findViewById(R.id.txtLocationStamp).setBackgroundResource(R.drawable.dotted_bg);
            findViewById(R.id.txtVerticalLocationStamp).setBackgroundResource(R.drawable.dotted_bg);
            selectedStampId = locationStamp.getId();
        }
        // The logo view is only used once the camera opens and updateLogo runs.
        logoView = (ImageView) findViewById(R.id.ivLogo);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_position_opt, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        cameraView.destroy();
        super.onDestroy();
    }

    /**
     * On a drop over the preview, the dragged view is centred on the drop point and clamped inside
     * the preview.
     */
    public boolean onDrag(View view, DragEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            // Returning true keeps this listener receiving the drag.
            case DragEvent.ACTION_DRAG_STARTED:
            case DragEvent.ACTION_DRAG_LOCATION:
            case DragEvent.ACTION_DRAG_ENDED:
            case DragEvent.ACTION_DRAG_ENTERED:
                return true;
            case DragEvent.ACTION_DROP:
                if (view.getId() == R.id.cameraPreview) {
                    // Measuring with unspecified specs gives the view's natural content size.
                    dragView.measure(0, 0);
                    int viewWidth = dragView.getMeasuredWidth();
                    int viewHeight = dragView.getMeasuredHeight();
                    // Subtracting half the size turns the drop point into a top-left corner.
                    // Example: a 300-wide view dropped at x 1000 gives 850, and 850 + 300 exceeds
                    // 1080, so x becomes 780.
                    x -= viewWidth / 2;
                    y -= viewHeight / 2;
                    if (x < 0) {
                        x = 0;
                    } else if (x + viewWidth > previewWidth) {
                        x = previewWidth - viewWidth;
                    }
                    if (y < 0) {
                        y = 0;
                    } else if (y + viewHeight > previewHeight) {
                        y = previewHeight - viewHeight;
                    }
                    dragView.setX(x);
                    // The clamped y is relative to the preview, so the preview's own Y is added
                    // back.
                    dragView.setY(y + cameraView.getY());
                }
                break;
            default:
                break;
        }
        // Only ACTION_DROP and unlisted actions reach this point; the listed actions return early.
        dragView.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Rotation flips the selected stamp between its two views, persists the new orientation and
     * re-lays out the stamp.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_rotation) {
            // With no stamp selected, or the selected one hidden, nothing is turned.
            View selectedStamp = findViewById(selectedStampId);
            if (selectedStamp == null || selectedStamp.getVisibility() == View.GONE) {
                Toast.makeText(this, R.string.please_select_stamp_type_to_rotate, Toast.LENGTH_LONG).show();
                return true;
            }
            // The stamp type is found by elimination: if it is neither a date id nor a location
            // id, it is treated as the signature stamp.
            if (selectedStampId != R.id.txtDateStamp && selectedStampId != R.id.txtVerticalDateStamp) {
                if (selectedStampId != R.id.txtLocationStamp && selectedStampId != R.id.txtVerticalLocationStamp) {
                    //signature stamp
                    PrefsHelper.remove(getBaseContext(), "SignatureStampXPosition");
                    // The saved positions are cleared because a stored X is a left edge in one
                    // orientation and a right edge in the other; after the flip the stamp returns
                    // to its default spot.
                    PrefsHelper.remove(getBaseContext(), "SignatureTimeStampYPosition");
                    if (signatureOrientation == 0) {
                        PrefsHelper.putInt(getBaseContext(), "SignatureStampOrientation", 1);
                        signatureOrientation = 1;
                        // selectedStampId follows the newly visible view, so a second rotation or
                        // selection check finds a visible stamp.
                        selectedStampId = R.id.txtVerticalSignatureStamp;
                    } else {
                        PrefsHelper.putInt(getBaseContext(), "SignatureStampOrientation", 0);
                        signatureOrientation = 0;
                        selectedStampId = R.id.txtSignatureStamp;
                    }
                    // Rebuilds the signature view for the new orientation, including the hide/show
                    // swap and repositioning.
                    updateSignatureStamp();
                } else {
                // For the location stamp, only the stored positions, the orientation preference
                // and the selection are changed here.
                PrefsHelper.remove(getBaseContext(), "LocationStampXPosition");
                PrefsHelper.remove(getBaseContext(), "LocationTimeStampYPosition");
                if (locationOrientation == 0) {
                    PrefsHelper.putInt(getBaseContext(), "LocationStampOrientation", 1);
                    locationOrientation = 1;
                    selectedStampId = R.id.txtVerticalLocationStamp;
                } else {
                    PrefsHelper.putInt(getBaseContext(), "LocationStampOrientation", 0);
                    locationOrientation = 0;
                    selectedStampId = R.id.txtLocationStamp;
                }
                }
            } else {
            // The same reset-and-toggle is applied to the date/time stamp.
            PrefsHelper.remove(getBaseContext(), "TimeStampXPosition");
            PrefsHelper.remove(getBaseContext(), "TimeStampYPosition");
            if (timeOrientation == 0) {
                PrefsHelper.putInt(getBaseContext(), "TimeStampOrientation", 1);
                timeOrientation = 1;
                selectedStampId = R.id.txtVerticalDateStamp;
            } else {
                PrefsHelper.putInt(getBaseContext(), "TimeStampOrientation", 0);
                timeOrientation = 0;
                selectedStampId = R.id.txtDateStamp;
            }
            updateTimeStamp();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        cameraView.stop();
    }

    public void onResume() {
        super.onResume();
        // If a resolution was saved earlier, the selector offers only that size, whatever list the
        // camera reports.
        final Size size = PrefsHelper.getObject(this, "selected_resolutions", Size.class);
        if (size != null) {
            cameraView.setPictureSize(new SizeSelector() {
                public List<Size> select(List<Size> list) {
                    List<Size> sizes = new ArrayList<>();
                    sizes.add(size);
                    return sizes;
                }
            });
        }
        // Starting the camera leads to onCameraOpened, which lays out the stamps; onPause stops it
        // and onDestroy releases it.
        cameraView.start();
    }

    /**
     * Moves a stamp with the finger, keeps it inside the preview and saves its position on every
     * move, so the last move event decides the stored value.
     */
    private final class DragTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            int storedX;
            int newY;
            // Masking removes the pointer index bits.
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The logo can be dragged but is never made the selected stamp, so rotation
                    // never applies to it.
                    if (view.getId() != R.id.ivLogo) {
                        selectedStampId = view.getId();
                        // Both variants of the touched type get the dotted highlight, and the
                        // current views of the other two types lose theirs.
                        if (selectedStampId != R.id.txtDateStamp && selectedStampId != R.id.txtVerticalDateStamp) {
                            if (selectedStampId != R.id.txtLocationStamp && selectedStampId != R.id.txtVerticalLocationStamp) {
                                findViewById(R.id.txtSignatureStamp).setBackgroundResource(R.drawable.dotted_bg);
                                findViewById(R.id.txtVerticalSignatureStamp).setBackgroundResource(R.drawable.dotted_bg);
                                dateStamp.setBackgroundResource(0);
                                locationStamp.setBackgroundResource(0);
                                view.setBackgroundResource(R.drawable.dotted_bg);
                            } else {
                            findViewById(R.id.txtLocationStamp).setBackgroundResource(R.drawable.dotted_bg);
                            findViewById(R.id.txtVerticalLocationStamp).setBackgroundResource(R.drawable.dotted_bg);
                            signatureStamp.setBackgroundResource(0);
                            dateStamp.setBackgroundResource(0);
                            view.setBackgroundResource(R.drawable.dotted_bg);
                            }
                        } else {
                        findViewById(R.id.txtDateStamp).setBackgroundResource(R.drawable.dotted_bg);
                        findViewById(R.id.txtVerticalDateStamp).setBackgroundResource(R.drawable.dotted_bg);
                        signatureStamp.setBackgroundResource(0);
                        locationStamp.setBackgroundResource(0);
                        view.setBackgroundResource(R.drawable.dotted_bg);
                        }
                    }
                    // Storing view position minus raw touch lets newX = offset + rawX keep the
                    // finger on the same point of the view.
                    dragOffsetX = (int) (view.getX() - motionEvent.getRawX());
                    dragOffsetY = (int) (view.getY() - motionEvent.getRawY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newX = dragOffsetX + rawX;
                    newY = dragOffsetY + rawY;
                    view.measure(0, 0);
                    // Clamps the left edge into 0..previewWidth - width. Example: previewWidth
                    // 1080 with a 300-wide view and newX 900 gives 780.
                    if (newX < 0) {
                        newX = 0;
                    } else if (newX + view.getMeasuredWidth() > previewWidth) {
                        newX = previewWidth - view.getMeasuredWidth();
                    }
                    // Vertical limits are in layout coordinates, from the preview's top to its
                    // bottom minus the view height.
                    if (newY < cameraView.getY()) {
                        newY = (int) cameraView.getY();
                    } else if (newY + view.getMeasuredHeight() > cameraView.getY() + previewHeight) {
                        newY = (int) ((cameraView.getY() + previewHeight) - view.getMeasuredHeight());
                    }
                    // A zero-duration animation moves the view at once.
                    view.animate().x(newX).y(newY).setDuration(0).start();
                    // Stored y is the bottom edge of the stamp, relative to the camera preview
                    int yPos = (int) (newY - cameraView.getY()) + view.getMeasuredHeight();
                    switch (view.getId()) {
                        case R.id.ivLogo:
                            PrefsHelper.putInt(getBaseContext(), "LogoXPosition", newX);
                            // For the logo the top edge is stored instead, which matches how
                            // updateLogo reads LogoYPosition.
                            PrefsHelper.putInt(getBaseContext(), "LogoYPosition", yPos - view.getMeasuredHeight());
                            break;
                        case R.id.txtDateStamp:
                        case R.id.txtVerticalDateStamp:
                            // In vertical orientation the right edge is stored, which the update
                            // methods convert back by subtracting the width.
                            if (timeOrientation == 1) {
                                storedX = newX + view.getMeasuredWidth();
                            } else {
                                storedX = newX;
                            }
                            PrefsHelper.putInt(getBaseContext(), "TimeStampXPosition", storedX);
                            PrefsHelper.putInt(getBaseContext(), "TimeStampYPosition", yPos);
                            break;
                        case R.id.txtLocationStamp:
                        case R.id.txtVerticalLocationStamp:
                            if (locationOrientation == 1) {
                                storedX = newX + view.getMeasuredWidth();
                            } else {
                                storedX = newX;
                            }
                            PrefsHelper.putInt(getBaseContext(), "LocationStampXPosition", storedX);
                            PrefsHelper.putInt(getBaseContext(), "LocationTimeStampYPosition", yPos);
                            break;
                        case R.id.txtSignatureStamp:
                        case R.id.txtVerticalSignatureStamp:
                            if (signatureOrientation == 1) {
                                storedX = newX + view.getMeasuredWidth();
                            } else {
                                storedX = newX;
                            }
                            PrefsHelper.putInt(getBaseContext(), "SignatureStampXPosition", storedX);
                            PrefsHelper.putInt(getBaseContext(), "SignatureTimeStampYPosition", yPos);
                            break;
                        default:
                            break;
                    }
            }
            // Redraws the root so the moved stamp and the highlight changes show; returning true
            // keeps the touch events coming to this listener.
            rootLayout.invalidate();
            return true;
        }
    }
}
