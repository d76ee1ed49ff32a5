/*
 * Shows each path in images as a thumbnail in item_image rows, whose three controls share one
 * click handler. The handler maps the tapped view's id to an ActionListener call carrying only the
 * row's position, so the listener must use the same list order to find the image. setImages swaps
 * in a new list and rebinds all rows.
 */
package com.Evtezo.MVShowSlideShow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.listeners.ActionListener;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The editor's photo list. Each row hands its position (an Integer) to the listener: onPreview to
 * edit the photo, onApply to crop it, onCancel to remove it.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private Context context;
    private ArrayList<String> images;
    private ActionListener listener;

    public ImageAdapter(Context context, ArrayList<String> images, ActionListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    /**
     * The reference is replaced and all rows are rebound, so positions handed out afterwards refer
     * to the new list.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Each entry is a file system path, loaded from the file by Glide.
        Glide.with(context).load(new File(images.get(position))).into(holder.thumbnailView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnailView;

        ImageViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.thumbnail);
            // Only these three controls get the handler; a tap on the thumbnail itself reaches no
            // handler here.
            itemView.findViewById(R.id.iv_edit).setOnClickListener(this);
            itemView.findViewById(R.id.tv_crop).setOnClickListener(this);
            itemView.findViewById(R.id.iv_cancel).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes while a row is being removed or waiting for layout; the tap is
            // dropped rather than sending -1 to the listener.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The final else covers iv_cancel, the only other view wired to this handler.
            if (v.getId() == R.id.iv_edit) {
                listener.onPreview(position);
            } else if (v.getId() == R.id.tv_crop) {
                listener.onApply(position);
            } else {
                listener.onCancel(position);
            }
        }
    }
}
