package app.settings;

import androidx.fragment.app.Fragment;

public class SignatureSettingFragment extends Fragment {

    public void updateSelectedColor(int dialogId, int color) {
    }
}
