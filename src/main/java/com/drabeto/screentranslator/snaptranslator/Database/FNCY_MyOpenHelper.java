/*
 * Opens Translator.db at version 1, creating the entry table on first use. On an upgrade it drops
 * the table and creates it again, so all stored rows are lost. Both steps run when a database
 * handle is first fetched.
 */
package com.drabeto.screentranslator.snaptranslator.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.NonNull;

public class FNCY_MyOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "QRHistoryDatabase";
    public static final String DATABASE_NAME = "Translator.db";
    public static final int DATABASE_VERSION = 1;

    public FNCY_MyOpenHelper(@NonNull Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION );
        Log.d(TAG, "MyOpenHelper: database constructor");
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FNCY_TableData.SQL_CREATE);
        Log.d(TAG, "onCreate: created");
    }
    /**
     *To upgrade the database
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: the old table and its rows are dropped before onCreate builds an
        // empty one.
        db.execSQL(FNCY_TableData.SQL_DELETE);
        Log.d(TAG, "onUpgrade: Updated");
        onCreate(db);
    }
}
