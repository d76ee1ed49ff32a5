/*
 * Shows Theme entries as tiles with each theme's preview picture, loaded by Glide, and its label,
 * highlighting the entry at selectedPosition. A tap in the view holder moves selectedPosition,
 * rebinds all tiles so the old highlight clears, and then passes the index to ItemSelectListener.
 */
package com.Evtezo.MVShowSlideShow.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.listeners.ItemSelectListener;
import com.Evtezo.MVShowSlideShow.models.Theme;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Theme tiles with their preview picture and label. A tap highlights the tile and hands its
 * position (an Integer) to the listener; the first tile starts highlighted.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    private Context context;
    private List<Theme> themes;
    private ItemSelectListener listener;
    /**
     * 0 marks the first theme as current before any tap; the listener is not told of that starting
     * choice. The field is private and has no setter, so only taps change it.
     */
    private int selectedPosition = 0;

    public ThemeAdapter(Context context, List<Theme> themes, ItemSelectListener listener) {
        this.context = context;
        this.themes = themes;
        this.listener = listener;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        Theme theme = themes.get(position);
        // drawableRes is a resource id, loaded by Glide like the texture tiles.
        Glide.with(context).load(theme.drawableRes).into(holder.imageView);
        holder.textView.setText(theme.label);
        // The background is set both ways, so recycled tiles do not keep an old highlight.
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView textView;

        ThemeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.textview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A tap with NO_POSITION, during removal or before layout, is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The field is changed before the full rebind, so the bind that follows paints only
            // the tapped tile with the accent colour.
            selectedPosition = position;
            notifyDataSetChanged();
            // This passes the index into themes, so the listener must look the Theme up in a list
            // with the same order.
            listener.onItemSelected(position);
        }
    }
}
