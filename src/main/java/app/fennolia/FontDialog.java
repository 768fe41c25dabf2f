/*
 * Shows a single-choice list of font entries in a dialog, draws each entry in its own downloaded
 * typeface and reports the tapped entry to the caller. Binding a row sets its text first and then
 * starts a font request. The request runs on a background HandlerThread that the adapter creates
 * on first use, and its callback sets the typeface on that row's TextView. A radio button is
 * checked when the entry's second line equals the saved TimeFormat preference. Taps go through the
 * static touch listener to onItemClick, which dismisses the dialog and passes the position and the
 * string to the FontSelectionCallback. onStop ends the font thread.
 */
package app.fennolia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import taltavik.stampcamera.henilshahapps.R;

import app.stamp2.FontQueryBuilder;
import app.stamp2.PrefsHelper;

import app.listeners.FontSelectionCallback;
import callbacks.ItemClickCallback;

public class FontDialog extends Dialog implements ItemClickCallback {

    Context context;

    /**
     * Each entry is both the text a row shows and the input to its font query; entries with
     * exactly two lines also decide the radio check.
     */
    List<String> fontNames;

    RecyclerView recyclerView;

    FontSelectionCallback listener;

    public FontDialog(Context context, List<String> fontNames, FontSelectionCallback listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.fontNames = fontNames;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_single_choice);
        recyclerView = (RecyclerView) findViewById(R.id.rvDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new FontAdapter(context));
        recyclerView.addOnItemTouchListener(new FontTouchListener(context, recyclerView, this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The list's font thread ends with the dialog; shown again, the list starts a new one.
        FontAdapter adapter = (FontAdapter) recyclerView.getAdapter();
        if (adapter.handler != null) {
            // quitSafely lets messages that are already due finish before the looper stops;
            // anything posted later is not run.
            adapter.handler.getLooper().quitSafely();
            // Cleared so that getHandler builds a fresh thread instead of posting to a looper that
            // has quit.
            adapter.handler = null;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        dismiss();
        // The string passed on is the entry at the tapped row's adapter position, unchanged.
        listener.onItemSelected(position, fontNames.get(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Works the same way as the other dialogs' touch listeners: the gesture detector decides when
     * a tap is complete, and the row under it is reported.
     */
    public static class FontTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;

        private ItemClickCallback itemListener;

        public FontTouchListener(final Context context, final RecyclerView recyclerView,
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
            // Events over empty space never reach the detector, because the && stops at a null
            // child.
            if ((child != null) && (itemListener != null) && gestureDetector.onTouchEvent(e)) {
                itemListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            // Never consumes an event, so the list still scrolls.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

        Context context;

        /**
         * Null until the first bind and again after onStop; only getHandler and onStop assign it.
         */
        private Handler handler = null;

        public FontAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return fontNames.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, int position) {
            holder.titleView.setText(fontNames.get(position));
            loadFontForView(holder.titleView, fontNames.get(position));
            // Example: "Roboto\nMMM dd,yyyy hh:mm:ss a" splits into two parts, and with no
            // TimeFormat saved the default matches the second part, so the radio is checked. A
            // one-line entry returns early, and its radio keeps whatever state the reused holder
            // had.
            String[] wholeString = fontNames.get(position).split("\n");
            if(wholeString.length !=2) return;
            if(PrefsHelper.getString(context, "TimeFormat", "MMM dd,yyyy hh:mm:ss a").equals(wholeString[1]))
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_signgle_check, parent, false));
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            RadioButton checkBox;

            public FontViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.txtName);
                checkBox = (RadioButton) itemView.findViewById(R.id.radioButton);
            }
        }

        /**
         * Created lazily. One HandlerThread per adapter serves every font request from this list
         * until the dialog stops.
         */
        private Handler getHandler() {
            // Each font request for this list is posted to the same thread, so requests run one
            // after another.
            if (handler == null) {
                HandlerThread handlerThread = new HandlerThread("fonts");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
            return handler;
        }

        private void loadFontForView(final TextView tv, String font) {
            // The authority, package and certificate array name the downloadable-font provider;
            // the query text comes from FontQueryBuilder, built from the whole entry.
            FontRequest request = new FontRequest(
                    "com.google.android.gms.fonts",
                    "com.google.android.gms",
                    new FontQueryBuilder(font).build(),
                    R.array.com_google_android_gms_fonts_certs);


            // A failed request is ignored, so the row keeps the typeface it already had.
            FontsContractCompat.FontRequestCallback callback = new FontsContractCompat.FontRequestCallback() {
                @Override
                public void onTypefaceRetrieved(Typeface font) {
                    tv.setTypeface(font);
                }

                @Override
                public void onTypefaceRequestFailed(int code) {
                }
            };

            // Load font in background thread.
            FontsContractCompat.requestFont(context, request, callback, getHandler());
        }
    }
}
