/*
 * Opens the "poseidon_u3.db" SQLite file at schema version 1 and creates the click_info table that
 * ClickDatabase writes and reads.
 */
package com.calvara.app.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClickDbHelper extends SQLiteOpenHelper {

    public ClickDbHelper(Context context) {
        super(context, "poseidon_u3.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated creation harmless; time is NOT NULL because the one-hour
        // filter compares it.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS `click_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`placement_name` TEXT, `vendor` TEXT, `time` INTEGER NOT NULL);"
        );
    }

    /**
     * With the version fixed at 1 in the constructor, an existing version-1 file never triggers
     * this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
