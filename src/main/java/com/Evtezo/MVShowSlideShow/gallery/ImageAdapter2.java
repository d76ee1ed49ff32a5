/*
 * Feeds a grid of image thumbnails. Each card loads its file through Glide, shows a check mark
 * when the item is flagged selected, and reports taps by position to the OnImageClickListener. The
 * adapter keeps the list it was given, so the host changes selection flags on that same list and
 * calls notifyDataSetChanged to redraw the marks.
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

public class ImageAdapter2 extends RecyclerView.Adapter {
    //The arrayList of images
    private ArrayList<ImageItem> images;

    //RequestOptions for the Glide image loader
    private RequestOptions requestOptions;

    private Context context;

    public interface OnImageClickListener {
        public void onImageClick(int position);
    }

    private OnImageClickListener listener;

    public ImageAdapter2(ArrayList<ImageItem> images, Context context,
                         OnImageClickListener listener) {
        this.images = images;
        this.context=context;
        this.listener = listener;

        // Built once and applied to every load, so each thumbnail is requested at 200 by 200
        // pixels and shows the accent colour until the image arrives.
        requestOptions =new RequestOptions().override(200,200).placeholder(R.color.colorAccent);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createImageViewHolder(viewGroup,viewType);

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder)holder,position);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup container, int viewType) {
        // Inflates with the context given at construction and without attaching to the container,
        // because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_image_card, container, false);
        return new ImageViewHolder(view);
    }

    public void bindImage(ImageViewHolder holder, final int position) {
        Glide.with(context)
                .load(new File(images.get(position).getPath())).apply(requestOptions)
                .into(holder.thumbnailView);

        holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this holder was bound, which the host uses as
                // an index into the same list.
                listener.onImageClick(position);
            }
        });

        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // holder last bound to a selected image would keep its check mark when rebound to an
        // unselected one.
        if (images.get(position).isSelected()){
            holder.checkedView.setVisibility(View.VISIBLE);
        }else {
            holder.checkedView.setVisibility(View.GONE);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        ImageView checkedView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnailView=itemView.findViewById(R.id.thumbnail);
            checkedView=itemView.findViewById(R.id.iv_checked);
        }
    }

}
