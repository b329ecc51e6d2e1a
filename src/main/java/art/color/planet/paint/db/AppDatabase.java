/*
 * Declares the Room database over five entity tables at schema version 8 and hands out one
 * process-wide instance. getInstance builds it lazily through buildDatabase, which registers the
 * step-by-step migrations from version 1 up to 8, so an older file on disk is upgraded in place
 * rather than rejected. The abstract accessors return the DAOs that read and write those tables.
 */
package art.color.planet.paint.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import art.color.planet.paint.db.converter.Converters;
import art.color.planet.paint.db.entity.ChannelDataEntity;
import art.color.planet.paint.db.entity.DailyListDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.db.entity.PaintDataEntity2;
import art.color.planet.paint.db.entity.RecommendDataEntity;
import art.color.planet.paint.db.dao.ChannelDataDao;
import art.color.planet.paint.db.dao.DailyListDataDao;
import art.color.planet.paint.db.dao.PaintDataDao;
import art.color.planet.paint.db.dao.PaintListDataDao;
import art.color.planet.paint.db.dao.RecommendDataDao;
import art.color.planet.paint.db.helper.DBUpdateHelper;

/**
 * The version must equal the last migration target registered in buildDatabase; raising it without
 * adding a matching migration leaves Room no path to upgrade an existing file, and opening it
 * fails.
 */
@Database(entities = {
        PaintDataEntity.class,
        ChannelDataEntity.class,
        PaintDataEntity2.class,
        RecommendDataEntity.class,
        DailyListDataEntity.class,
}, version = 8)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {

    // File name of the SQLite database in the app's storage; changing it starts a new empty
    // database instead of migrating the old one.
    private static final String DATABASE_NAME = "paint";
    // Volatile, so the double-checked locking in getInstance only ever hands out a fully built
    // instance.
    private static volatile AppDatabase sInstance;

    public abstract PaintDataDao paintDataDao();

    public abstract ChannelDataDao channelDataDao();

    public abstract PaintListDataDao paintListDataDao();

    public abstract RecommendDataDao recommendDataDao();

    public abstract DailyListDataDao dailyListDataDao();

    // Each migration covers a single version step, and Room chains them from the stored version to
    // 8; for example, a version 5 file runs 5→6, then 6→7, then 7→8, in that order.
    private static AppDatabase buildDatabase(Context appContext) {
        return Room.databaseBuilder(appContext, AppDatabase.class, DATABASE_NAME)
                .addMigrations(new DBUpdateHelper.Migration_1_To_2())
                .addMigrations(new DBUpdateHelper.Migration_2_To_3())
                .addMigrations(new DBUpdateHelper.Migration_3_To_4())
                .addMigrations(new DBUpdateHelper.Migration_4_To_5())
                .addMigrations(new DBUpdateHelper.Migration_5_to_6())
                .addMigrations(new DBUpdateHelper.Migration_6_to_7())
                .addMigrations(new DBUpdateHelper.Migration_7_to_8())

                .build();
    }

    // The first unlocked check skips synchronization once the instance exists; the second check
    // under the lock stops two racing threads from each building a database. The application
    // context is used so the singleton never keeps an Activity alive.
    public static AppDatabase getInstance(final Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }
}
