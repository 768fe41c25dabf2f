package app.settings;

import androidx.fragment.app.Fragment;

public class DateTimeSettingsFragment extends Fragment {

    public void updateStampColor(int dialogId, int color) {
    }
}
