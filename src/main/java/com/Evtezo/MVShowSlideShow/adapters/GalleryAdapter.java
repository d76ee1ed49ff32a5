/*
 * Shows SavedProject entries as thumbnails with a check mark. Selection state lives in two places:
 * each project's selected flag drives the check mark in onBindViewHolder, and the size of
 * selectedItems decides whether a tap opens or toggles. toggleSelection is the one place that
 * changes both together, then rebinds all rows and informs the listener.
 */
package com.Evtezo.MVShowSlideShow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.listeners.ItemChangeListener;
import com.Evtezo.MVShowSlideShow.models.SavedProject;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Saved videos with a frame as thumbnail. A tap opens the video through onItemAdded; a long press,
 * or any tap while something is selected, toggles the video in selectedItems and reports the
 * change through onItemRemoved.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    private Context context;
    private ArrayList<SavedProject> projects;
    private ItemChangeListener listener;
    /**
     * Holds exactly the projects whose flag is true, as long as flags change only through
     * toggleSelection. An empty list means taps open projects.
     */
    public ArrayList<SavedProject> selectedItems = new ArrayList<>();

    public GalleryAdapter(Context context, ArrayList<SavedProject> projects, ItemChangeListener listener) {
        this.context = context;
        this.projects = projects;
        this.listener = listener;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        SavedProject project = projects.get(position);
        // The title holds a file path; the row shows its last segment, for example "dir/clip.mp4"
        // shows as "clip.mp4".
        File file = new File(project.getTitle());
        Glide.with(context).load(file).into(holder.thumbnailView);
        holder.titleView.setText(file.getName());
        // GONE is set as well as VISIBLE so a recycled row does not keep another project's check
        // mark.
        holder.checkedView.setVisibility(project.selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * The flag is flipped first and then decides between add and remove. ArrayList.remove(Object)
     * matches by equals, so it drops the first entry equal to this project.
     */
    private void toggleSelection(SavedProject project) {
        project.selected = !project.selected;
        if (project.selected) {
            selectedItems.add(project);
        } else {
            selectedItems.remove(project);
        }
        notifyDataSetChanged();
        // onItemRemoved is called for both selecting and deselecting, so the listener must read
        // the selected flag or selectedItems to know which happened.
        listener.onItemRemoved(project);
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView thumbnailView;
        TextView titleView;
        ImageView checkedView;

        GalleryViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.thumbnail);
            titleView = itemView.findViewById(R.id.title);
            checkedView = itemView.findViewById(R.id.iv_checked);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Example: with one item selected, a tap on another selects it too (size 2).
            // Deselecting the last one empties the list, and the next tap opens a project instead.
            if (selectedItems.size() > 0) {
                toggleSelection(projects.get(position));
            } else {
                listener.onItemAdded(projects.get(position));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                toggleSelection(projects.get(position));
            }
            // Returning true consumes the long press, so no click follows it and the item is not
            // opened.
            return true;
        }
    }
}
