/*
 * Stores play history in a SQLite table and returns the most recent entries. The open helper
 * creates the table on first use; on a version change it drops and recreates the table, so stored
 * history is lost. addplayerdetail appends one row per call, and getplayerhistory returns the
 * newest 15 rows as a cursor.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    public static final String DATABASE_NAME = "Player";

    //Table Name
    public static final String TABLE_HISTORY = "history";

    //Table colmns
    public static final String ID = "id";
    /**
     * The create statement orders the columns as id, path, mime, title, position; readers that
     * fetch columns by index depend on this order.
     */
    public static final String FILE_PATH = "path";
    public static final String MIME_TYPE = "mime";
    public static final String TITLE = "title";
    public static final String POSITION = "position";

    // History  Table Create Statements
    private static final String CREATE_LOG_TABLE = "CREATE TABLE " + TABLE_HISTORY + "("
            + ID + " INTEGER PRIMARY KEY," + FILE_PATH
            + " TEXT," + MIME_TYPE + " TEXT,"
            + TITLE + " TEXT," + POSITION + " TEXT" + ")";


    public DatabaseHandler( Context context) {
        super(context, DATABASE_NAME, null,DATABASE_VERSION);

    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_LOG_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);

        // create new tables
        onCreate(db);
    }
    public void addplayerdetail(String p, String d, String t, String pos)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // Each call adds a new row, so playing the same file twice gives two entries; the INTEGER
        // PRIMARY KEY id is assigned automatically in rising order.
        ContentValues values = new ContentValues();
        values.put(FILE_PATH,p);
        values.put(MIME_TYPE,d);
        values.put(TITLE,t);
        values.put(POSITION,pos);
        // Inserting Row

        db.insert(TABLE_HISTORY, null, values);

    }
    public Cursor getplayerhistory()
    {

        SQLiteDatabase db = this.getReadableDatabase();
        // Sorting by id in descending order puts the latest insert first; the caller owns the
        // cursor and must close it.
        String query="SELECT * FROM "+TABLE_HISTORY+" ORDER BY "+ID+" DESC"+" LIMIT "+15;
        return db.rawQuery(query,null);
    }


}
