/*
 * Collects UI helpers used across screens: sharing an image file to a chosen app or a chooser,
 * opening the store listing, checking whether a package is installed, picking images with Matisse
 * after a permission request, keyboard and display helpers, email, and snackbars. The per-app
 * share methods chain isAppInstalled, shareImage and showSnackbar; most other methods stand alone.
 * Static shareImage can be called without the singleton returned by getInstance.
 */
package com.Evtezo.MVShowSlideShow.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.permissions.PermissionCallback;
import com.Evtezo.MVShowSlideShow.permissions.PermissionManager;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/**
 * Handles all helper methods.
 */

public class ShareHelper {
    private static ShareHelper instance;
    public final String photos = "Photos";
    public final String videos = "Videos";
    public final String music = "Music";
    public final String apps = "Apps";
    public final String files = "Files";

    private ShareHelper() {
    }

    /**
     * @return the singleton instance.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * Sends the file at path as an image through a FileProvider content URI. The authority is the
     * app's package name plus .provider, which has to match a provider declared for the app, or
     * getUriForFile throws. A non-null package_name targets that app directly, while null shows a
     * chooser; exceptions are rethrown to the caller.
     */
    public static void shareImage(Context context, String path, String package_name) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            File imageFileToShare = new File(path);

            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", imageFileToShare);
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file

            share.putExtra(Intent.EXTRA_STREAM, uri);
            // The text extra carries the app name and a store link built from this app's package
            // name.
            share.putExtra(Intent.EXTRA_TEXT, "Send through " + context.getResources().getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName());

            if (package_name != null) {
                share.setPackage(package_name);
                context.startActivity(share);
            } else {
                context.startActivity(Intent.createChooser(share, "share"));

            }

        } catch (Exception e) {

            throw e;
        }
    }

    /**
     * Returns true whenever the target app is installed, even if sharing then failed and the same
     * not-found snackbar was shown; it returns false only when the app is not installed. The other
     * shareTo methods follow this pattern with their own package and message.
     */
    public boolean shareToFacebook(Context context, String path, View coordinatorLayout) {

        if (isAppInstalled(context, "com.facebook.katana")) {

            try {
                shareImage(context, path, "com.facebook.katana");
            } catch (Exception e) {

                showSnackbar(coordinatorLayout, context.getString(R.string.facebook_not_found));

            }
            return true;
        }
        showSnackbar(coordinatorLayout, context.getString(R.string.facebook_not_found));
        return false;
    }

    public boolean shareToWhatsApp(Context context, String path, View coordinatorLayout) {
        if (isAppInstalled(context, "com.whatsapp")) {
            try {
                shareImage(context, path, "com.whatsapp");
            } catch (Exception e) {

                showSnackbar(coordinatorLayout, context.getString(R.string.whatsapp_not_found));

            }
            return true;
        }
        showSnackbar(coordinatorLayout, context.getString(R.string.whatsapp_not_found));
        return false;
    }

    public boolean shareToInstagram(Context context, String path, View coordinatorLayout) {
        if (isAppInstalled(context, "com.instagram.android")) {
            try {
                shareImage(context, path, "com.instagram.android");
            } catch (Exception e) {

                showSnackbar(coordinatorLayout, context.getString(R.string.instagram_not_found));

            }
            return true;
        }
        showSnackbar(coordinatorLayout, context.getString(R.string.instagram_not_found));
        return false;
    }

    public boolean shareToGooglePlus(Context context, String path, View coordinatorLayout) {
        if (isAppInstalled(context, "com.google.android.apps.plus")) {
            try {
                shareImage(context, path, "com.google.android.apps.plus");
            } catch (Exception e) {

                showSnackbar(coordinatorLayout, context.getString(R.string.g_plus_not_found));

            }
            return true;
        }
        showSnackbar(coordinatorLayout, context.getString(R.string.g_plus_not_found));
        return false;
    }

    public boolean shareToTwitter(Context context, String path, View coordinatorLayout) {
        if (isAppInstalled(context, "com.twitter.android")) {
            try {
                shareImage(context, path, "com.twitter.android");
            } catch (Exception e) {

                showSnackbar(coordinatorLayout, context.getString(R.string.twitter_not_found));

            }
            return true;
        }
        showSnackbar(coordinatorLayout, context.getString(R.string.twitter_not_found));
        return false;
    }

    /**
     * Converts using the display density: 16 dp at density 2.0 gives 32 px, and 10.3 dp at 1.5
     * gives 15.45, rounded to 15.
     */
    public int dpToPx(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());

        return Math.round(px);
    }

    /**
     * selectionMode serves both as the maximum number of images and, when it is 1, as the
     * single-selection switch. Only JPEG and PNG are offered, and the picked items come back to
     * the activity's onActivityResult with code. If a permission is denied, nothing happens.
     */
    public void pickImages(final Activity activity, final int selectionMode, final int code) {
        String readStorage = Manifest.permission.READ_EXTERNAL_STORAGE;
        String writeStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        PermissionManager.getInstance().requestPermissions(activity, new String[]{writeStorage,readStorage}, new PermissionCallback() {
            @Override
            public void onGranted() {
                boolean singleSelection = selectionMode == 1;
                com.zhihu.matisse.Matisse.from(activity)
                        .choose(com.zhihu.matisse.MimeType.of(com.zhihu.matisse.MimeType.JPEG,com.zhihu.matisse.MimeType.PNG))
                        .theme(R.style.Matisse_Zhihu)
                        .countable(true)
                        .maxSelectable(selectionMode)
                        .singleSelection(singleSelection)
                        .capture(false)
                        .gridExpectedSize(activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                        .forResult(code);
            }

            @Override
            public void onDenied(String permissionName) {

            }
        });

    }

    /**
     * The market URI opens a store app if one is present; when no activity handles it, the same
     * listing opens over HTTP through whichever activity handles web addresses.
     */
    public void openPlayStoreListing(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + context.getPackageName())));
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for unknown packages, which is the only signal
     * used; GET_ACTIVITIES only widens the info fetched.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public void showKeyboard(Context context, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may
        // decline it.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the EditText, so the view must be attached to a window;
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The cast requires c to be an AppCompatActivity, and any other Context throws
     * ClassCastException; the metrics describe the default display.
     */
    public DisplayMetrics getDisplayMetrics2(Context c) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((AppCompatActivity) c).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * The mailto URI carries the address, the subject and body travel as extras, and chooser
     * becomes the chooser title. When no app can handle it, the exception is printed and nothing
     * else happens.
     */
    public void sendEmail(final Context context, final String subject, final String text, final String email, final String chooser) {
        try {
            final Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", email, null));
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            mailIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(mailIntent, chooser));
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * A null layout skips the message silently, so callers without a coordinator view can pass
     * null.
     */
    public void showSnackbar(View layout, String message) {

        if (layout != null) {

            Snackbar snackbar = Snackbar.make(layout, message, Snackbar.LENGTH_SHORT);

            snackbar.show();
        }
    }


}
