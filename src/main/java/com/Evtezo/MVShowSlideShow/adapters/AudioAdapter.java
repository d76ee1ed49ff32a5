/*
 * Binds a list of MusicTrack entries to square tiles. onCreateViewHolder inflates item_audio, and
 * onBindViewHolder sizes each tile and fills in its picture, title and highlight from tracks and
 * selectedPosition. Both setters replace state and then redraw all rows through
 * notifyDataSetChanged, so the highlight follows whichever position was set last.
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
import com.Evtezo.MVShowSlideShow.models.MusicTrack;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Square music tiles of itemSize pixels with the track's picture and title; the tile at
 * selectedPosition is highlighted, -1 highlights none. Taps are handled by the list's item click
 * listener.
 */
public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {
    private Context context;
    private List<MusicTrack> tracks;
    private int itemSize;
    /**
     * -1 matches no adapter position, so no tile is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    public AudioAdapter(Context context, List<MusicTrack> tracks, int itemSize) {
        this.context = context;
        this.tracks = tracks;
        this.itemSize = itemSize;
    }

    public void setTracks(List<MusicTrack> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
    }

    /**
     * There is no bounds check: a position outside 0..size-1 highlights nothing. The full rebind
     * also clears the colour from the tile that was highlighted before.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_audio, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        MusicTrack track = tracks.get(position);
        // This replaces item_audio's own size so each tile is itemSize by itemSize pixels.
        // getLayoutParams is non-null here because inflate was given the parent.
        holder.itemView.getLayoutParams().width = itemSize;
        holder.itemView.getLayoutParams().height = itemSize;
        // The "Select from system" entry has no picture (imageRes 0) and shows the music icon.
        Glide.with(context).load(track.imageRes != 0 ? track.imageRes : R.drawable.ic_music).into(holder.imageView);
        holder.titleView.setText(track.title);
        // The background is set both ways on every bind, so a recycled view that once showed the
        // accent colour goes back to transparent.
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        AudioViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
