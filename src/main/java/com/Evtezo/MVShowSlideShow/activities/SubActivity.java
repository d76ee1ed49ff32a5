/*
 * Hosts a fragment chosen by the action of the intent that launched it, on top of BaseActivity's
 * layout handling, with a banner ad below. onCreate binds the views, starts the ad request and
 * sets the ad's visibility from the network state. It hides the inherited stop_all_actions view
 * and then switches to the fragment named by the action, passing along the intent's extras.
 * Permission results are handed to the shared PermissionManager.
 */
package com.Evtezo.MVShowSlideShow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.permissions.PermissionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SubActivity extends BaseActivity {

  @BindView(R.id.adView)
  AdView adView;

  private String action;

  /**
   * Lets hosted code show or hide the banner directly, regardless of network state.
   */
  public void setAdVisible(boolean visible) {
    adView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Binding fills adView through SubActivity_ViewBinding, so it must happen before loadAd or any
    // other use of adView.
    ButterKnife.bind(this);
    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.deviceId)).build();
    adView.loadAd(adRequest);
    updateAdVisibility();

    // The action string is used as the key for choosing the fragment; the extras bundle, which may
    // be null, is passed to it unchanged.
    action = getIntent().getAction();
    stop_all_actions.setVisibility(View.INVISIBLE);
    Bundle bundle = getIntent().getExtras();
    switchFragmentNoAnimation(action,null,bundle);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the permission names and grant results are forwarded; requestCode is ignored, so
    // PermissionManager matches results by permission.
    PermissionManager.getInstance().handleResult(permissions,grantResults);
  }

  /**
   * Hides the banner with GONE when offline so it takes no layout space; it is called once in
   * onCreate, after loadAd.
   */
  public void updateAdVisibility() {
    adView.setVisibility(isNetworkAvailable() ? View.VISIBLE : View.GONE);
  }
}
