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

import app.fennolia.FontDialog;
import app.fennolia.FontPickerDialog;
import app.fennolia.FontSizeDialog;
import app.listeners.FontSelectionCallback;
import app.stamp2.DateFormatter;
import app.stamp2.PrefsHelper;
import callbacks.SizeSelectionCallback;
import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeActivity.StampPositionScreen;
import ui.checkbox.MaterialCheckBox;

/**
 * Time tab: time stamp on/off, date format, font, size, colour and position. The colour result
 * comes back through the activity (the color picker's listener), which calls updateStampColor.
 */
public class DateTimeSettingsFragment extends Fragment implements View.OnClickListener {

    TextView formatView;
    TextView fontView;
    TextView fontSizeView;
    View colorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_stamp_setting, container, false);
        MaterialCheckBox stampCheckBox = (MaterialCheckBox) view.findViewById(R.id.cbStamp);
        stampCheckBox.setText(R.string.time_stamp);
        stampCheckBox.setChecked(PrefsHelper.getBoolean2(getActivity(), "TimeStampEnabled", true));
        stampCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBoolean(getActivity(), "TimeStampEnabled", isChecked);
            }
        });
        ((TextView) view.findViewById(R.id.txtStampTextTitle)).setText(R.string.date_format);
        formatView = (TextView) view.findViewById(R.id.txtStampText);
        fontView = (TextView) view.findViewById(R.id.txtFont);
        fontSizeView = (TextView) view.findViewById(R.id.txtFontSize);
        colorView = view.findViewById(R.id.viewColor);
        for (int id : new int[]{R.id.llStampText, R.id.llFont, R.id.llFontSize, R.id.llColor, R.id.llPosition}) {
            view.findViewById(id).setOnClickListener(this);
        }
        showSettings();
        return view;
    }

    private void showSettings() {
        formatView.setText(PrefsHelper.getString2(getActivity(), "TimeFormat", "MMM dd,yyyy hh:mm:ss a"));
        fontView.setText(PrefsHelper.getString2(getActivity(), "TimeFontFormat", "OpenSans-Regular.ttf"));
        fontSizeView.setText(String.valueOf(PrefsHelper.getInt2(getActivity(), "TimeFontSize", 14)));
        colorView.setBackgroundColor(PrefsHelper.getInt2(getActivity(), "TimeStampColor", Color.parseColor("#FF9800")));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llStampText:
                new FontDialog(getActivity(), new DateFormatter().getDateFormats(), new FontSelectionCallback<String>() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        // The row's second line is the pattern itself.
                        PrefsHelper.putString(getActivity(), "TimeFormat", item.split("\n")[1]);
                        showSettings();
                    }
                }).show();
                break;
            case R.id.llFont:
                new FontPickerDialog(getActivity(), DateFormatter.formatNow(formatView.getText().toString()), fontView.getText().toString(), new callbacks.FontSelectionCallback() {
                    @Override
                    public void onFontSelected(int position, String fontName) {
                        PrefsHelper.putString(getActivity(), "TimeFontFormat", fontName);
                        showSettings();
                    }
                }).show();
                break;
            case R.id.llFontSize:
                new FontSizeDialog(getActivity(), new SizeSelectionCallback() {
                    @Override
                    public void onSizeSelected(int position, Integer size) {
                        PrefsHelper.putInt(getActivity(), "TimeFontSize", size);
                        showSettings();
                    }
                }, PrefsHelper.getInt2(getActivity(), "TimeFontSize", 14)).show();
                break;
            case R.id.llColor:
                ColorPickerDialog.newBuilder().setDialogId(0).setColor(PrefsHelper.getInt2(getActivity(), "TimeStampColor", Color.parseColor("#FF9800"))).show(getActivity());
                break;
            case R.id.llPosition:
                startActivity(new Intent(getActivity(), StampPositionScreen.class).putExtra("AdjustStampType", 0));
                break;
        }
    }

    public void updateStampColor(int dialogId, int color) {
        colorView.setBackgroundColor(color);
    }
}
