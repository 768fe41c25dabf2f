package app.stamp;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.settings.ImageSwipeFragment;

/**
 * Pages through the FileItem list, creating an ImageSwipeFragment for each position, with the page
 * count tracking the list size.
 */
public class ImagePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter{

    List<FileItem> items;

    ImageSwipeFragment currentFragment;

    public ImagePagerAdapter(Context context, FragmentManager fm, List<FileItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // currentFragment holds the fragment most recently created here, which is not necessarily
        // the page on screen.
        currentFragment = new ImageSwipeFragment().newInstance(position);
        return currentFragment;

    }
}
