/*
 * Shows a title-less, single-choice list of camera aspect ratios in a dialog and reports the
 * tapped entry to the caller. The inner adapter reads the dialog's items and selectedItem fields
 * directly. It draws each ratio's toString text with a radio button, and only the row equal to
 * selectedItem is checked. The static touch listener finds the tapped row's adapter position and
 * passes it to onItemClick. onItemClick closes the dialog and hands the position and the matching
 * AspectRatio to the FontSelectionCallback. Long presses reach onItemLongClick, which does
 * nothing.
 */
package app.fennolia;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.otaliastudios.cameraview.AspectRatio;

import app.listeners.FontSelectionCallback;
import callbacks.ItemClickCallback;

import taltavik.stampcamera.henilshahapps.R;

public class AspectRatioDialog extends Dialog implements ItemClickCallback {

    Context context;

    /**
     * Entries in display order; a row's adapter position indexes this list, both when binding and
     * when reporting a tap.
     */
    List<AspectRatio> items;

    /**
     * May be null, in which case no row is checked; rows are matched with equals, not by identity.
     */
    AspectRatio selectedItem;

    RecyclerView recyclerView;

    FontSelectionCallback listener;

    /**
     * Only stores the arguments; the views are built later, in onCreate.
     */
    public AspectRatioDialog(Context context, List<AspectRatio> items, AspectRatio selectedItem, FontSelectionCallback listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectedItem = selectedItem;
    }

    /**
     * requestWindowFeature has to run before setContentView, because a window feature can't be
     * requested once content is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_single_choice);
        ((TextView)findViewById(R.id.txtTitle)).setText("Aspect Ratio");
        recyclerView = (RecyclerView) findViewById(R.id.rvDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new AspectRatioAdapter(context));
        recyclerView.addOnItemTouchListener(new AspectRatioTouchListener(context, recyclerView, this));
    }

    @Override
    public void onItemClick(View view, int position) {
        dismiss();
        // The position comes from getChildAdapterPosition on the tapped row, so items.get returns
        // the ratio that row shows.
        listener.onItemSelected(position, items.get(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Turns raw touches on the list into item taps and long presses without consuming any of them.
     */
    public static class AspectRatioTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;

        private ItemClickCallback itemListener;

        public AspectRatioTouchListener(final Context context, final RecyclerView recyclerView,
                                      final ItemClickCallback listener) {
            this.itemListener = listener;
            // Because onSingleTapUp returns true, gestureDetector.onTouchEvent returns true for
            // the up event of a tap, and that is how onInterceptTouchEvent knows a tap has
            // finished.
            this.gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
                            // The detector reports only coordinates, so the row under the press
                            // has to be looked up again here.
                            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                            if ((view != null) && (listener != null)) {
                                listener.onItemLongClick(view, recyclerView.getChildAdapterPosition(view));
                            }
                        }
                    });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // The && order means the detector only receives events while a child lies under the
            // finger; touches over empty space never reach it.
            if ((child != null) && (itemListener != null) && gestureDetector.onTouchEvent(e)) {
                itemListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Returning false leaves every event with the list, so scrolling and row feedback keep
            // working.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * A non-static inner class, so it sees the dialog's current items and selectedItem.
     */
    public class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.AspectRatioViewHolder> {

        Context context;

        public AspectRatioAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(AspectRatioViewHolder holder, int position) {
            holder.titleView.setText(items.get(position).toString());
            // Both branches set the radio because holders are reused; without the else branch, a
            // recycled row could keep another row's check.
            if (selectedItem != null && selectedItem.equals(items.get(position)))
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
        }

        @Override
        public AspectRatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so that RecyclerView adds the row itself; parent is still
            // passed so the row's layout params resolve.
            return new AspectRatioViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_signgle_check, parent, false));
        }

        public class AspectRatioViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            RadioButton checkBox;

            public AspectRatioViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.txtName);
                checkBox = (RadioButton) itemView.findViewById(R.id.radioButton);
            }
        }
    }
}
