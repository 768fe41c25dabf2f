package app.settings;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import app.stamp2.DialogHelper;
import app.stamp2.PrefsHelper;
import taltavik.stampcamera.henilshahapps.R;

/**
 * Signature tab: the first row edits the signature text, which the font picker also shows. The
 * colour result comes back through the activity, which calls updateSelectedColor.
 */
public class SignatureSettingFragment extends StampTabFragment {

    public SignatureSettingFragment() {
        // Uses prefix "Signature" and stamp type 1. The stamp stays off until the user turns it
        // on.
        super("Signature", 1, false, R.string.signature_stamp, R.string.signature_text);
    }

    @Override
    String getStampText() {
        return PrefsHelper.getString(getActivity(), "SignatureStampText", "Signature");
    }

    @Override
    void editStampText() {
        final EditText editText = new EditText(getActivity());
        // Starts from the text on screen, which showSettings keeps equal to the saved text.
        editText.setText(stampTextView.getText());
        DialogHelper.createCustomDialog(getActivity(), editText, R.string.signature_text, -1, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty signature is refused and the dialog stays open.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    editText.setError(getString(R.string.enter_signature));
                    return;
                }
                // The untrimmed text is saved. Only the emptiness check trims.
                PrefsHelper.putString(getActivity(), "SignatureStampText", editText.getText().toString());
                showSettings();
                // Dismissed only here, after the text is saved and shown.
                dialog.dismiss();
            }
        });
    }

    public void updateSelectedColor(int dialogId, int color) {
        colorView.setBackgroundColor(color);
    }
}
