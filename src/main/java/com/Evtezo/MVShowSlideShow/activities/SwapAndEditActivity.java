/*
 * Shows the selected image paths in a three-column grid where the user can drag to reorder and
 * duplicate items, then passes the list on. The list lives in a static field refreshed from the
 * adapter on drag, click and duplicate, and Done sends it in a bundle under "SELECTED_IMAGES". In
 * normal mode Done opens PhotoToVideoActivity. When launched with isResultingActivity set to true,
 * Done returns the list as RESULT_OK and finishes, and back is blocked until Done is used.
 */
package com.Evtezo.MVShowSlideShow.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.adapters.ImageItemListener;
import com.Evtezo.MVShowSlideShow.adapters.ImageSwapAdapter;
import com.Evtezo.MVShowSlideShow.adapters.SlideSwipeCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class SwapAndEditActivity extends AppCompatActivity implements View.OnClickListener, ImageItemListener, ImageSwapAdapter.AdapterCallback {

    private RecyclerView imageList;
    private ImageSwapAdapter adapter;
    private TextView titleView;
    private ImageView doneView, backView;
    private RelativeLayout adsLayout;
    /**
     * Static, so it is shared by every instance and outlives the activity; onCreate overwrites it
     * from the launching intent.
     */
    private static ArrayList<String> selectedImages;
    /**
     * When true, this activity answers a caller through setResult instead of starting the next
     * screen.
     */
    private boolean isResultMode = false;
    private ItemTouchHelper itemTouchHelper;
    public static int defaultSortMode = 1;

    @BindView(R.id.adView)
    AdView adView;

    /**
     * Called by the adapter when a drag handle is touched; it starts the ItemTouchHelper drag and
     * refreshes selectedImages from the adapter.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
        selectedImages = adapter.getImageList();
    }

    @Override
    public void onImageClick(int position) {
        selectedImages = adapter.getImageList();
        Uri.fromFile(new File(selectedImages.get(position)));
    }

    /**
     * Inserts a copy of the path before the original, then hands the list back to the adapter. For
     * example, [a, b, c] with position 1 becomes [a, b, b, c].
     */
    @Override
    public void onItemDuplicate(int position) {
        selectedImages = adapter.getImageList();
        selectedImages.add(position, selectedImages.get(position));
        adapter.setImageList(selectedImages);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In result mode, back only shows a hint, so the caller can receive the sorted list only
     * through Done.
     */
    @Override
    public void onBackPressed(){
        if(isResultMode){
            Toast.makeText(this,"Click done button to finish sorting",Toast.LENGTH_SHORT).show();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * In result mode, the Done case has no break, so after setResult it falls into the title case
     * and finish() returns the result. In normal mode the return keeps this activity open under
     * PhotoToVideoActivity. A title click finishes without setting a result here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_done:{
                Intent intent;
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("SELECTED_IMAGES",selectedImages);
                if(!isResultMode){
                    intent = new Intent(this,PhotoToVideoActivity.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    return;
                }else{
                    intent = new Intent();
                    intent.putExtra("bundle", bundle);
                    setResult(Activity.RESULT_OK,intent);
                }
            }case R.id.tv_title:{
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap_and_edit);
        ButterKnife.bind(this);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build();
        adView.loadAd(adRequest);
        updateAdVisibility();

        backView = findViewById(R.id.iv_back);
        // Back is made invisible but still gets a click listener below, so it can't be seen, and a
        // caller relying on it still finds finish() wired to it.
        backView.setVisibility(View.INVISIBLE);
        doneView = findViewById(R.id.iv_done);
        titleView = findViewById(R.id.tv_title);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // The flag is read only when present; its absence leaves normal mode.
        if(intent.hasExtra("isResultingActivity")){
            isResultMode = intent.getBooleanExtra("isResultingActivity",false);
        }
        // Callers must pass a "bundle" extra holding SELECTED_IMAGES. Without it, getBundleExtra
        // returns null and this line throws.
        selectedImages = bundle.getStringArrayList("SELECTED_IMAGES");
        imageList = findViewById(R.id.rv_image);
        imageList.stopScroll();
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageSwapAdapter(this, this, selectedImages, this);
        imageList.setAdapter(adapter);
        // The swipe callback drives the adapter's moves, and attaching the helper enables drag
        // reordering in the grid.
        SlideSwipeCallback callback = new SlideSwipeCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(imageList);
        doneView.setOnClickListener(this);
        backView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        adsLayout = findViewById(R.id.layout_ads);
    }

    /**
     * Returns true only when the mobile or Wi-Fi network info exists and reports CONNECTED; other
     * connection types count as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                .getState() == android.net.NetworkInfo.State.CONNECTED) || (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && manager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Hides the banner with GONE when offline, so it takes no layout space.
     */
    public void updateAdVisibility() {
        adView.setVisibility(isNetworkAvailable() ? View.VISIBLE : View.GONE);
    }
}
