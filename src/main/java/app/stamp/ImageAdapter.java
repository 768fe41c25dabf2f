/*
 * Shows a grid or list of image thumbnails from a FileItem list in a RecyclerView. Each row
 * inflates the same layout, and .jpg files are loaded into the thumbnail through Glide. Item ids
 * and view types both equal the position, and setItems replaces the list and forces a full rebind.
 */
package app.stamp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import taltavik.stampcamera.henilshahapps.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    Context context;
    private List<FileItem> items;

    public ImageAdapter(List<FileItem> items, Context context) {
        this.context = context;
        this.items = items;
        // With stable ids set to the position, an id identifies a slot and not a file, so any
        // reordering of items appears to the view as changed content in place.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.container.setVisibility(View.VISIBLE);
        File file = items.get(position).getFile();


        // Only .jpg files get a thumbnail and a hidden play button; other files keep whatever the
        // inflated layout shows.
        if (file.getPath().endsWith(".jpg")) {
            com.bumptech.glide.Glide.with(context)
                    .load(Uri.fromFile(file))
                    .into(holder.thumbnail);
            holder.playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_image, parent, false));
    }

    public void setItems(List<FileItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        ImageView thumbnail;
        ImageView playButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgStickers);
            playButton = (ImageView) itemView.findViewById(R.id.imgPlayButton);
            container = (RelativeLayout) itemView.findViewById(R.id.imgLay);
        }
    }
}
