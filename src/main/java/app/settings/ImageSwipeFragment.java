/*
 * One page of the saved-photo viewer: it shows the photo at its position in the host activity's
 * list.
 */
package app.settings;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeGalleryWall.Status_saved_image;

/**
 * One page of the saved-photo viewer: the photo at its position in the viewer's list.
 */
public class ImageSwipeFragment extends Fragment {
    /**
     * Stores the position in this fragment's arguments and returns the same instance, so the call
     * can be chained.
     */
    public ImageSwipeFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_image_swipe, container, false);
        // The host must be Status_saved_image. The stored position indexes its mediaList, and the
        // file is loaded into swipeImage by Glide.
        Status_saved_image viewer = (Status_saved_image) getActivity();
        com.bumptech.glide.Glide.with(this)
                .load(Uri.fromFile(viewer.mediaList.get(getArguments().getInt("position")).getFile()))
                .into((ImageView) view.findViewById(R.id.swipeImage));
        return view;
    }
}
