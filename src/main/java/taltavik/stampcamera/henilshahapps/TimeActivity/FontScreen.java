/*
 * Lets the user pick up to 20 font families from a name list in resources, and saves the choice to
 * preferences when the done menu item is chosen. onCreate reads the saved selection, builds the
 * toolbar and then the list. loadFonts asks PhotoStamper for typefaces in pages of up to 50 on a
 * background handler thread, and hands each finished page to FontAdapter.addItems. The adapter's
 * list ends in a null entry drawn as a "load more" row, whose button calls back into loadFonts.
 * selectedFonts is shared by the click handler, the toolbar title and the first load, while
 * nextFamilyIndex tells both loadFonts and addItems when the names are used up.
 */
package taltavik.stampcamera.henilshahapps.TimeActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.collection.ArraySet;
import androidx.core.provider.FontsContractCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import taltavik.stampcamera.henilshahapps.R;

import callbacks.ItemClickCallback;

import models.FontItem;

import app.stamp2.DialogHelper;
import app.stamp2.PhotoStamper;
import app.stamp2.PrefsHelper;

import app.fennolia.RecyclerTouchListener;

public class FontScreen extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener, ItemClickCallback{



	RecyclerView recyclerView;

	ProgressBar progressBar;

	List<String> familyNames;


	Set<String> selectedFonts;

	@Override
	public void onItemClick(View child, int position) {
		// Tapping the null "load more" row gives a null item, so the null check ignores it.
		FontItem item = adapter.items.get(position);
		if (item != null) {
			item.setChecked(!item.isChecked());
			// Unchecking removes the name. Checking adds it unless 20 are already selected, in
			// which case the flip is undone and a dialog shows the limit. For example, with 20
			// selected, a 21st tap leaves the set at 20 and the row unchecked.
			if (!item.isChecked()) {
				selectedFonts.remove(item.getName());
			}else{
				if (selectedFonts.size() >= 20) {
					item.setChecked(false);
					DialogHelper.showConfirmDialog(this, null, this.getString(R.string.cannot_select_more_than_20_items), getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				} else {
					selectedFonts.add(item.getName());
				}
			}

			if (selectedFonts.isEmpty()) {
				toolbar.setTitle(R.string.add_font_format);
			} else {
				toolbar.setTitle(getString(R.string.font_selected, selectedFonts.size()));
			}

			// Rebinds only this row so its checkbox matches the item's new state.
			adapter.notifyItemChanged(position);
		}
	}

	@Override
	public void onItemLongClick(View view, int position) {

	}

	public class FontAdapter extends RecyclerView.Adapter {

		Context context;
		/**
		 * True while a page requested from the load more row is pending; addItems sets it back to
		 * false, and rebinds keep the spinner showing until then.
		 */
		boolean loadingMore;
		public LoadMoreListener loadMoreListener;
		/**
		 * Font rows in display order, ending in at most one null entry for the load more row.
		 */
		List<FontItem> items;

		public FontAdapter(Context ctx, LoadMoreListener loadListener, List<FontItem> list) {
			this.context = ctx;
			this.items = list;
			this.loadMoreListener = loadListener;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class FontHolder extends RecyclerView.ViewHolder {
			TextView nameText;
			CheckBox checkBox;

			public FontHolder(View view) {
				super(view);
				nameText = (TextView) view.findViewById(R.id.txtName);
				checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			}
		}

		private class LoadMoreHolder extends RecyclerView.ViewHolder {
			public ProgressBar progressBar;
			public Button loadMoreButton;

			public LoadMoreHolder(View view) {
				super(view);
				progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
				loadMoreButton = (Button) view.findViewById(R.id.btnLoadMore);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
			// The type values match getItemViewType(): 0 is a font row and 1 is the null "load more" row.
			if (type == 0) {
				return new FontHolder(LayoutInflater.from(context).inflate(R.layout.item_style_font, parent, false));
			} else if (type == 1) {
				return new LoadMoreHolder(LayoutInflater.from(context).inflate(R.layout.more_item_load, parent, false));
			}
			return null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof LoadMoreHolder) {
				final LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;

				if (loadingMore) {
					loadMoreHolder.progressBar.setVisibility(View.VISIBLE);
					loadMoreHolder.loadMoreButton.setVisibility(View.GONE);
				} else {
					loadMoreHolder.progressBar.setVisibility(View.GONE);
					loadMoreHolder.loadMoreButton.setVisibility(View.VISIBLE);
				}

				loadMoreHolder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The spinner shows at once, and loadingMore keeps it showing if the row
						// is rebound before the page arrives.
						loadMoreHolder.progressBar.setVisibility(View.VISIBLE);
						loadMoreHolder.loadMoreButton.setVisibility(View.GONE);
						loadingMore = true;
						loadMoreListener.onLoadMore();
					}
				});
			} else if (holder instanceof FontHolder) {
				FontHolder fontHolder = (FontHolder) holder;
				fontHolder.nameText.setText(items.get(position).getName());
				fontHolder.nameText.setTypeface(items.get(position).getTypeface());
				fontHolder.checkBox.setChecked(items.get(position).isChecked());
			}
		}

		// A null entry stands for the "load more" row.
		@Override
		public int getItemViewType(int position) {
			return items.get(position) == null ? 1 : 0;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		// Inserts new fonts before the trailing "load more" row; drops that row once all families are loaded.
		public void addItems(List<FontItem> newItems) {
			// On the first page the list is empty, so the batch, with its own trailing null, is
			// appended. Later batches go just before the existing null. For example, with 51
			// entries the new fonts are inserted at index 50.
			if (items.size() == 0) {
				items.addAll(newItems);
			} else {
				items.addAll(items.size() - 1, newItems);
			}

			loadingMore = false;

			// When every name has been requested, the trailing load more row is no longer needed
			// and is removed. With 100 names this happens after the second page, because
			// nextFamilyIndex then equals 100.
			if (familyNames.size() == nextFamilyIndex) {
				items.remove(items.size() - 1);
			}
			notifyDataSetChanged();
		}
	}


	public interface LoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Neither pageStart nor pageEnd is reassigned, so each call requests up to 50 names starting
	 * at nextFamilyIndex. stopIndex records how many were requested once the names ran out, and
	 * stays -1 until then.
	 */
	int pageEnd = 50;
	int stopIndex = -1;
	int nextFamilyIndex = 0;
	int pageStart = 0;


	FontAdapter adapter;

	private void initRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.rvFonts);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		familyNames = new ArrayList<>();
		familyNames.addAll(Arrays.asList(getResources().getStringArray(R.array.family_names)));
		// The adapter starts empty; loadFonts fills it through addItems.
		adapter = new FontAdapter(this, loadMoreListener, new ArrayList<>());
		recyclerView.setAdapter(adapter);
		loadFonts(true);

		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, this));
	}

	LoadMoreListener loadMoreListener = new LoadMoreListener() {
		@Override
		public void onLoadMore() {
			loadFonts(false);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	public void loadFonts(final boolean initialLoad) {
		final List<FontItem> fonts = new ArrayList<FontItem>();
		// A one-element array lets the anonymous callbacks share and increment a single counter
		// for this page.
		final int[] arrived = {0};
		if (initialLoad) {
			progressBar.setVisibility(View.VISIBLE);
			// Already selected fonts come first and are shown checked.
			for (final String fontName : selectedFonts) {
				// Their checked items go into the same batch list as the page's fonts.
				PhotoStamper.requestFont(getBaseContext(), fontName, new FontsContractCompat.FontRequestCallback() {

					@Override
					public void onTypefaceRetrieved(Typeface typeface) {
						FontItem item = new FontItem();
						item.setName(fontName);
						item.setTypeface(typeface);
						item.setChecked(true);
						fonts.add(item);
					}

					@Override
					public void onTypefaceRequestFailed(int errorCode) {
					}
				}, getWorkerHandler());
			}
		}

		// Worked example with 120 names: the first two calls request 50 each, moving
		// nextFamilyIndex to 100. The third requests 20, sets stopIndex to 20 at i = 20, and
		// breaks.
		for (int i = pageStart; i < pageEnd; i++) {
			final int index = i;
			// Read before the request increments nextFamilyIndex, so each callback keeps its own
			// name.
			final String name = nextFamilyIndex < familyNames.size() ? familyNames.get(nextFamilyIndex) : null;
			FontsContractCompat.FontRequestCallback loadCallback = new FontsContractCompat.FontRequestCallback() {

				@Override
				public void onTypefaceRetrieved(Typeface typeface) {
					FontItem item = new FontItem();
					item.setName(name);
					item.setTypeface(typeface);

					// Fonts that were saved as selected were added at the top by the initial load,
					// so they are skipped here to avoid showing them twice. A family that failed
					// to load is left out.
					if (typeface != null && !PrefsHelper.getStringSet(getBaseContext(), "SelectedFonts", new ArraySet<>()).contains(name)) {
						fonts.add(item);
					}

					// The last callback of the page to arrive hands the whole batch to the adapter
					// (fonts cached from an earlier visit arrive before the others).
					if (++arrived[0] == pageEnd || arrived[0] == stopIndex) {
						// Only the first page appends the null load more row; later pages are
						// inserted before it by addItems.
						if (initialLoad) {
							progressBar.setVisibility(View.GONE);
							fonts.add(null);
						}
						adapter.addItems(fonts);
					}
				}

				@Override
				public void onTypefaceRequestFailed(int errorCode) {
					// Still counts towards the page, so the batch is handed over.
					onTypefaceRetrieved(null);
				}
			};
			// Once the name list runs out, stopIndex records where the page stopped. The callback
			// that brings the count to stopIndex then delivers the shorter batch.
			if (nextFamilyIndex < familyNames.size()) {
				PhotoStamper.requestFont(getBaseContext(), name, loadCallback, getWorkerHandler());
				nextFamilyIndex++;
			} else {
				stopIndex = index;
				break;
			}
		}
	}


	Toolbar toolbar;
	ActionBar actionBar;

	public void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Reads selectedFonts, so onCreate must fill that set before calling this method.
		if (selectedFonts.isEmpty()) {
			toolbar.setTitle(R.string.add_font_format);
		} else {
			toolbar.setTitle(getString(R.string.font_selected, selectedFonts.size()));
		}
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	Button addButton;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (workerHandler != null) {
			// quitSafely lets the handler thread finish messages already due, then stops its
			// looper.
			workerHandler.getLooper().quitSafely();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_add_font);
		// The order matters here. selectedFonts must exist before initToolbar and before the first
		// load, and progressBar must be found before initRecyclerView calls loadFonts(true).
		selectedFonts = new ArraySet<>();
		if (PrefsHelper.contains(this, "SelectedFonts")) {
			selectedFonts.addAll(PrefsHelper.getStringSet(this, "SelectedFonts", new ArraySet<>()));
		}
		addButton = (Button) findViewById(R.id.btnAdd);
		initToolbar();
		addButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		initRecyclerView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private Handler workerHandler = null;

	// Fonts are fetched on a dedicated background thread, created on first use.
	private Handler getWorkerHandler() {
		// A single thread serves every request for this screen, because the handler is cached once
		// it is created.
		if (workerHandler == null) {
			// A single thread serves every request for this screen, because the handler is cached
			// after it is created. onDestroy quits it.
			HandlerThread handlerThread = new HandlerThread("fonts");
			handlerThread.start();
			workerHandler = new Handler(handlerThread.getLooper());
		}
		return workerHandler;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.select_font_user, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_done) {
			// The selection is written to preferences only here, so leaving the screen another way
			// keeps the previously saved set.
			PrefsHelper.putStringSet(this, "SelectedFonts", selectedFonts);
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
