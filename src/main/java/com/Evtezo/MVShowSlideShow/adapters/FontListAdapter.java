/*
 * Lists the font files named in FontList.fontPaths. Each row loads its typeface from the app
 * assets on first bind and caches it in typefaces by position. The row text is the file name
 * without its extension, drawn in that typeface, and a tap passes the path at that position to
 * ItemSelectListener.
 */
package com.Evtezo.MVShowSlideShow.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.listeners.ItemSelectListener;
import com.Evtezo.MVShowSlideShow.models.FontList;

import java.io.File;

/**
 * Each font of FontList, its name written in the font itself. A tap hands the font's asset path
 * (a String) to the listener.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {
    private Context context;
    private ItemSelectListener listener;
    /**
     * The array is sized once from fontPaths when the adapter is built, so fontPaths must keep
     * that size, since positions index this array.
     */
    private Typeface[] typefaces = new Typeface[FontList.fontPaths.size()];

    public FontListAdapter(Context context, ItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        String path = FontList.fontPaths.get(position);
        // Each typeface is read from the assets once and kept for later binds.
        if (typefaces[position] == null) {
            // Reading a font file is the costly step, so it happens once per position and later
            // binds reuse the result.
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), path);
        }
        // Example: "fonts/Title.ttf" gives "Title.ttf" here and "Title" after the cut below. Each
        // file name needs a dot, because lastIndexOf returns -1 without one.
        String name = new File(path).getName();
        holder.textView.setText(name.substring(0, name.lastIndexOf('.')));
        holder.textView.setTypeface(typefaces[position]);
    }

    @Override
    public int getItemCount() {
        return FontList.fontPaths.size();
    }

    class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        FontViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // This hands over the asset path itself, not a Typeface or an index.
                listener.onItemSelected(FontList.fontPaths.get(position));
            }
        }
    }
}
