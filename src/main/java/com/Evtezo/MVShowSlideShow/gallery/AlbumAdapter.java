/*
 * Shows each album as a card in a RecyclerView. onCreateViewHolder inflates the card and caches
 * its three views in an AlbumViewHolder. onBindViewHolder then fills in the album name, its image
 * count and a thumbnail decoded from the album's first image. A tap on the thumbnail passes the
 * bound position to the OnAlbumClickListener given at construction, and the host uses that
 * position to look up the album in its own list.
 */
package com.Evtezo.MVShowSlideShow.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

//RecyclerView adapter for showing the list of albums
public class AlbumAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * The list is kept by reference, not copied, so getItemCount and binding follow whatever the
     * caller puts in it, and positions here are indices into that same list.
     */
    private ArrayList<Album> albums;

    //RequestOptions for the Glide image loader
    private RequestOptions requestOptions;

    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }

    private OnAlbumClickListener listener;

    public AlbumAdapter(Context context, ArrayList<Album> albumList, OnAlbumClickListener listener) {
        this.context = context;
        albums = albumList;
        this.listener=listener;
        requestOptions =new RequestOptions()
                .override(200,200).placeholder(R.color.colorAccent);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createAlbumViewHolder(viewGroup,viewType);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createAlbumViewHolder is the only place holders are made.
        bindAlbum((AlbumViewHolder)holder,position);
    }

    public AlbumViewHolder createAlbumViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_album_card, viewGroup, false);
        return new AlbumViewHolder(view);
    }

    public void bindAlbum(AlbumViewHolder holder, final int position) {
        holder.titleView.setText(albums.get(position).getName());

        // The count is turned into text by concatenation because setText with a bare int is read
        // as a string resource id; an album of 12 images shows 12.
        holder.countView.setText(""+ albums.get(position).getImages().size());

        // The thumbnail comes from the path of the album's first image, so every bound album must
        // hold at least one image.
        holder.thumbnailView.setImageBitmap(BitmapFactory.decodeFile(albums.get(position).getImages().get(0).getPath()));

        holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, which matches the list index until
                // the list changes without a rebind.
                listener.onAlbumClick(position);
            }
        });
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView titleView;
        TextView countView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            thumbnailView=itemView.findViewById(R.id.thumbnail);
            titleView=itemView.findViewById(R.id.title);
            countView=itemView.findViewById(R.id.count);
        }
    }
}
