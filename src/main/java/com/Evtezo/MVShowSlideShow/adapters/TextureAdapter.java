/*
 * Shows drawable ids from textures as image tiles with one highlighted selection. A tap goes
 * through setSelectedPosition, which rebinds all tiles, and then passes the tapped position to
 * ItemSelectListener. Callers can use the same setter to change or clear the highlight without the
 * listener being told.
 */
package com.Evtezo.MVShowSlideShow.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.listeners.ItemSelectListener;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Background pattern tiles from drawable ids. A tap highlights the tile and hands its position (an
 * Integer) to the listener; -1 highlights none.
 */
public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.TextureViewHolder> {
    private Context context;
    private List<Integer> textures;
    private ItemSelectListener listener;
    /**
     * -1 is no adapter position, so no tile starts highlighted.
     */
    private int selectedPosition = -1;

    public TextureAdapter(Context context, List<Integer> textures, ItemSelectListener listener) {
        this.context = context;
        this.textures = textures;
        this.listener = listener;
    }

    /**
     * Passing -1 clears the highlight. This setter never calls the listener; only a tap does.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public TextureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_texture, parent, false);
        return new TextureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextureViewHolder holder, int position) {
        // Each entry is a drawable resource id, which Glide loads as a resource.
        Glide.with(context).load(textures.get(position)).into(holder.imageView);
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return textures.size();
    }

    class TextureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        TextureViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // This drops taps that arrive while the row has no position, for example during
            // removal.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            setSelectedPosition(position);
            // This passes the index, not the drawable id, so the listener needs the same list:
            // position 2 stands for textures.get(2).
            listener.onItemSelected(position);
        }
    }
}
