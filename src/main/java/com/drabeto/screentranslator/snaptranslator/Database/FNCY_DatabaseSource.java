/*
 * Wraps the table of translation entries: it inserts models, reads all rows or only rows with
 * STTType 1 newest first, updates a row by rowid and clears the table. The constructor already
 * opens a writable database, so calls work at once, and open fetches it again after close. Every
 * query method uses the handle stored by the constructor or the last open. Rows are mapped back to
 * SpeechToTextModel column by column, with SQLite's implicit rowid used as the model id.
 */
package com.drabeto.screentranslator.snaptranslator.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drabeto.screentranslator.snaptranslator.Models.SpeechToTextModel;

import java.util.ArrayList;

public class FNCY_DatabaseSource {
    private static final String TAG = "DatabaseSource";
    private FNCY_MyOpenHelper FNCYMyOpenHelper;
    private SQLiteDatabase sqLiteDatabase;
    private Context context;

    public FNCY_DatabaseSource(Context context) {
        this.context = context;
        this.FNCYMyOpenHelper = new FNCY_MyOpenHelper(context);
        // Opened here at construction, so a new instance needs no call to open before use.
        this.sqLiteDatabase = FNCYMyOpenHelper.getWritableDatabase();
    }


    public void open() {
        this.sqLiteDatabase = FNCYMyOpenHelper.getWritableDatabase();
        Log.d(TAG, "open: Database open");
    }

    public void close() {
        // After this, open must be called before any other method is used.
        this.sqLiteDatabase.close();
    }

    /**
     * To insert in the database
     */
    public int onInsert(SpeechToTextModel data) {
        Log.d(TAG, "onInsert: data: "+data.toString());
        // SQLite assigns the rowid; insert returns -1 when the row cannot be written.
        long id = sqLiteDatabase.insert(FNCY_TableData.TABLE_NAME, null, data.getValues());
        // The long rowid is narrowed to int; a failed insert's -1 stays -1.
        int mID= (int) id;
        Log.d(TAG, "onInsert: insert id: "+mID);
        return mID;
    }

    /**
     *To read from the database
     */
    public ArrayList<SpeechToTextModel> onRead() {
        ArrayList<SpeechToTextModel> details = new ArrayList<>();
        // With no filter and no ORDER BY, every row is returned in whatever order SQLite yields
        // them.
        Cursor cursor = sqLiteDatabase.query(
                FNCY_TableData.TABLE_NAME,
                FNCY_TableData.ALL_COLUMNS,
                null,null, null, null, null);

        // On an empty table moveToFirst is false, so an empty list is returned.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SpeechToTextModel data = new SpeechToTextModel();
                // rowid is readable only because ALL_COLUMNS requests it by name; otherwise
                // getColumnIndex would return -1.
                data.setColumnID(cursor.getInt(cursor.getColumnIndex("rowid")));
                data.setSTTOrig(cursor.getString(cursor.getColumnIndex("STTOrig")));
                data.setSTTTrans(cursor.getString(cursor.getColumnIndex("STTTrans")));
                data.setSTTSourceCode(cursor.getString(cursor.getColumnIndex("STTSourceCode")));
                data.setSTTTargetCode(cursor.getString(cursor.getColumnIndex("STTTargetCode")));
                data.setSTTType(cursor.getInt(cursor.getColumnIndex("STTType")));
                details.add(data);
                Log.d(TAG, "onRead: DATA: "+data.toString());

            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return details;
    }

    /**
     *To clear the database
     */
    public void onClearHistory() {
        // A null where clause deletes every row but keeps the table.
        sqLiteDatabase.delete(FNCY_TableData.TABLE_NAME, null, null);
    }

    /**
     *To update that on which position which value is to change
     */
    public void onUpdate(ContentValues contentValues, int modelId) {
        // The id is bound as an argument; for example, id 5 gives "(rowid = ?)" with "5". If no
        // row matches, nothing changes.
        String where = "(rowid = ?)";
        String[] args = {String.valueOf(modelId)};
        sqLiteDatabase.update(FNCY_TableData.TABLE_NAME, contentValues, where, args);
        Log.d(TAG, "onUpdate: Updated");
    }

    public ArrayList<SpeechToTextModel> getFavlist() {
        ArrayList<SpeechToTextModel> details = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.query(
                FNCY_TableData.TABLE_NAME,
                FNCY_TableData.ALL_COLUMNS,
                "STTType=?",new String[]{String.valueOf(1)}, null, null, "rowid DESC");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                SpeechToTextModel data = new SpeechToTextModel();
                data.setColumnID(cursor.getInt(cursor.getColumnIndex("rowid")));
                data.setSTTOrig(cursor.getString(cursor.getColumnIndex("STTOrig")));
                data.setSTTTrans(cursor.getString(cursor.getColumnIndex("STTTrans")));
                data.setSTTSourceCode(cursor.getString(cursor.getColumnIndex("STTSourceCode")));
                data.setSTTTargetCode(cursor.getString(cursor.getColumnIndex("STTTargetCode")));
                data.setSTTType(cursor.getInt(cursor.getColumnIndex("STTType")));
                details.add(data);
                Log.d(TAG, "onRead: DATA: "+data.toString());

            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

        return details;
    }

}
