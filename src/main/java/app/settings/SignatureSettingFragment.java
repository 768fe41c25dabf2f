package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import app.fennolia.FontPickerDialog;
import app.fennolia.FontSizeDialog;
import app.stamp2.DialogHelper;
import app.stamp2.PrefsHelper;
import callbacks.FontSelectionCallback;
import callbacks.SizeSelectionCallback;
import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeActivity.StampPositionScreen;
import ui.checkbox.MaterialCheckBox;

/**
 * Signature tab: signature stamp on/off, its text, font, size, colour and position. The colour
 * result comes back through the activity, which calls updateSelectedColor.
 */
public class SignatureSettingFragment extends Fragment implements View.OnClickListener {

    TextView signatureView;
    TextView fontView;
    TextView fontSizeView;
    View colorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_stamp_setting, container, false);
        MaterialCheckBox stampCheckBox = (MaterialCheckBox) view.findViewById(R.id.cbStamp);
        stampCheckBox.setText(R.string.signature_stamp);
        stampCheckBox.setChecked(PrefsHelper.getBoolean2(getActivity(), "SignatureStampEnabled", false));
        stampCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.putBoolean(getActivity(), "SignatureStampEnabled", isChecked);
            }
        });
        ((TextView) view.findViewById(R.id.txtStampTextTitle)).setText(R.string.signature_text);
        signatureView = (TextView) view.findViewById(R.id.txtStampText);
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
        signatureView.setText(PrefsHelper.getString2(getActivity(), "SignatureStampText", "Signature"));
        fontView.setText(PrefsHelper.getString2(getActivity(), "SignatureFontFormat", "OpenSans-Regular.ttf"));
        fontSizeView.setText(String.valueOf(PrefsHelper.getInt2(getActivity(), "SignatureFontSize", 14)));
        colorView.setBackgroundColor(PrefsHelper.getInt2(getActivity(), "SignatureStampColor", Color.parseColor("#FF9800")));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llStampText:
                final EditText editText = new EditText(getActivity());
                editText.setText(signatureView.getText());
                DialogHelper.createCustomDialog(getActivity(), editText, R.string.signature_text, -1, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty signature is refused and the dialog stays open.
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            editText.setError(getString(R.string.enter_signature));
                            return;
                        }
                        PrefsHelper.putString(getActivity(), "SignatureStampText", editText.getText().toString());
                        showSettings();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.llFont:
                new FontPickerDialog(getActivity(), signatureView.getText().toString(), fontView.getText().toString(), new FontSelectionCallback() {
                    @Override
                    public void onFontSelected(int position, String fontName) {
                        PrefsHelper.putString(getActivity(), "SignatureFontFormat", fontName);
                        showSettings();
                    }
                }).show();
                break;
            case R.id.llFontSize:
                new FontSizeDialog(getActivity(), new SizeSelectionCallback() {
                    @Override
                    public void onSizeSelected(int position, Integer size) {
                        PrefsHelper.putInt(getActivity(), "SignatureFontSize", size);
                        showSettings();
                    }
                }, PrefsHelper.getInt2(getActivity(), "SignatureFontSize", 14)).show();
                break;
            case R.id.llColor:
                ColorPickerDialog.newBuilder().setDialogId(1).setColor(PrefsHelper.getInt2(getActivity(), "SignatureStampColor", Color.parseColor("#FF9800"))).show(getActivity());
                break;
            case R.id.llPosition:
                startActivity(new Intent(getActivity(), StampPositionScreen.class).putExtra("AdjustStampType", 1));
                break;
        }
    }

    public void updateSelectedColor(int dialogId, int color) {
        colorView.setBackgroundColor(color);
    }
}
