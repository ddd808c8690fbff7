/*
 * Stands in for the gallery and its picker result during tests. pick() writes a small red JPEG to
 * a temp file and remembers its path in a static field. It registers this provider once for the
 * current Robolectric application and returns an Intent whose content Uri points at the provider.
 * When the app resolves that Uri, query() answers with a one-row cursor whose DATA column holds
 * that path, so the app can open a real file.
 */
package com.normelor.yaptuoworkigidhd;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The gallery as the app reads it: a provider whose query answers the DATA column with the path
 * of a real JPEG file, and the picker's result Intent that points at it.
 */
public class PickedImage extends ContentProvider {
    /**
     * Content Uris built by pick() use this authority, so the app's resolver lands on this
     * provider.
     */
    private static final String AUTHORITY = "picked.image";
    /**
     * Holds the application the provider was last registered for; each test gets a new
     * application, so registration repeats per test but not per pick.
     */
    private static Object registeredFor;
    /**
     * Shared between pick() and query(): every query answers with the file of the most recent
     * pick, whatever Uri it is given.
     */
    private static String path;

    /** Writes a JPEG, registers the provider for this test's application, and returns the picker's result. */
    public static Intent pick() {
        if (registeredFor != RuntimeEnvironment.getApplication()) {
            Robolectric.buildContentProvider(PickedImage.class).create(AUTHORITY);
            registeredFor = RuntimeEnvironment.getApplication();
        }
        try {
            // A fresh temp file per pick keeps earlier picks' files unchanged; deleteOnExit
            // removes them when the JVM ends.
            File file = File.createTempFile("picked", ".jpg");
            file.deleteOnExit();
            // A 40 by 30 ARGB bitmap filled with red gives a decodable image of known size,
            // written as JPEG at quality 90.
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            path = file.getAbsolutePath();
        } catch (IOException e) {
            // Failing to write the file is turned into an unchecked exception so callers don't
            // need a throws clause.
            throw new RuntimeException(e);
        }
        // The nano time suffix gives each pick a distinct Uri.
        return new Intent().setData(Uri.parse("content://" + AUTHORITY + "/images/" + System.nanoTime()));
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; there is nothing to set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the DATA column is offered, whatever projection the caller asks for.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{path});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
