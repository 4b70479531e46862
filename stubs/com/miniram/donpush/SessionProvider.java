/*
 * Stand-in for the Donpush app's session provider (its sign-in, not rebuilt): it answers one row
 * (email_ses, ses, email) for the session it was given, or no row. Register it at the authority
 * of Common.CALL_URL.
 */
package com.miniram.donpush;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class SessionProvider extends ContentProvider {
    private String[] session;

    public void setSession(String emailSes, String ses, String email) {
        session = new String[] {emailSes, ses, email};
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"email_ses", "ses", "email"});
        if (session != null) {
            cursor.addRow(session);
        }
        return cursor;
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
