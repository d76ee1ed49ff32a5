/*
 * Shows the ints of colors as swatches in item_color views. The colour fills color_view, and the
 * surrounding item background marks the selection. The view holder's onClick first moves
 * selectedPosition through setSelectedPosition and then passes colors[position] to
 * ItemSelectListener, so the frame is already redrawn when the listener runs. Callers can also set
 * the selection directly without the listener being told.
 */
package com.Evtezo.MVShowSlideShow.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.listeners.ItemSelectListener;

/**
 * Colour swatches. A tap selects the swatch and hands its colour (an Integer) to the listener;
 * the selected swatch is framed, -1 frames none.
 */
public class ColorsListAdapter2 extends RecyclerView.Adapter<ColorsListAdapter2.ColorViewHolder> {

    /**
     * Shape of the swatches.
     */
    public enum ColorMode {
        RECT
    }

    private Context context;
    private ColorMode mode;
    private int[] colors;
    /**
     * This comes from the caller; a value outside 0..colors.length-1 frames no swatch.
     */
    private int selectedPosition;
    private ItemSelectListener listener;

    public ColorsListAdapter2(Context context, ColorMode mode, int[] colors, int selectedPosition, ItemSelectListener listener) {
        this.context = context;
        this.mode = mode;
        this.colors = colors;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // The frame is itemView's own background showing around color_view, so the two must stay
        // separate views in item_color.
        holder.colorView.setBackgroundColor(colors[position]);
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View colorView;

        ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the item is being removed or the data
            // is waiting for a layout pass. The tap is ignored then, instead of indexing colors
            // with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            setSelectedPosition(position);
            // This sends the colour value, not the index; for example, a tap on the third swatch
            // passes colors[2], boxed as an Integer.
            listener.onItemSelected(colors[position]);
        }
    }
}
