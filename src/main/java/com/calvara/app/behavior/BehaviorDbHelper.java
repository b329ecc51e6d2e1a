/*
 * Creates the local SQLite file behavior_v2.db at schema version 1 with two tables of binary
 * records named by proto_name: proto_log holds only the data, while each upload_logs row also
 * carries prev_hash and hash text.
 */
package com.calvara.app.behavior;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BehaviorDbHelper extends SQLiteOpenHelper {

    public BehaviorDbHelper(Context context) {
        super(context, "behavior_v2.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String behaviorProtoLog = "CREATE TABLE proto_log ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "data BLOB NOT NULL, "
                + "proto_name TEXT NOT NULL);";
        db.execSQL(behaviorProtoLog);

        String behaviorTable = "CREATE TABLE upload_logs ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "prev_hash TEXT NOT NULL, "
                + "data BLOB NOT NULL, "
                + "hash TEXT NOT NULL, "
                + "proto_name TEXT NOT NULL);";
        db.execSQL(behaviorTable);
    }

    /**
     * Empty, so raising the version number passed to super changes neither table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
