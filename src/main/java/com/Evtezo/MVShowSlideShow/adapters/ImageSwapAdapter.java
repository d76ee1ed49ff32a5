/*
 * Backs a drag-to-reorder grid of image paths. The adapter is the ItemTouchListener that the swipe
 * callback drives, and its view holders are the ItemTouchViewHolder that fade while held. Touching
 * the handle asks AdapterCallback to start a drag. Each reported move swaps entries in imageList
 * and animates with notifyItemMoved, and a dismissal removes the entry. getImageList returns the
 * same list these moves edit, so the caller reads the new order from it.
 */
package com.Evtezo.MVShowSlideShow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Grid of the chosen images for reordering. Touching a tile's handle starts a drag through
 * AdapterCallback; drag moves and dismissals arrive as ItemTouchListener calls and change the
 * list. A tap on the image and the duplicate button are reported to ImageItemListener by position.
 */
public class ImageSwapAdapter extends RecyclerView.Adapter<ImageSwapAdapter.SwapViewHolder> implements ItemTouchListener {

    /**
     * Receives the holder whose handle was pressed; the receiver is the one that actually starts
     * the drag.
     */
    public interface AdapterCallback {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    private Context context;
    private ImageItemListener listener;
    private ArrayList<String> imageList;
    private AdapterCallback callback;

    public ImageSwapAdapter(Context context, ImageItemListener listener, ArrayList<String> imageList, AdapterCallback callback) {
        this.context = context;
        this.listener = listener;
        this.imageList = imageList;
        this.callback = callback;
    }

    /**
     * This returns the live list, so the order after dragging or dismissing is read from here.
     */
    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    /**
     * Example from 1 to 4: the swaps (1,2), (2,3), (3,4) turn [A,B,C,D,E] into [A,C,D,E,B]. B
     * lands at 4 and C, D, E each move back one. From 4 to 1 runs the mirror loop.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moving one step at a time keeps the other images in order.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(imageList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(imageList, i, i - 1);
            }
        }
        // One notifyItemMoved matches the net effect of the swaps, which equals removing at
        // fromPosition and inserting at toPosition.
        notifyItemMoved(fromPosition, toPosition);
        // This reports true for every move, including fromPosition equal to toPosition, where
        // neither loop swaps anything.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The entry is removed before notifying, so getItemCount already reports the smaller size
        // when RecyclerView asks.
        imageList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SwapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_swap_image, parent, false);
        return new SwapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SwapViewHolder holder, int position) {
        Glide.with(context).load(new File(imageList.get(position))).into(holder.thumbnailView);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    class SwapViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder, View.OnClickListener {
        ImageView thumbnailView;

        SwapViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.thumbnail);
            thumbnailView.setOnClickListener(this);
            itemView.findViewById(R.id.iv_duplicate).setOnClickListener(this);
            // The drag is tied to the handle view only; touches on the thumbnail or duplicate
            // button do not start it.
            itemView.findViewById(R.id.iv_drag).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        callback.onStartDrag(SwapViewHolder.this);
                    }
                    // Returning false leaves the event unconsumed, so the handle keeps its normal
                    // touch handling after the drag has been requested.
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The thumbnail and iv_duplicate share this handler, and the id tells them apart.
            if (v.getId() == R.id.iv_duplicate) {
                listener.onItemDuplicate(position);
            } else {
                listener.onImageClick(position);
            }
        }

        @Override
        public void onItemSelected() {
            // The tile shows at 0.6 opacity while held, which marks the dragged tile; onItemClear
            // restores full opacity on release.
            itemView.setAlpha(0.6f);
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1.0f);
        }
    }
}
