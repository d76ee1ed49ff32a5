/*
 * Hosts a three-column grid of thumbnails for one set of images. The host must call setImages and
 * setOnImageClickListener before the view is created, because onCreateView hands both to a new
 * ImageAdapter2. After that, updateImages redraws the grid when selection flags change.
 */
package com.Evtezo.MVShowSlideShow.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;

import java.util.ArrayList;

//RecyclerView fragment for showing a grid of images
public class ImageFragment extends Fragment {

    //RecyclerView
    private RecyclerView recyclerView;

    //RecyclerView Adapter
    private ImageAdapter2 adapter;

    //ArrayList of images
    private ArrayList<ImageItem> images = new ArrayList<>();

    //The OnImageClickListener for the image click
    private ImageAdapter2.OnImageClickListener listener;

    //Context for the Glide image loader
    private Context context;

    //Setup the grid
    private void setupRecyclerView(View view) {
        recyclerView=view.findViewById(R.id.rv_fr_image);
        //use GridLayoutManager which uses a span count of 3
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new ImageAdapter2(images, context,listener);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image,container,false);
        setupRecyclerView(view);
        return view;
    }

    public void setOnImageClickListener(ImageAdapter2.OnImageClickListener listener){
        this.listener=listener;
    }

    public void setImages(ArrayList<ImageItem> imageItems){
        images=imageItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so this context is ready when the layout manager and
        // adapter are built.
        context=getActivity().getBaseContext();
    }

    /**
     * Needs the view to exist, since the adapter is only created in onCreateView. The adapter
     * keeps the list it was built with, so only changes to that same list object show; the
     * activity passes that same list back after flipping its flags.
     */
    public void updateImages(ArrayList<ImageItem> images) {
        this.images = images;
        adapter.notifyDataSetChanged();
    }
}
