package app.settings;

import androidx.fragment.app.Fragment;

public class ImageSwipeFragment extends Fragment {
    public ImageSwipeFragment newInstance(int position) {
        return this;
    }
}
