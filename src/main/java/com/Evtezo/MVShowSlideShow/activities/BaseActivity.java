/*
 * Base activity that hosts fragments in a single content container under a shared action bar with
 * back and done icons, and holds the camera, picking and ad helpers its subclasses use. onCreate
 * binds the views, restores the camera output uri and starts loading an interstitial ad. The
 * switchFragment methods swap the content fragment with a slide, a zoom or no animation. A camera
 * launch keeps its output uri in cameraUri and a pick keeps the chosen effect in effectName; the
 * subclass reads both back when it handles the activity result.
 */
package com.Evtezo.MVShowSlideShow.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.fragments.ImageEditFragment;
import com.Evtezo.MVShowSlideShow.fragments.MyFolderFragment;
import com.Evtezo.MVShowSlideShow.fragments.ShareFragment;
import com.Evtezo.MVShowSlideShow.helpers.BitmapMasker;
import com.Evtezo.MVShowSlideShow.helpers.PulseAnimator;
import com.Evtezo.MVShowSlideShow.helpers.ShareHelper;
import com.Evtezo.MVShowSlideShow.permissions.PermissionCallback;
import com.Evtezo.MVShowSlideShow.permissions.PermissionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.wysaid.nativePort.CGENativeLibrary;

public class BaseActivity extends AppCompatActivity {
    /**
     * The generated binding fills these fields when ButterKnife.bind runs in onCreate. They are
     * null before that and after unbind.
     */
    public @BindView(R.id.main_layout)
    ViewGroup main_layout;
    @BindView(R.id.present_action_bar) ConstraintLayout present_action_bar;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.iv_done)
    ImageView iv_done;
    @BindView(R.id.stop_all_actions)
    RelativeLayout stop_all_actions;

    /**
     * Output uri of the last camera launch, or null when no camera app was found. It is saved and
     * restored across recreation under the key "cameraUri".
     */
    public Uri cameraUri;
    public int photoCount = 0;
    BitmapMasker processor;
    PulseAnimator pulseAnimator;
    public CGENativeLibrary.LoadImageCallback filterListener = new CGENativeLibrary.LoadImageCallback() {
    };

    /**
     * Effect chosen by the last pickImages call. It stays null until a pick is made, and
     * MainActivity treats null like "Grid Collage".
     */
    String effectName;

    /**
     * Inserts an empty MediaStore image row so the camera app writes the full-size photo to its
     * content uri, then starts the capture with request code 6969, which
     * MainActivity.onActivityResult matches. The context must be an AppCompatActivity or the cast
     * throws. Returns the uri, or null when no activity handles the capture intent.
     */
    public Uri launchCamera(Context activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New_Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, activity.getString(R.string.app_name));
        Uri uri = activity.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // start camera.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            ((AppCompatActivity) activity).startActivityForResult(intent, 6969);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            return null;
        }
        return uri;
    }

    public void setTitleText(String text) {
        tv_title.setText(text);
    }

    InterstitialAd interstitialAd;

    /**
     * Stores the effect for the result handler before starting the picker. code is the request
     * code the result returns with; MainActivity handles 23.
     */
    public void pickImages(String effect, int maxSelectable, int code) {
        effectName = effect;
        ShareHelper.getInstance().pickImages(BaseActivity.this, maxSelectable, code);
    }
    /**
     * Replaces the fragment in content_main with a fresh instance of the class named by tag,
     * sliding in from the right. The zoom and no-animation variants below differ only in their
     * animations.
     */
    public void switchFragmentSlide(String tag, String addToBackStack, Bundle args) {
        Fragment current = getSupportFragmentManager().findFragmentByTag(tag);
        // Any fragment already holding this tag is removed in its own transaction, queued ahead of
        // the replace. A new instance built from args then takes its place.
        if (current != null) {
            getSupportFragmentManager().beginTransaction().remove(current).commit();
        }
        // tag doubles as the class name, so it must be a fully qualified Fragment class name such
        // as HomeFragment.class.getName().
        Fragment fragment = Fragment.instantiate(this, tag, args);
        FragmentTransaction fragmentTransaction;

        // A non-null name records the replace on the back stack, so popping it reverses the change
        // with the slide-out animation. With null the replace is not recorded and popping does not
        // bring back the previous fragment.
        if (addToBackStack != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, fragment, tag)
                    .addToBackStack(addToBackStack);
        } else {
            fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                    .replace(R.id.content_main, fragment, tag);
        }
        // Allowing state loss lets a switch run after state was saved, as from a result callback.
        // The cost is that the change may be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void switchFragmentZoom(String tag, String addToBackStack, Bundle args) {
        Fragment current = getSupportFragmentManager().findFragmentByTag(tag);
        if (current != null) {
            getSupportFragmentManager().beginTransaction().remove(current).commit();
        }
        Fragment fragment = Fragment.instantiate(this, tag, args);
        FragmentTransaction fragmentTransaction;

        if (addToBackStack != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.zoom_in, 0, 0, R.anim.zoom_out)
                    .replace(R.id.content_main, fragment, tag)
                    .addToBackStack(addToBackStack);
        } else {
            fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.zoom_in, 0, 0, R.anim.zoom_out)
                    .replace(R.id.content_main, fragment, tag);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void switchFragmentNoAnimation(String tag, String addToBackStack, Bundle args) {
        Fragment current = getSupportFragmentManager().findFragmentByTag(tag);
        if (current != null) {
            getSupportFragmentManager().beginTransaction().remove(current).commit();
        }
        Fragment fragment = Fragment.instantiate(this, tag, args);
        FragmentTransaction fragmentTransaction;

        if (addToBackStack != null) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main, fragment, tag)
                    .addToBackStack(addToBackStack);
        } else {
            fragmentTransaction = getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main, fragment, tag);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Makes the done icon visible again, since hideDoneButton may have hidden it, and sets the
     * given drawable resource id.
     */
    public void setDoneIcon(int resource) {
        iv_done.setVisibility(View.VISIBLE);
        iv_done.setImageDrawable(getResources().getDrawable(resource));
    }


    /**
     * No ids are listed here; BaseActivity_ViewBinding attaches this handler to the done and back
     * icons.
     */
    @OnClick
    void onClick(View view) {
        handleClick(view);
    }

    /**
     * A done click goes to the first match only. The edit fragment comes first, whatever isVisible()
     * returns; then share, then folder, each only when its isVisible() holds.
     */
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            case R.id.iv_done: {
                MyFolderFragment fragment = (MyFolderFragment) getSupportFragmentManager().findFragmentByTag(MyFolderFragment.class.getName());
                ShareFragment share = (ShareFragment) getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName());
                ImageEditFragment editFragment = (ImageEditFragment) getSupportFragmentManager().findFragmentByTag(ImageEditFragment.class.getName());
                if (editFragment != null) {
                    editFragment.saveEditedImage();
                } else if (share != null && share.isVisible()) {
                    share.closeAndReturnHome();
                } else if (fragment != null && fragment.isVisible()) {
                    fragment.requestDelete();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout and throws if a required one is missing.
        ButterKnife.bind(this);
        // Restores the camera output uri so a result that arrives after recreation can still find
        // the photo.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        pulseAnimator = PulseAnimator.getInstance();
        processor = BitmapMasker.getInstance();

        stop_all_actions.setVisibility(View.INVISIBLE);

        //init cgeNativeLibrary
        CGENativeLibrary.setLoadImageCallback(filterListener, null);

        main_layout.setBackground(null);

        // Created once per activity; showAd displays it only after a load has finished.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.add_idntra));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A new ad request is made from the listener's onAdClosed() callback as well as the initial
                // one below.
                interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build());

    }

    /**
     * Only the camera's output uri is kept; super is not called, so fragment and view state are
     * dropped.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("cameraUri", cameraUri);
    }

    public void openCamera(View view) {
        // Asks for camera permission through PermissionManager, which MainActivity feeds with
        // permission results. The camera is launched only on a grant; a denial does nothing.
        PermissionManager.getInstance().requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onGranted() {
                BaseActivity.this.photoCount++;
                try {
                    // cameraUri becomes null when no camera app is installed. Any other exception
                    // is printed and leaves the old value in place.
                    cameraUri = launchCamera(BaseActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    public void showAd() {
        // Shows the ad only when interstitialAd.isLoaded() is true; otherwise the call does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * GONE frees the bar's layout space, while hideDoneButton uses INVISIBLE so the done icon
     * keeps its place.
     */
    public void hidePresentActionBar() {
        present_action_bar.setVisibility(View.GONE);
    }

    public void hideDoneButton() {
        iv_done.setVisibility(View.INVISIBLE);
    }

    public void showPresentActionBar() {
        present_action_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when the mobile or Wi-Fi network info reports CONNECTED; other transports count
     * as unavailable. Because && binds tighter than ||, each null check guards its own state read.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);
    }
}
