/*
 * Shows a dialog with a single-choice list of fonts and reports the tapped font's name and
 * position to a FontSelectionCallback. Each row renders the caller's sample text in its font. The
 * constructor builds fontNames from ten built-in .ttf names, then the names saved under
 * "SelectedFonts", then a final "get more" row. FontAdapter keeps a typeface cache that matches
 * that list slot for slot. Names ending in ".ttf" load synchronously from assets; other names are
 * requested through PhotoStamper.requestFont on a HandlerThread that the adapter starts on first
 * need and onStop quits.
 */
package app.fennolia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.stamp2.PhotoStamper;
import app.stamp2.PrefsHelper;
import callbacks.FontSelectionCallback;
import callbacks.ItemClickCallback;
import androidx.core.provider.FontsContractCompat;
import taltavik.stampcamera.henilshahapps.R;
import taltavik.stampcamera.henilshahapps.TimeActivity.FontScreen;
import androidx.collection.ArraySet;

public class FontPickerDialog extends Dialog implements ItemClickCallback {

    RecyclerView fontList;
    Context context;
    String sampleText;
    String currentFont;
    /**
     * Indexes into this list are the row positions used by the adapter, its typeface cache and
     * onItemClick, so the list must not change once FontAdapter has been built.
     */
    List<String> fontNames = new ArrayList<>();
    FontSelectionCallback listener;

    public FontPickerDialog(Context context, String sampleText, String currentFont, FontSelectionCallback listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.sampleText = sampleText;
        this.currentFont = currentFont;
        this.listener = listener;

        fontNames.add("OpenSans-Regular.ttf");
        fontNames.add("IndieFlower.ttf");
        fontNames.add("JosefinSlab-Regular.ttf");
        fontNames.add("Oswald-Medium.ttf");
        fontNames.add("Pacifico-Regular.ttf");
        fontNames.add("Roboto-Medium.ttf");
        fontNames.add("Rye-Regular.ttf");
        fontNames.add("Satisfy-Regular.ttf");
        fontNames.add("StalinistOne-Regular.ttf");
        fontNames.add("DancingScript-Regular.ttf");
        // Saved names go after the built-ins; a saved name ending in ".ttf" is loaded as an asset,
        // any other is treated as a downloadable font request when its row binds.
        fontNames.addAll(PrefsHelper.getStringSet(context, "SelectedFonts", new ArraySet<String>()));

        // The sentinel row is last and is recognised by comparing, ignoring case, with the
        // localized string in both onBindViewHolder and onItemClick; a saved font with that exact
        // text would also behave as the sentinel.
        fontNames.add(context.getString(R.string.get_more));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_single_choice);

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.select_font_format);
        fontList = findViewById(R.id.rvDialog);
        fontList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created only here, after the constructor has filled fontNames, so its
        // cache is sized to the final list.
        fontList.setAdapter(new FontAdapter(context));
        fontList.addOnItemTouchListener(new RecyclerTouchListener(context, fontList, this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The list's font thread ends with the dialog; shown again, the list starts a new one.
        FontAdapter adapter = (FontAdapter) fontList.getAdapter();
        // The handler is null when no downloadable font was ever bound; clearing it after quitting
        // makes getWorkerHandler start a fresh thread if rows bind again.
        if (adapter.workerHandler != null) {
            adapter.workerHandler.getLooper().quitSafely();
            adapter.workerHandler = null;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The dialog closes before either action; the sentinel row opens FontScreen instead of
        // notifying the listener.
        dismiss();
        if (context.getString(R.string.get_more).equalsIgnoreCase(fontNames.get(position))) {
            context.startActivity(new Intent(context, FontScreen.class));
        } else {
            listener.onFontSelected(position, fontNames.get(position));
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // No events implemented
    }

    /**
     * Binds one row per font name, showing sample text in that font and a radio button checked for
     * currentFont.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        // Typeface cache, one slot per font name
        List<Typeface> typefaces;
        Context context;
        // Background handler for downloadable font requests, created on first use
        private Handler workerHandler = null;


        /**
         * Lazily starts one HandlerThread per adapter; onStop quits it when the dialog closes.
         */
        private Handler getWorkerHandler() {
            if (workerHandler == null) {
                HandlerThread workerThread = new HandlerThread("fonts");
                workerThread.start();
                workerHandler = new Handler(workerThread.getLooper());
            }
            return workerHandler;
        }


        public FontAdapter(Context context) {
            this.context = context;
            typefaces = new ArrayList<>();
            // One null slot per name; null means not loaded yet or still pending, and the
            // sentinel's slot always stays null.
            for (int i = 0; i < fontNames.size(); i++) {
                typefaces.add(null);
            }
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            RadioButton radioButton;

            public FontViewHolder(View view) {

                super(view);
                nameView = view.findViewById(R.id.txtName);
                radioButton = view.findViewById(R.id.radioButton);
            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.item_signgle_check, parent, false));
        }

        @Override
        public void onBindViewHolder(final FontViewHolder holder, final int position) {
            String fontName = fontNames.get(position);
            if (context.getString(R.string.get_more).equalsIgnoreCase(fontName)) {
                holder.radioButton.setVisibility(View.GONE);
                holder.nameView.setText(context.getString(R.string.get_more));
                holder.nameView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
                // Holders are recycled, so the typeface is reset here or a font from a previously
                // bound row would show on the sentinel.
                holder.nameView.setTypeface(null);
                return;
            }

            holder.radioButton.setVisibility(View.VISIBLE);
            holder.nameView.setText(sampleText);
            holder.nameView.setTextColor(Color.parseColor("#808080"));

            Typeface tf = typefaces.get(position);
            if (tf == null) {
                // For example "Rye-Regular.ttf" loads from "fonts/Rye-Regular.ttf" on the calling
                // thread, and the cached result is reused on later binds of this position.
                if (fontName.endsWith(".ttf")) {
                    tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
                    typefaces.set(position, tf);
                    holder.nameView.setTypeface(tf);
                } else {
                    // The callback sets the typeface on the holder it captured only while that
                    // holder still shows this position; the cache slot is keyed by position.
                    PhotoStamper.requestFont(context, fontName, new FontsContractCompat.FontRequestCallback() {
                        @Override
                        public void onTypefaceRetrieved(Typeface tf) {
                            // If the holder was recycled to another row before the font arrived,
                            // its adapter position differs and its typeface is left alone.
                            if (holder.getAdapterPosition() == position) {
                                holder.nameView.setTypeface(tf);
                            }
                            // The cache is filled even when the holder has moved on; until this
                            // runs the slot stays null, so binding the row again issues another
                            // request.
                            typefaces.set(position, tf);
                        }

                        @Override
                        public void onTypefaceRequestFailed(int error) {
                            // On failure the bundled OpenSans asset goes through the same path, so
                            // it is both cached and shown.
                            onTypefaceRetrieved(Typeface.createFromAsset(context.getAssets(), "fonts/" + "OpenSans-Regular.ttf"));
                        }
                    }, getWorkerHandler());
                }
            } else {
                holder.nameView.setTypeface(tf);
            }

            // Exact, case-sensitive name match; the radio is set in both branches because a
            // recycled holder keeps its previous checked state.
            if (currentFont.equals(fontName)) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return fontNames.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
