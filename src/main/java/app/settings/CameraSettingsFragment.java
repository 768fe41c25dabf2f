package app.settings;

import androidx.fragment.app.Fragment;

public class CameraSettingsFragment extends Fragment {
}
