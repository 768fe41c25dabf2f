package app.settings;

import app.fennolia.FontDialog;
import app.listeners.FontSelectionCallback;
import app.stamp2.DateFormatter;
import app.stamp2.PrefsHelper;
import taltavik.stampcamera.henilshahapps.R;

/**
 * Time tab: the first row picks the date format, and the font picker shows the time now in it.
 * The colour result comes back through the activity (the color picker's listener), which calls
 * updateStampColor.
 */
public class DateTimeSettingsFragment extends StampTabFragment {

    public DateTimeSettingsFragment() {
        // Uses prefix "Time" and stamp type 0. The stamp is shown as on until the user turns it
        // off.
        super("Time", 0, true, R.string.time_stamp, R.string.date_format);
    }

    @Override
    String getStampText() {
        // The default pattern, used until a format is picked.
        return PrefsHelper.getString(getActivity(), "TimeFormat", "MMM dd,yyyy hh:mm:ss a");
    }

    @Override
    void editStampText() {
        new FontDialog(getActivity(), new DateFormatter().getDateFormats(), new FontSelectionCallback<String>() {
            @Override
            public void onItemSelected(int position, String item) {
                // The row's second line is the pattern itself.
                PrefsHelper.putString(getActivity(), "TimeFormat", item.split("\n")[1]);
                showSettings();
            }
        }).show();
    }

    @Override
    String getSampleText() {
        // Formats the current time with the pattern on screen, so the font preview looks like the
        // stamp.
        return DateFormatter.formatNow(stampTextView.getText().toString());
    }

    public void updateStampColor(int dialogId, int color) {
        colorView.setBackgroundColor(color);
    }
}
