/*
 * Launch activity that shows a banner ad and then takes one of two paths. With a path passed in
 * the intent it opens the image editor; otherwise it asks for storage and camera permissions and
 * shows the home screen. Camera and gallery results are copied to local .jpg paths and handed to
 * PhotoToVideoActivity in a bundle stored under "bundle". Back presses go first to the visible
 * home, edit or folder fragment, and only then to the default handling.
 */
package com.Evtezo.MVShowSlideShow.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.fragments.HomeFragment;
import com.Evtezo.MVShowSlideShow.fragments.ImageEditFragment;
import com.Evtezo.MVShowSlideShow.fragments.MyFolderFragment;
import com.Evtezo.MVShowSlideShow.helpers.FileUtils;
import com.Evtezo.MVShowSlideShow.permissions.PermissionCallback;
import com.Evtezo.MVShowSlideShow.permissions.PermissionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    public int pendingCount = 0;
    AdView adView;

    public void setAdVisible(boolean adVisible) {
        adView.setVisibility(adVisible ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 6969 is launchCamera's request code. Because the capture used EXTRA_OUTPUT, the photo is
        // not in data and is read from the uri given to the camera.
        if (requestCode == 6969 && resultCode == RESULT_OK) {
            ArrayList<String> selectedImages = new ArrayList<>();
            // Depends on cameraUri from launchCamera, kept across a recreated activity by
            // BaseActivity's saved state.
            selectedImages.add(processor.copyUriToFile(this, cameraUri, ".jpg"));


            Bundle args = new Bundle();
            args.putStringArrayList("SELECTED_IMAGES", selectedImages);
            // A photo taken without a pick first (no effect chosen) makes a slideshow too.
            if (effectName == null || effectName.equals("Grid Collage")) {
                Intent intent = new Intent(MainActivity.this, PhotoToVideoActivity.class);
                intent.putExtra("bundle",args);
                startActivity(intent);
            }

        } else if (requestCode == 23 && resultCode == RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            ArrayList<String> selectedImages = new ArrayList<>();
            for (Uri uri : mSelected) {
                // Each picked uri becomes a local .jpg path, so the next activity receives plain
                // file paths.
                selectedImages.add(processor.copyUriToFile(this, uri, ".jpg"));
            }

            // An empty pick starts nothing and shows no ad.
            if (selectedImages.size() > 0) {
                Bundle args = new Bundle();
                args.putStringArrayList("SELECTED_IMAGES", selectedImages);
                Intent intent = new Intent(MainActivity.this, PhotoToVideoActivity.class);
                intent.putExtra("bundle",args);
                startActivity(intent);
                showAd();
            }

        }
        // super is still called so that results for requests issued by fragments reach those
        // fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the first fragment whose isVisible() holds: home, then edit, then folder.
        // Exceptions are swallowed, so a throw leaves back doing nothing.
        try {
            ImageEditFragment fragment = (ImageEditFragment) getSupportFragmentManager().findFragmentByTag(ImageEditFragment.class.getName());
            HomeFragment home = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            MyFolderFragment pick = (MyFolderFragment) getSupportFragmentManager().findFragmentByTag(MyFolderFragment.class.getName());
            if (home != null && home.isVisible()) {
                home.finishHost();
            } else if (fragment != null && fragment.isVisible()) {
                fragment.handleBackPress();
            } else if (pick != null && pick.isVisible()) {
                pick.clearSelection();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The banner is requested on each creation, and updateAdVisibility then hides it while
        // offline.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.deviceId))
                .build();
        adView.loadAd(adRequest);
        updateAdVisibility();
        Intent intent = getIntent();
        // Here SELECTED_IMAGES is read as one string and turned into edit-fragment arguments. The
        // editor opens with a zoom and no back-stack entry, so the home fragment is not shown.
        if (intent != null && intent.hasExtra("SELECTED_IMAGES")) {
            Bundle args = ImageEditFragment.createArguments(intent.getStringExtra("SELECTED_IMAGES"));
            switchFragmentZoom(ImageEditFragment.class.getName(), null, args);
        } else {

            // Temporary files are cleared only when PermissionManager reports a grant; a denial
            // does nothing.
            PermissionManager.getInstance().requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, new PermissionCallback() {
                @Override
                public void onGranted() {
                    FileUtils.clearTempDirectory(MainActivity.this);
                }

                @Override
                public void onDenied(String permission) {

                }
            });
            // Home is shown right away, without waiting for the permission answer.
            switchFragmentSlide(HomeFragment.class.getName(), null, null);
        }
    }

    /**
     * Hands every result to PermissionManager, whatever its request code, for the callbacks passed
     * to its requestPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        PermissionManager.getInstance().handleResult(permissions, grantResults);
    }

    /**
     * Checks the network once per call; the banner does not follow later connectivity changes by
     * itself.
     */
    public void updateAdVisibility() {
        adView.setVisibility(isNetworkAvailable() ? View.VISIBLE : View.GONE);
    }
}
