/*
 * Keeps path and map text pairs in a SQLite table named entry inside indx.db. onCreate builds that
 * table, and insertEntry stores a PathMapEntry under an id taken from getEntryCount. onUpgrade
 * throws the table away and rebuilds it empty.
 */
package com.fenvelia.spres;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IndexDatabaseHelper extends SQLiteOpenHelper {
    public IndexDatabaseHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version) {
        // The name and version arguments are not passed on, so the file is always indx.db at
        // schema version 1.
        super(context,"indx.db", factory, 1);
    }
    @Override

    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE entry (" +
                "_id INTEGER ," +
                "Path TEXT," +
                "Map TEXT);";
        db.execSQL(query);
    }

    public void insertEntry(PathMapEntry entry) {


        // The id is the row count before the insert, so an empty table gives 0, then 1, 2 and so
        // on; the _id column has no key or unique constraint.
        int _id=this.getEntryCount();
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("Path", entry.getPath());
        values.put("Map", entry.getMap());

        db.insert("entry", null, values);

    }

    public int getEntryCount()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Every row is read only to count them, and the cursor is closed before the count is
        // returned.
        String query = "SELECT  * FROM entry";
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion ) {
        // Dropping the table discards every stored entry before onCreate recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS entry");
        onCreate(db);
    }
}
