/*
 * The content provider SiembraContract describes: the church's volunteer types in SQLite, under
 * content://<authority>/volunteer_type. Every change notifies the URI, so the loaders on it reload.
 */
package com.syrafen.storage;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

public class SiembraProvider extends ContentProvider {

    private static final String DATABASE = "siembra.db";
    /**
     * SQLiteOpenHelper runs onCreate only when the database file is new; for an existing file at a
     * lower version it runs onUpgrade instead, which is empty here.
     */
    private static final int VERSION = 1;

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // The helper opens the database file lazily, on the first getReadableDatabase or
        // getWritableDatabase call, so creating the provider does no disk work.
        mHelper = new SQLiteOpenHelper(getContext(), DATABASE, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // ID is a plain INTEGER column with no unique constraint, so inserting the same
                // value twice gives two rows; _ID is the row key SQLite assigns.
                db.execSQL("CREATE TABLE " + SiembraContract.Entity.VOLUNTEER_TYPE + " ("
                        + SiembraContract.VolunteerTypes._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + SiembraContract.VolunteerTypes.ID + " INTEGER, "
                        + SiembraContract.VolunteerTypes.NAME + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the same type, since the provider serves its one table.
        return SiembraContract.VolunteerTypes.CONTENT_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI isn't parsed: every query reads the volunteer type table, narrowed only by
        // selection, and DEFAULT_SORT applies when the caller gives no order.
        Cursor cursor = mHelper.getReadableDatabase().query(SiembraContract.Entity.VOLUNTEER_TYPE, projection,
                selection, selectionArgs, null, null,
                sortOrder != null ? sortOrder : SiembraContract.VolunteerTypes.DEFAULT_SORT);
        // Ties the cursor to the URI, so a later notifyChange on that URI tells loaders holding
        // the cursor to requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow throws on failure instead of returning -1, so the notify and the returned
        // URI only happen for a row that was stored.
        long rowId = mHelper.getWritableDatabase().insertOrThrow(SiembraContract.Entity.VOLUNTEER_TYPE, null, values);
        notifyChange(uri);
        // The URI ends with the _ID row id SQLite assigned, not the ID column.
        return SiembraContract.VolunteerTypes.buildVolunteerURI(String.valueOf(rowId));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; the change is notified even when count is 0.
        int count = mHelper.getWritableDatabase().delete(SiembraContract.Entity.VOLUNTEER_TYPE, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().update(SiembraContract.Entity.VOLUNTEER_TYPE, values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    /** Applies the whole batch in one transaction: the list is replaced at once or not at all. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // super.applyBatch runs each operation through this provider's insert, update and
            // delete, which use the same writable database, so they all run inside this
            // transaction. An exception skips setTransactionSuccessful and endTransaction then
            // rolls everything back.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
    }
}
