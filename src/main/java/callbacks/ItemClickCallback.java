package callbacks;

import android.view.View;

/**
 * Receives taps and long presses on a list row, with the row's adapter position.
 */
public interface ItemClickCallback {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
