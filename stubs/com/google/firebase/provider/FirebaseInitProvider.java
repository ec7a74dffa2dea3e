// Stand-in for Firebase com.google.firebase.provider.FirebaseInitProvider: gives the Firebase stand-ins the app context at process start.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Declared in the manifest so that it is created before the Application's onCreate, like the
 * real Firebase initialiser. It only keeps the application context for the Firebase stand-ins
 * whose getInstance() takes no context (FirebaseRemoteConfig). It serves no data.
 */
public class FirebaseInitProvider extends ContentProvider {

    private static volatile Context appContext;

    /** The application context, set when the system creates this provider at process start. */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public boolean onCreate() {
        appContext = getContext().getApplicationContext();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
