/*
 * Lets the user pick images album by album and passes their file paths on. onCreate loads every
 * image through MediaLoader and shows an AlbumFragment built from them. An album tap swaps in an
 * ImageFragment over that album's images. Each image tap appends the image to selectedImages,
 * flags it and redraws both the grid and the horizontal strip of picked images. The remove, clear
 * and done actions all work on selectedImages, and back or the title returns from the image grid
 * to the albums before leaving the activity.
 */
package com.Evtezo.MVShowSlideShow.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.SwapAndEditActivity;

import java.util.ArrayList;
import java.util.Collections;

public class ImagePickerActivity extends AppCompatActivity implements View.OnClickListener
        , AlbumAdapter.OnAlbumClickListener
        , ImageAdapter2.OnImageClickListener, PickedImageAdapter.OnPickedClickListener {

    //ArrayList of the album names
    private ArrayList<String> albumNames;

    //ArrayList of all ImageItems
    private ArrayList<ImageItem> allImages;

    //ArrayList of images for the current clicked album
    private ArrayList<ImageItem> currentImages;

    //ArrayList of the picked photos
    private ArrayList<ImageItem> selectedImages;

    private ImageView backButton;
    private TextView selectedCountView;
    private TextView titleView;
    private ImageView doneButton;
    private ImageView clearButton;

    private RecyclerView pickedRecyclerView;
    private PickedImageAdapter pickedAdapter;
    private RelativeLayout adsLayout;

    private ImageFragment imageFragment;
    private AlbumFragment albumFragment;
    private MediaLoader mediaLoader;



    private void initViews(){
        backButton=findViewById(R.id.iv_back);
        titleView= findViewById(R.id.tv_title);
        selectedCountView=findViewById(R.id.tv_count_selected_img);
        doneButton=findViewById(R.id.iv_done);
        adsLayout=findViewById(R.id.layout_ads);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        clearButton =findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);

        pickedRecyclerView=findViewById(R.id.rv_picked_image);
        pickedRecyclerView.setLayoutManager(new LinearLayoutManager(ImagePickerActivity.this,LinearLayoutManager.HORIZONTAL, false));
        // selectedImages is created here and handed to PickedImageAdapter by reference, so the
        // strip reflects changes to this list after each notifyDataSetChanged.
        selectedImages=new ArrayList<>();
        pickedAdapter=new PickedImageAdapter(selectedImages, ImagePickerActivity.this,this);
        // Stable ids have to be turned on before setAdapter attaches the adapter. This adapter's
        // ids are its positions.
        pickedAdapter.setHasStableIds(true);
        pickedRecyclerView.setAdapter(pickedAdapter);




        if (mediaLoader==null){
            mediaLoader=new MediaLoader(this);
        }
        allImages=mediaLoader.getAllImages();
        albumNames=mediaLoader.getAlbumNames();

        //Setup the album fragment
        albumFragment=new AlbumFragment();
        albumFragment.setOnAlbumClickListener(this);
        // The album fragment builds its albums from this list when its view is created, so the
        // images must be loaded before the transaction below runs.
        albumFragment.setImages(allImages);

        //Initially, show the album fragment in the frame
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_image_picker, albumFragment);
        transaction.commit();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_picker);

        initViews();


    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mediaLoader==null){
            mediaLoader=new MediaLoader(this);
        }
    }

    @Override
    public void onAlbumClick(int index) {
        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.select_image));
        //Get the images from the clicked album
        currentImages=albumFragment.getAlbums().get(index).getImages();

        //Set up the new image fragment
        imageFragment=new ImageFragment();
        imageFragment.setImages(currentImages);
        imageFragment.setOnImageClickListener(this);

        Log.e("\u00e1das","onClick"+index);
        //Replace the currently shown fragment with the new image fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_image_picker, imageFragment);
        transaction.commit();
    }

    @Override
    public void onImageClick(int index) {
        //Add the clicked image to the picked images
        selectedImages.add(currentImages.get(index));
        // Tapping an already picked image adds it again, so selectedImages can hold one image
        // twice. The flag is set on the item itself, and updateImages redraws its check mark.
        currentImages.get(index).setSelected(true);
        imageFragment.updateImages(currentImages);

        pickedAdapter.notifyDataSetChanged();
        selectedCountView.setText(getString(R.string.selected_image)+ " "+ selectedImages.size() +" "+ getString(R.string.image));
        // Scrolls the strip to the newest entry; with 3 images picked it moves to position 2.
        pickedRecyclerView.smoothScrollToPosition(selectedImages.size()-1);
        Log.e("dasdasd",selectedImages.toString());
    }

    @Override
    public void onRemove(int position) {
        // The flag is cleared on the allImages entry equal to the picked item unless another copy
        // of it stays picked, and the grid is then redrawn from currentImages.
        int index=allImages.indexOf(selectedImages.get(position));
        // The count still includes the entry about to be removed. With an image picked twice the
        // frequency is 2, so it stays flagged; on the next removal the frequency is 1 and the flag
        // clears.
        allImages.get(index).setSelected(Collections.frequency(selectedImages, allImages.get(index)) > 1);
        // imageFragment exists here because picking, and so anything to remove, only happens from
        // an image grid.
        imageFragment.updateImages(currentImages);
        // remove(Object) drops the first entry equal to the tapped one.
        selectedImages.remove(selectedImages.get(position));
        pickedAdapter.notifyDataSetChanged();
        selectedCountView.setText(getString(R.string.selected_image)+ " "+ selectedImages.size() +" "+ getString(R.string.image));
    }

    @Override
    public void onBackPressed() {
        try {
            // Until an album has been opened, imageFragment is null, so isVisible throws and the
            // catch finishes the activity. Once an image grid is shown, back returns to the album
            // fragment instead.
            if (imageFragment.isVisible() && imageFragment != null) {
                ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.album));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_image_picker, albumFragment);
                transaction.commit();
            } else {
                finish();
            }
        } catch (NullPointerException ne) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_clear:
                // Unflags every picked image in allImages before the list is cleared, so check
                // marks vanish on the next grid redraw; an image picked twice is just unflagged
                // twice.
                for (int i=0; i<selectedImages.size(); i++){
                    int index=allImages.indexOf(selectedImages.get(i));
                    allImages.get(index).setSelected(false);
                }
                if (imageFragment != null) {
                    imageFragment.updateImages(currentImages);
                }
                selectedImages.clear();
                pickedAdapter.notifyDataSetChanged();
                // With nothing picked, the counter shows only its label, without a number.
                selectedCountView.setText(R.string.selected_image);
                break;
            case R.id.iv_done:
                // Only file paths are passed on, in pick order and with any duplicates. They go as
                // a string list under SELECTED_IMAGES inside a Bundle stored as the bundle extra,
                // and this activity stays open beneath the next one.
                ArrayList<String> images=new ArrayList<>();
                for (ImageItem imageItem: selectedImages){
                    images.add(imageItem.getPath());
                }
                Bundle bundle=new Bundle();
                bundle.putStringArrayList("SELECTED_IMAGES",images);
                Intent swapIntent=new Intent(ImagePickerActivity.this, SwapAndEditActivity.class);
                swapIntent.putExtra("bundle",bundle);
                startActivity(swapIntent);
                break;
            case R.id.iv_back:
            case R.id.tv_title:
                try {
                    // Same navigation as onBackPressed, except the title is left unchanged and any
                    // exception, not only a null pointer, ends the activity.
                    if (imageFragment.isVisible() && imageFragment != null) {

                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_image_picker, albumFragment);
                        transaction.commit();
                    } else {
                        finish();
                    }
                } catch (Exception ne) {
                    finish();
                    ne.printStackTrace();
                }
                break;
        }
    }
}
