/*
 * Shows a title-less, single-choice list of camera resolutions in a dialog and reports the tapped
 * Size to the caller. The inner adapter binds each Size's toString text and checks the row equal
 * to selectedItem, reading both from the dialog's fields. A null list shows no rows. A tap is
 * recognised by the static touch listener, which gives the adapter position to onItemClick.
 * onItemClick dismisses the dialog and then calls the FontSelectionCallback with that position and
 * item.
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

import com.otaliastudios.cameraview.Size;

import java.util.List;

import app.listeners.FontSelectionCallback;
import callbacks.ItemClickCallback;

import taltavik.stampcamera.henilshahapps.R;

public class ResolutionDialog extends Dialog implements ItemClickCallback {

    Context context;

    /**
     * Indexed by adapter position for both binding and reporting; may be null, which gives an
     * empty list.
     */
    List<Size> items;

    /**
     * Null leaves every radio unchecked; rows are matched with Size.equals.
     */
    Size selectedItem;

    RecyclerView recyclerView;

    FontSelectionCallback listener;

    public ResolutionDialog(Context context, List<Size> items, Size selectedItem, FontSelectionCallback listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectedItem = selectedItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features can't be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_single_choice);
        ((TextView)findViewById(R.id.txtTitle)).setText("Resolution");
        recyclerView = (RecyclerView) findViewById(R.id.rvDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ResolutionAdapter(context));
        recyclerView.addOnItemTouchListener(new ResolutionTouchListener(context, recyclerView, this));
    }

    @Override
    public void onItemClick(View view, int position) {
        dismiss();
        // The dialog closes first; the listener then gets the position and the Size shown at that
        // row.
        listener.onItemSelected(position, items.get(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    public static class ResolutionTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;

        private ItemClickCallback itemListener;

        /**
         * onSingleTapUp returns true so that the detector signals a completed tap; long presses
         * are forwarded with the row under the press.
         */
        public ResolutionTouchListener(final Context context, final RecyclerView recyclerView,
                                      final ItemClickCallback listener) {
            this.itemListener = listener;
            this.gestureDetector = new GestureDetector(context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {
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
            // The detector is fed only while a row lies under the touch, because the && checks the
            // child first.
            if ((child != null) && (itemListener != null) && gestureDetector.onTouchEvent(e)) {
                itemListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Returning false keeps scrolling and row touch feedback with the list.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public class ResolutionAdapter extends RecyclerView.Adapter<ResolutionAdapter.ResolutionViewHolder> {

        Context context;

        public ResolutionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Example: a null list gives 0 rows, so onBindViewHolder is never called and items.get
            // can't be reached.
            return items==null?0:items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(ResolutionViewHolder holder, int position) {
            holder.titleView.setText(items.get(position).toString());
            // The radio is set in both branches because rows are recycled; a reused holder would
            // otherwise keep a stale check.
            if (selectedItem != null && selectedItem.equals(items.get(position)))
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
        }

        @Override
        public ResolutionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so RecyclerView can add the row itself; parent is passed only
            // for its layout params.
            return new ResolutionViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_signgle_check, parent, false));
        }

        public class ResolutionViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            RadioButton checkBox;

            public ResolutionViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.txtName);
                checkBox = (RadioButton) itemView.findViewById(R.id.radioButton);
            }
        }
    }
}
