package com.Evtezo.MVShowSlideShow;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore for tests: rows a test inserts (images, audio, files) are served back
 * to the app's queries, newest first as inserted last; deletes by _data remove them.
 */
public class MediaStoreHost extends ContentProvider {
    public final List<ContentValues> rows = new ArrayList<>();

    public static MediaStoreHost install() {
        return Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String kind = kind(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        // Selection, arguments and sort order are ignored; walking backwards alone gives the
        // newest-first order, and a projected column that a row lacks comes out null.
        for (int i = rows.size() - 1; i >= 0; i--) {
            ContentValues row = rows.get(i);
            if (!kind.equals(row.getAsString("kind"))) continue;
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) values[c] = row.get(projection[c]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("kind", kind(uri));
        // IDs count up from 1 with the list size, and the returned URI ends in that same number.
        values.put(MediaStore.MediaColumns._ID, rows.size() + 1);
        rows.add(values);
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = rows.size();
        // A null argument array matches nothing, so the count returned is then 0.
        rows.removeIf(row -> args != null && args[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * A URI with fewer than two segments gets the kind "".
     */
    private static String kind(Uri uri) {
        return uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
    }
}
