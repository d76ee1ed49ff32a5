/*
 * Shows the picked images as a horizontal strip of thumbnails, each with a cancel icon. Thumbnails
 * load through Glide at 200 by 200 pixels with a colour placeholder. A tap on the cancel icon
 * reports the card's position to OnPickedClickListener, whose handler removes that entry and calls
 * notifyDataSetChanged, so every card is rebound with its new position.
 */
package com.Evtezo.MVShowSlideShow.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class PickedImageAdapter extends RecyclerView.Adapter {
    //The arrayList of images
    private ArrayList<ImageItem> items;

    //RequestOptions for the Glide image loader
    private RequestOptions requestOptions;

    private Context context;

    public interface OnPickedClickListener {
        void onRemove(int position);
    }

    private OnPickedClickListener listener;

    private File currentFile;


    public PickedImageAdapter(ArrayList<ImageItem> items, Context context,OnPickedClickListener listener) {
        // Held by reference, so the host's changes to its list appear here after a notify.
        this.items = items;
        this.context=context;
        this.listener = listener;

        requestOptions =new RequestOptions().override(200,200).placeholder(R.color.colorAccent);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return createPickedViewHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicked((PickedViewHolder)holder,position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a removal the cards behind it take on new ids; the full
        // notifyDataSetChanged that follows rebinds each card anyway.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PickedViewHolder createPickedViewHolder(ViewGroup container, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_picked_image_card, container, false);
        return new PickedViewHolder(view);
    }

    public void bindPicked(PickedViewHolder holder, final int position) {
        currentFile=new File(items.get(position).getPath());
        Glide.with(context)
                .load(new File( items.get(position).getPath())).apply(requestOptions)
                .into(holder.thumbnailView);

        holder.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. It stays correct because each
                // removal triggers a full rebind that captures the new positions.
                listener.onRemove(position);
            }
        });
    }

    public class PickedViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        ImageView cancelView;

        public PickedViewHolder(View itemView) {
            super(itemView);
            cancelView=itemView.findViewById(R.id.iv_cancel);
            thumbnailView=itemView.findViewById(R.id.thumbnail);
        }
    }
}
