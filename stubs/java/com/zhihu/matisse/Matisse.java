// Stand-in for the Matisse image picker: hands the pick to the system's own picker
// (ACTION_GET_CONTENT for the chosen image types) and reads the picked Uris from its result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final Activity activity;
    private Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private boolean singleSelection;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    /** Theme of the in-app grid: the system picker keeps its own. */
    public Matisse theme(int themeRes) {
        return this;
    }

    /** Option of the in-app grid: the system picker has its own. */
    public Matisse countable(boolean countable) {
        return this;
    }

    /** Most images one pick may return. */
    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public Matisse singleSelection(boolean singleSelection) {
        this.singleSelection = singleSelection;
        return this;
    }

    /** Option of the in-app grid: the system picker has its own. */
    public Matisse capture(boolean capture) {
        return this;
    }

    /** Option of the in-app grid: the system picker has its own. */
    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    /** Cell size of the in-app grid: the system picker lays out its own. */
    public Matisse gridExpectedSize(int gridSizePx) {
        return this;
    }

    public Matisse thumbnailScale(float scale) {
        return this;
    }

    public Matisse imageEngine(com.zhihu.matisse.engine.impl.GlideEngine engine) {
        return this;
    }

    /** Starts the system picker for result with the given request code. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes != null) {
            List<String> types = new ArrayList<>();
            for (MimeType type : mimeTypes) {
                types.add(type.mimeType);
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !singleSelection && maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked Uris: every ClipData item, else the single data Uri. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
