/*
 * A RecyclerView adapter that shows a list of ToolItem as square cells, each with the item's icon
 * and a label made of a type letter plus the cell's position. selectedPosition is shared state:
 * bindItem reads it to paint the highlight and sets it to -1 for sticker items, setItems resets
 * it, and a click stores the tapped position. A click also hands the tapped ToolItem to the
 * ItemSelectListener and then rebinds every cell, so the highlight moves. The constructor casts
 * its context to AppCompatActivity, so it must be given an activity.
 */
package com.Evtezo.MVShowSlideShow.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.listeners.ItemSelectListener;
import com.Evtezo.MVShowSlideShow.models.ToolItem;

import java.util.List;

public class SlideAdapter extends RecyclerView.Adapter {
    private Context context;
    public List<ToolItem> items;
    public int selectedPosition = 0;

    private ItemSelectListener listener;
    private int itemSize;
    private int spacingPx;

    /**
     * Cell size is fixed once, here. Later binds only copy it into each cell's layout params.
     */
    public SlideAdapter(Context context, List<ToolItem> list, int itemSizePx, ItemSelectListener listener) {
        this.context = context;
        this.items = list;
        this.listener = listener;
        DisplayMetrics metrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts 10 dp to whole pixels using the display density. For example, a density of 2.0
        // gives 20 px and 1.5 gives 15 px.
        spacingPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics));
        // Passing 0 means half the screen width. For example, a 1080 px wide display gives 540 px
        // square cells.
        if (itemSizePx == 0) {
            itemSize = metrics.widthPixels / 2;
        } else {
            this.itemSize = itemSizePx;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public SlideViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_list, parent, false);
        return new SlideViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void bindItem(SlideViewHolder holder, final int position) {
        // Width and height are both forced to itemSize, which keeps every cell square whatever the
        // inflated layout declares.
        if (holder.frameLayout.getLayoutParams().width != itemSize) {
            holder.frameLayout.getLayoutParams().width = itemSize;
        }
        if (holder.frameLayout.getLayoutParams().height != itemSize) {
            holder.frameLayout.getLayoutParams().height = itemSize;
        }
        // The item and its position travel as view tags, and onClick reads them back.
        // R.string.position serves only as the tag key.
        holder.frameLayout.setTag(items.get(position));
        holder.frameLayout.setTag(R.string.position, position);
        holder.actionLayout.setTag(items.get(position));
        // Overwrites the item's own position field with its current index in this list on every
        // bind.
        items.get(position).position = position;
        holder.imageView.setImageResource(items.get(position).iconRes);
        String prefix = "";
        // Brush items get "G", filters "F" and stickers "S", so a filter at position 3 reads "F3".
        // Any other type shows the bare number, such as "3". A sticker bind also sets
        // selectedPosition to -1. Because a click rebinds all cells, a list containing stickers
        // loses its highlight again right after the tap.
        switch (items.get(position).type) {
            case brush:
                prefix = "G";
                break;
            case filter:
                prefix = "F";
                break;
            case sticker:
                selectedPosition = -1;
                prefix = "S";
                break;
            default:
                break;
        }

        holder.textView.setText(prefix + position);
        // Only the selected cell gets a black action background. With -1, every cell is
        // transparent.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.actionLayout.setBackgroundColor(Color.BLACK);
            } else {
                holder.actionLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            return;
        } else {
            holder.actionLayout.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * Keeps the given list by reference rather than copying it. A one-item list selects index 0.
     * Otherwise the previous index is kept, and it highlights nothing if it is now out of range.
     */
    public void setItems(List<ToolItem> list) {
        this.items = list;
        if (list.size() == 1) {
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the cell's child views. Only frameLayout is registered for clicks, so onClick sees
     * that view.
     */
    class SlideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ViewGroup frameLayout;
        ImageView imageView;
        TextView textView;
        ViewGroup actionLayout;
        ImageView iconView;

        public SlideViewHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.frame);
            imageView = itemView.findViewById(R.id.image);
            iconView = itemView.findViewById(R.id.icon);
            textView = itemView.findViewById(R.id.textview);
            actionLayout = itemView.findViewById(R.id.action);
            frameLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (SlideAdapter.this.listener != null) {
                // Does nothing when no listener is set, so the selection does not change. The
                // position comes from the tag written at the last bind, not from the holder's
                // adapter position.
                selectedPosition = (int) frameLayout.getTag(R.string.position);
                if (v.getId() == R.id.frame || v.getId() == R.id.action) {
                    SlideAdapter.this.listener.onItemSelected(frameLayout.getTag());
                }
                // A full refresh is needed because both the old and the new highlighted cells must
                // be repainted.
                notifyDataSetChanged();
            }
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SlideViewHolder.
        bindItem((SlideViewHolder) holder, position);
    }

}
