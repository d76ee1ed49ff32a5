/*
 * Lists Theme.AspectRatio values as square text tiles and tracks one chosen tile in
 * selectedPosition. onBindViewHolder sizes each tile to itemSize, derives the label from the enum
 * constant's name and paints the highlight. A tap in the view holder updates selectedPosition,
 * rebinds all rows and then passes the ratio to ItemSelectListener.
 */
package com.Evtezo.MVShowSlideShow.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.listeners.ItemSelectListener;
import com.Evtezo.MVShowSlideShow.models.Theme;

import java.util.List;

/**
 * Square tiles of itemSize pixels naming each aspect ratio ("1:1", "9:16" ...). A tap highlights
 * the tile and hands its Theme.AspectRatio to the listener; the first tile starts highlighted.
 */
public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {
    private Context context;
    private List<Theme.AspectRatio> ratios;
    private int itemSize;
    private ItemSelectListener listener;
    /**
     * Starting at 0 shows the first ratio as chosen before any tap; nothing here reports that
     * starting choice to the listener.
     */
    private int selectedPosition = 0;

    public RatioAdapter(Context context, List<Theme.AspectRatio> ratios, int itemSize, ItemSelectListener listener) {
        this.context = context;
        this.ratios = ratios;
        this.itemSize = itemSize;
        this.listener = listener;
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ratio, parent, false);
        return new RatioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, int position) {
        // Every constant other than SQUARE needs the RATIO_<w>by<h> form for the label derivation
        // below, for example RATIO_4by5 becomes "4by5" and then "4:5".
        Theme.AspectRatio ratio = ratios.get(position);
        // This overrides item_ratio's size so tiles are square; the params exist because inflate
        // was given the parent.
        holder.itemView.getLayoutParams().width = itemSize;
        holder.itemView.getLayoutParams().height = itemSize;
        // RATIO_9by16 reads "9:16"; SQUARE is "1:1".
        holder.textView.setText(ratio == Theme.AspectRatio.SQUARE ? "1:1"
                : ratio.name().substring("RATIO_".length()).replace("by", ":"));
        // The background is set both ways, so a recycled tile that was highlighted returns to
        // transparent.
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        RatioViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A NO_POSITION tap, during removal or before layout, is dropped so ratios is never
            // indexed with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Setting the field and then calling notifyDataSetChanged repaints both the old and
            // the new tile. The listener is told afterwards, with the ratio object rather than the
            // index.
            selectedPosition = position;
            notifyDataSetChanged();
            listener.onItemSelected(ratios.get(position));
        }
    }
}
