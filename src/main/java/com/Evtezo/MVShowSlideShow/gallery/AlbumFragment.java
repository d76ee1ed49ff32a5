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
import java.util.List;

/*
RecyclerView fragment for showing the list of albums.
 */
public class AlbumFragment  extends Fragment {

    //RecyclerView
    private RecyclerView recyclerView;

    //RecyclerView Adapter
    private AlbumAdapter adapter;

    //Context for the layout manager and the adapter
    private Context context;

    //ArrayList of albums
    private ArrayList<Album> albums = new ArrayList<>();

    //ArrayList containing all the images
    private ArrayList<ImageItem> images = new ArrayList<>();

    //ArrayList for all the album names
    private ArrayList<String> albumNames = new ArrayList<>();

    //The OnAlbumClickListener for the album click
    private AlbumAdapter.OnAlbumClickListener listener;

    //Initialize and setup the recyclerView
    private void buildAlbumGrid(View view) {
        //Clear existing albums and their names
        albums.clear();
        albumNames.clear();

        //From the images arrayList,cycle through and get every album name
        for (int i = 0; i < images.size(); i++) {
            // Collects each distinct album name once, in order of first appearance. For example,
            // images in albums A, B, A give the names [A, B]. A rebuilt view collects them anew
            // from the current images.
            addIfMissing(images.get(i).getAlbumName(), albumNames);
        }
        //Now we got all album names we want,
        // so add all the images to their album

        for (int i = 0; i < albumNames.size(); i++) {
            //Create a new album with the given title and cover
            Album tempAlbum = new Album(albumNames.get(i),
                    images.get(0).getPath(), new ArrayList<>());

            //Now cycle through all the library images
            for (int j = 0; j < images.size(); j++) {
                //Now check if a image's albumName is equal to the album
                //and then add it to that album
                if ((albumNames.get(i)).equals(images.get(j).getAlbumName())) {
                    // An image joins the album whose name equals its albumName, so each image
                    // lands in exactly one album. The grouping makes names × images comparisons.
                    tempAlbum.addImage(images.get(j));
                }
            }
            albums.add(tempAlbum);
        }
        //Assign the album arrayList to the RecyclerView
        recyclerView = view.findViewById(R.id.rv_fr_album);
        //Set the layout manager using 2 coloums
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        // The listener must be set before the view is created, because it is handed to the adapter
        // here.
        adapter=new AlbumAdapter(context,albums,listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_album,container,false);
        //Build the gridView
        buildAlbumGrid(view);

        //Return the created view
        return view;
    }

    /**
     * Returns the live list. Its indices match the positions that AlbumAdapter clicks report.
     */
    public List<Album> getAlbums() {
        return albums;
    }

    public void setOnAlbumClickListener(AlbumAdapter.OnAlbumClickListener listener){
        this.listener=listener;
    }

    /**
     * The loop runs to the end instead of stopping at the first match. value.equals throws if an
     * image has a null album name.
     */
    public void addIfMissing(String value, List<String> arrayList) {
        boolean found = false;
        for (int i = 0; i < arrayList.size(); i++) {
            if (value.equals(arrayList.get(i))) {
                found = true;
            }
        }
        if (!found) {
            albumNames.add(value);
        }
    }

    /**
     * The list is kept by reference. Grouping happens later, in onCreateView.
     */
    public void setImages(ArrayList<ImageItem> imagesList) {
        images = imagesList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context=getActivity().getBaseContext();
    }
}
