/*
 * Shows a dialog listing text sizes 8 to 24 and reports the tapped size to a
 * SizeSelectionCallback. SizeAdapter checks the row whose value equals currentSize. If currentSize
 * is outside that range, no row is checked. The nested SizeTouchListener turns a completed tap on
 * a row into onItemClick, which dismisses the dialog and passes on both the position and the size.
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

import java.util.ArrayList;
import java.util.List;

import callbacks.ItemClickCallback;
import callbacks.SizeSelectionCallback;
import taltavik.stampcamera.henilshahapps.R;

public class FontSizeDialog extends Dialog implements ItemClickCallback {

    RecyclerView sizeList;
    Context context;
    int currentSize;
    List<Integer> sizes = new ArrayList<>();
    SizeSelectionCallback listener;

    public FontSizeDialog(Context context, SizeSelectionCallback listener, int currentSize) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.listener = listener;
        this.currentSize = currentSize;
        // 17 entries, where size equals position plus 8; for example position 5 holds 13.
        for (int i = 8; i <= 24; i++) {
            sizes.add(i);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_single_choice);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.select_font_size);
        sizeList = findViewById(R.id.rvDialog);
        sizeList.setLayoutManager(new LinearLayoutManager(context));
        sizeList.setAdapter(new FontSizeDialog.SizeAdapter(context));
        sizeList.addOnItemTouchListener(new FontSizeDialog.SizeTouchListener(context, sizeList, this));
    }

    @Override
    public void onItemClick(View view, int position) {
        dismiss();
        // The dialog closes first; the listener receives the row index and the size value, e.g. 5
        // and 13.
        listener.onSizeSelected(position, sizes.get(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // No events implemented
    }

    public class SizeAdapter extends RecyclerView.Adapter<FontSizeDialog.SizeAdapter.SizeViewHolder> {
        Context context;

        public SizeAdapter(Context context) {
            this.context = context;
        }

        public class SizeViewHolder extends RecyclerView.ViewHolder {
            TextView sizeView;
            RadioButton radioButton;

            public SizeViewHolder(View view) {

                super(view);
                sizeView = view.findViewById(R.id.txtName);
                radioButton = view.findViewById(R.id.radioButton);
            }
        }

        @Override
        public FontSizeDialog.SizeAdapter.SizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontSizeDialog.SizeAdapter.SizeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_signgle_check, parent, false));
        }

        @Override
        public void onBindViewHolder(final FontSizeDialog.SizeAdapter.SizeViewHolder holder, final int position) {
            holder.sizeView.setText(String.valueOf(sizes.get(position)));
            // Integer from the list is unboxed for the comparison; setting the state in both cases
            // clears a check left on a recycled holder.
            holder.radioButton.setChecked(currentSize == sizes.get(position));
        }

        @Override
        public int getItemCount() {
            return sizes.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Same tap and long-press handling as RecyclerTouchListener, declared static so it keeps no
     * reference to the dialog beyond the callback it is given.
     */
    public static class SizeTouchListener implements RecyclerView.OnItemTouchListener {

        private ItemClickCallback listener;

        private GestureDetector gestureDetector;

        public SizeTouchListener(Context context, final RecyclerView recyclerView, final ItemClickCallback listener) {
            this.listener = listener;

            // onSingleTapUp returning true makes the detector report true when a finger lifts
            // after a plain tap, which is the signal onInterceptTouchEvent uses for a click.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        // Fires once the press has been held long enough; the row under the press
                        // point is looked up again here.
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Events reach the detector only while a row is under the finger and a callback
            // exists, and the click is reported only on the event the detector marks as a
            // completed single tap.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never intercepts, so the list still scrolls and rows still get their
            // own touch events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }
}
