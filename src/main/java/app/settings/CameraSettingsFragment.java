/*
 * Shows and edits the camera preferences kept by PrefsHelper. The aspect ratio and resolution
 * choices come from JSON lists stored under "support_asect_ratio" and "support_resolutions".
 * Picking a ratio also stores that ratio's largest size and resets the stamp positions. The
 * resolution dialog offers only sizes matching the current ratio. Tapping the logo row opens a
 * content picker with request code 1, and onActivityResult decodes the chosen image and stores it
 * under "tag_logo". Each checkbox writes its own boolean key as it changes.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.otaliastudios.cameraview.AspectRatio;
import com.otaliastudios.cameraview.Size;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.fennolia.AspectRatioDialog;
import app.fennolia.ResolutionDialog;
import app.listeners.FontSelectionCallback;
import app.stamp2.PhotoStamper;
import app.stamp2.PrefsHelper;
import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeActivity.StampScreen;
import ui.checkbox.MaterialCheckBox;

/**
 * Camera tab: aspect ratio and resolution (from the ratios and sizes the camera screen stored),
 * hide stamp while capturing, capture with the volume keys, the logo and "add stamp on photo".
 */
public class CameraSettingsFragment extends Fragment implements View.OnClickListener {

    TextView ratioView;
    TextView resolutionView;
    ImageView logoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_camera_setting, container, false);
        ratioView = (TextView) view.findViewById(R.id.txtAspectRatio);
        resolutionView = (TextView) view.findViewById(R.id.txtResolution);
        logoView = (ImageView) view.findViewById(R.id.ivLogo);
        // Shows the logo stored under "tag_logo", the same key onActivityResult writes.
        logoView.setImageBitmap(PrefsHelper.getBitmap(getActivity(), "tag_logo"));
        bindCheckBox((MaterialCheckBox) view.findViewById(R.id.cbHideStamp), "hide_stamp_while_capture", false);
        // Volume-key capture is the only option that is on when nothing is stored.
        bindCheckBox((MaterialCheckBox) view.findViewById(R.id.cbVolumeCapture), "capture_with_volume_down", true);
        bindCheckBox((MaterialCheckBox) view.findViewById(R.id.cbAddLogo), "tag_add_logo", false);
        // All four rows share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.llAspectRatio, R.id.llResolution, R.id.llLogo, R.id.llAddStamp}) {
            view.findViewById(id).setOnClickListener(this);
        }
        showSettings();
        return view;
    }

    private void bindCheckBox(MaterialCheckBox checkBox, final String key, boolean defaultValue) {
        // The stored state is set before the listener is attached, so this initial setChecked does
        // not write the value back.
        checkBox.setChecked(PrefsHelper.getBoolean(getActivity(), key, defaultValue));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBoolean(getActivity(), key, isChecked);
            }
        });
    }

    /**
     * Reloads both choices from preferences, so the labels always match what was last stored. A
     * choice that was never stored shows as blank.
     */
    private void showSettings() {
        AspectRatio ratio = PrefsHelper.getObject(getActivity(), "selected_asect_ratio", AspectRatio.class);
        Size size = PrefsHelper.getObject(getActivity(), "selected_resolutions", Size.class);
        ratioView.setText(ratio == null ? "" : ratio.toString());
        resolutionView.setText(size == null ? "" : size.toString());
    }

    /**
     * The stored sizes of the ratio (all of them when no ratio is given), largest first.
     */
    private List<Size> getResolutions(AspectRatio ratio) {
        List<Size> sizes = new ArrayList<>();
        // The "[]" default gives an empty list when the camera screen never stored any sizes.
        for (Size size : new Gson().fromJson(PrefsHelper.getString(getActivity(), "support_resolutions", "[]"), Size[].class)) {
            // A null ratio keeps every stored size. For a 16:9 ratio, 1920x1080 and 1280x720 are
            // kept and 1440x1080 is dropped.
            if (ratio == null || ratio.matches(size)) {
                sizes.add(size);
            }
        }
        Collections.sort(sizes);
        // The natural sort of Size is reversed, so index 0 is the size the ratio dialog stores. In
        // the example above, that is 1920x1080.
        Collections.reverse(sizes);
        return sizes;
    }

    @Override
    public void onClick(View view) {
        // The ratio is read at click time. It is the preselected item in the ratio dialog and the
        // filter for the resolution list.
        final AspectRatio ratio = PrefsHelper.getObject(getActivity(), "selected_asect_ratio", AspectRatio.class);
        switch (view.getId()) {
            case R.id.llAspectRatio:
                List<AspectRatio> ratios = Arrays.asList(new Gson().fromJson(PrefsHelper.getString(getActivity(), "support_asect_ratio", "[]"), AspectRatio[].class));
                new AspectRatioDialog(getActivity(), ratios, ratio, new FontSelectionCallback<AspectRatio>() {
                    @Override
                    public void onItemSelected(int position, AspectRatio item) {
                        // As the camera screen's 3:4 toggle: the largest size of the ratio, and
                        // the stamp positions start over.
                        List<Size> sizes = getResolutions(item);
                        // A ratio with no matching stored size is ignored, and nothing is written.
                        if (sizes.isEmpty()) {
                            return;
                        }
                        // The ratio and its size are stored together so they cannot disagree. The
                        // labels are refreshed only after the stamp reset.
                        PrefsHelper.putObject(getActivity(), "selected_asect_ratio", item);
                        PrefsHelper.putObject(getActivity(), "selected_resolutions", sizes.get(0));
                        PhotoStamper.resetStampPositions(getActivity());
                        showSettings();
                    }
                }).show();
                break;
            case R.id.llResolution:
                // With no ratio stored, getResolutions(null) offers every stored size.
                new ResolutionDialog(getActivity(), getResolutions(ratio), PrefsHelper.getObject(getActivity(), "selected_resolutions", Size.class), new FontSelectionCallback<Size>() {
                    @Override
                    public void onItemSelected(int position, Size item) {
                        PrefsHelper.putObject(getActivity(), "selected_resolutions", item);
                        showSettings();
                    }
                }).show();
                break;
            case R.id.llLogo:
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                // Request code 1 is what onActivityResult checks for.
                startActivityForResult(pickIntent, 1);
                break;
            case R.id.llAddStamp:
                startActivity(new Intent(getActivity(), StampScreen.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a content URI, leaves the stored logo as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                // The picked content is decoded in full and stored before the preview is replaced.
                Bitmap logo = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData()));
                PrefsHelper.putBitmap(getActivity(), "tag_logo", logo);
                logoView.setImageBitmap(logo);
            } catch (FileNotFoundException e) {
                // If the content cannot be opened, the error is only logged, and the preference
                // and the preview are unchanged.
                e.printStackTrace();
            }
        }
    }
}
