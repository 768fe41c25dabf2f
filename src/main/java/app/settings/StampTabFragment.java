/*
 * Base for the time and signature stamp tabs. Every preference key is the prefix joined to a fixed
 * suffix, so "Time" gives "TimeStampEnabled" and "TimeFontSize". onCreateView binds the rows and
 * then calls showSettings. Each font or size pick writes its preference and calls showSettings
 * again, so the rows always reread what is stored. Subclasses supply the stamp text and its
 * editor, and may change the font picker's sample text. The colour and position rows only open
 * other screens and write nothing here.
 */
package app.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import app.fennolia.FontPickerDialog;
import app.fennolia.FontSizeDialog;
import app.stamp2.PrefsHelper;
import callbacks.FontSelectionCallback;
import callbacks.SizeSelectionCallback;
import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeActivity.StampPositionScreen;
import ui.checkbox.MaterialCheckBox;

/**
 * A stamp's tab: the stamp on/off, its text, font, size, colour and position. Its preferences are
 * the prefix followed by "StampEnabled", "FontFormat", "FontSize" and "StampColor". The stamp type
 * (0 time, 1 signature) is the colour dialog's id and the position screen's AdjustStampType; the
 * colour result comes back through the activity, which calls the subclass's colour method.
 */
public abstract class StampTabFragment extends Fragment implements View.OnClickListener {

    /**
     * Prepended to every preference key this tab reads or writes.
     */
    final String prefix;
    /**
     * Sent as the colour dialog's id and as the position screen's "AdjustStampType" extra. It is 0
     * for time and 1 for signature.
     */
    final int stampType;
    final boolean enabledByDefault;
    /**
     * String resource ids for the checkbox label and the text row's title.
     */
    final int stampTitle;
    final int textTitle;
    TextView stampTextView;
    TextView fontView;
    TextView fontSizeView;
    View colorView;

    StampTabFragment(String prefix, int stampType, boolean enabledByDefault, int stampTitle, int textTitle) {
        this.prefix = prefix;
        this.stampType = stampType;
        this.enabledByDefault = enabledByDefault;
        this.stampTitle = stampTitle;
        this.textTitle = textTitle;
    }

    /** The saved stamp text shown in the first row. */
    abstract String getStampText();

    /** The first row's action: lets the user change the stamp text. */
    abstract void editStampText();

    /** The text the font picker shows each font with. */
    String getSampleText() {
        return stampTextView.getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_stamp_setting, container, false);
        MaterialCheckBox stampCheckBox = (MaterialCheckBox) view.findViewById(R.id.cbStamp);
        stampCheckBox.setText(stampTitle);
        // The stored state is set before the listener is attached, so setting it does not write
        // the value back.
        stampCheckBox.setChecked(PrefsHelper.getBoolean(getActivity(), prefix + "StampEnabled", enabledByDefault));
        stampCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBoolean(getActivity(), prefix + "StampEnabled", isChecked);
            }
        });
        ((TextView) view.findViewById(R.id.txtStampTextTitle)).setText(textTitle);
        stampTextView = (TextView) view.findViewById(R.id.txtStampText);
        fontView = (TextView) view.findViewById(R.id.txtFont);
        fontSizeView = (TextView) view.findViewById(R.id.txtFontSize);
        colorView = view.findViewById(R.id.viewColor);
        for (int id : new int[]{R.id.llStampText, R.id.llFont, R.id.llFontSize, R.id.llColor, R.id.llPosition}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Runs after all four row views are found, because showSettings writes into each of them.
        showSettings();
        return view;
    }

    void showSettings() {
        stampTextView.setText(getStampText());
        // The defaults here must match those used in onClick: the font "OpenSans-Regular.ttf",
        // size 14 and colour #FF9800. A stamp never customised then shows the same values its
        // dialogs start from.
        fontView.setText(PrefsHelper.getString(getActivity(), prefix + "FontFormat", "OpenSans-Regular.ttf"));
        fontSizeView.setText(String.valueOf(PrefsHelper.getInt(getActivity(), prefix + "FontSize", 14)));
        colorView.setBackgroundColor(PrefsHelper.getInt(getActivity(), prefix + "StampColor", Color.parseColor("#FF9800")));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llStampText:
                editStampText();
                break;
            case R.id.llFont:
                // The sample text and the current font are read at click time. The current font is
                // taken from fontView's label, which showSettings keeps equal to the stored font.
                new FontPickerDialog(getActivity(), getSampleText(), fontView.getText().toString(), new FontSelectionCallback() {
                    @Override
                    public void onFontSelected(int position, String fontName) {
                        PrefsHelper.putString(getActivity(), prefix + "FontFormat", fontName);
                        showSettings();
                    }
                }).show();
                break;
            case R.id.llFontSize:
                new FontSizeDialog(getActivity(), new SizeSelectionCallback() {
                    @Override
                    public void onSizeSelected(int position, Integer size) {
                        PrefsHelper.putInt(getActivity(), prefix + "FontSize", size);
                        showSettings();
                    }
                }, PrefsHelper.getInt(getActivity(), prefix + "FontSize", 14)).show();
                break;
            case R.id.llColor:
                // Only the dialog is shown here. The chosen colour returns through the activity
                // under the dialog id stampType.
                ColorPickerDialog.newBuilder().setDialogId(stampType).setColor(PrefsHelper.getInt(getActivity(), prefix + "StampColor", Color.parseColor("#FF9800"))).show(getActivity());
                break;
            case R.id.llPosition:
                startActivity(new Intent(getActivity(), StampPositionScreen.class).putExtra("AdjustStampType", stampType));
                break;
        }
    }
}
