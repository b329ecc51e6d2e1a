/*
 * Holds the Room migrations that step the local database schema from version 1 up to version 8,
 * one class per version step. The first step rebuilds paint_data. It reads every old row through
 * getPaintDataList and looks up picture urls in the cached list file through getPaintItemMap. It
 * then writes the rows into a temporary table with the new columns, swaps that table in and
 * creates three new tables. Every later step only adds columns with ALTER TABLE or creates a
 * table. Room runs the steps in version order, so each one may assume the schema the previous one
 * left behind.
 */
package art.color.planet.paint.db.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.converter.Converters;
import art.color.planet.paint.remote.model.CategoryData;
import art.color.planet.paint.remote.model.EditorArtwork;
import art.color.planet.paint.remote.model.PaintRequestData;
import art.color.planet.paint.utils.FileUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUpdateHelper {

    public static void init(){
    }

    public static class Migration_1_To_2 extends Migration {
        private static final String PAINT_DATA_TABLE_NAME = "paint_data";
        public Migration_1_To_2() {
            // Room picks this migration by the (1, 2) pair when it opens a version 1 database and
            // the declared version is higher.
            super(1, 2);
        }

        /**
         * Reads every row of the version 1 paint_data table into memory, because the rewrite needs
         * the old values after the old table is gone. Each of the nine column lookups throws if
         * its column is missing, so a table lacking any of them aborts the migration.
         */
        private List<PaintDataRow> getPaintDataList(SupportSQLiteDatabase database) {
            List<PaintDataRow> resultList = new ArrayList<>();

            final String DB_PAINT_DATA_SELECT = "SELECT * FROM " + PAINT_DATA_TABLE_NAME;
            Cursor c = database.query(DB_PAINT_DATA_SELECT);
            try {
                final int itemIdColumnIndex = c.getColumnIndexOrThrow("item_id");
                final int lastUpdateTimeColumnIndex = c.getColumnIndexOrThrow("last_update_time");
                final int totalPathColumnIndex = c.getColumnIndexOrThrow("total_path");
                final int finishPathColumnIndex = c.getColumnIndexOrThrow("finish_path");
                final int paintDataColumnIndex = c.getColumnIndexOrThrow("paint_data");
                final int paintCountColumnIndex = c.getColumnIndexOrThrow("paint_count");
                final int durationColumnIndex = c.getColumnIndexOrThrow("duration");
                final int finishedColumnIndex = c.getColumnIndexOrThrow("finished");
                final int useTipTimesColumnIndex = c.getColumnIndexOrThrow("use_tip_times");
                while (c.moveToNext()) {
                    PaintDataRow row = new PaintDataRow();
                    row.setItemId(c.getString(itemIdColumnIndex));
                    row.setLastUpdateTime(c.getLong(lastUpdateTimeColumnIndex));
                    row.setTotalPath(c.getInt(totalPathColumnIndex));
                    row.setFinishPath(c.getInt(finishPathColumnIndex));
                    String paintDataColumnValue = c.getString(paintDataColumnIndex);
                    // paint_data is kept as one delimited text value; it is split into a list here
                    // and joined back with joinCsv on insert, so the stored text goes through the
                    // same converter pair.
                    List<String> paintDataList = Converters.splitCsv(paintDataColumnValue);
                    row.setPaintData(paintDataList);
                    row.setPaintCount(c.getInt(paintCountColumnIndex));
                    row.setDuration(c.getLong(durationColumnIndex));
                    // The old finished column is an integer flag where any nonzero value counts as
                    // finished; for example 2 becomes true and is written back as 1.
                    row.setFinished(c.getInt(finishedColumnIndex) != 0);
                    row.setUseTipTimes(c.getInt(useTipTimesColumnIndex));
                    resultList.add(row);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return resultList;
        }

        /**
         * Builds an itemId to artwork map from the list file cached on disk, used only to fill
         * thumb_url and url in the rebuilt rows. A missing file, unreadable text or bad JSON
         * leaves data null and yields an empty map, so the migration goes on with null urls
         * instead of failing.
         */
        private Map<String, EditorArtwork> getPaintItemMap(){
            File listFile = PaintFileUtils.getListFile();
            PaintRequestData data = null;
            if (listFile.exists()) {
                try {
                    data = new Gson().fromJson(FileUtils.readFileToString(listFile), PaintRequestData.class);
                } catch (Exception ignore) {
                }
            }
            Map<String, EditorArtwork> paintMap = new HashMap<>();
            if(data != null && data.items != null){
                for (CategoryData item : data.items) {
                    // Only the first category named exactly All is read; the break stops the loop
                    // there, so items found only in other categories get no urls.
                    if (item != null && "All".equals(item.categoryName)){
                        List<EditorArtwork> gridItems = item.paintList;
                        if(gridItems != null){
                            for (EditorArtwork paintItem : gridItems) {
                                // Entries without an itemId are skipped; a repeated itemId keeps
                                // the last entry put.
                                if(paintItem != null && !TextUtils.isEmpty(paintItem.itemId)){
                                    paintMap.put(paintItem.itemId, paintItem);
                                }
                            }
                        }
                        break;
                    }
                }
            }
            return paintMap;
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Rebuild paint_data through a temp table, filling the urls from the cached list file
            final String TEMP_PAINT_DATA_TABLE_NAME = "paint_data_temp";
            Map<String, EditorArtwork> paintItemMap = getPaintItemMap();
            // Must run before paint_data is dropped below; the list it returns is the only copy of
            // the old rows after that.
            List<PaintDataRow> paintDataList = getPaintDataList(database);
            // A temp table left by an earlier attempt is dropped first, so CREATE starts from an
            // empty table with the exact new schema.
            database.execSQL("DROP TABLE IF EXISTS `" + TEMP_PAINT_DATA_TABLE_NAME + "`");
            // Room checks the schema after migrating against the entities it expects, so the
            // column names, types, NOT NULL flags and primary key here must match the paint_data
            // entity exactly.
            database.execSQL("CREATE TABLE IF NOT EXISTS `" + TEMP_PAINT_DATA_TABLE_NAME
                    + "` (`item_id` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `thumb_url` TEXT, `url` TEXT, `duration` INTEGER NOT NULL, `finished` INTEGER NOT NULL, `hint_times` INTEGER NOT NULL, `paint_finish_times` INTEGER NOT NULL, `total_path` INTEGER NOT NULL, `finish_path` INTEGER NOT NULL, `paint_data` TEXT, `source` INTEGER NOT NULL, `recommend_item_id` TEXT, PRIMARY KEY(`item_id`))");
            // Taken once, so every migrated row gets the same create_time; the old table had no
            // creation time, while update_time keeps each row's own last_update_time.
            long createTime = System.currentTimeMillis();
            for (PaintDataRow row : paintDataList) {
                EditorArtwork paintItem = paintItemMap.get(row.itemId);
                String thumbUrl = null;
                String url = null;
                // Rows whose item is not in the map keep null urls; those keys are then left out
                // of values, so the columns are stored as NULL.
                if (paintItem != null) {
                    thumbUrl = paintItem.thumbUrl;
                    url = paintItem.url;
                }

                ContentValues values = new ContentValues();
                values.put("item_id", row.itemId);
                values.put("create_time", createTime);
                values.put("update_time", row.lastUpdateTime);
                if (thumbUrl != null) {
                    values.put("thumb_url", thumbUrl);
                }
                if (url != null) {
                    values.put("url", url);
                }
                values.put("duration", row.duration);
                values.put("finished", row.finished ? 1 : 0);
                // Old columns are renamed on the way: use_tip_times becomes hint_times and
                // paint_count becomes paint_finish_times.
                values.put("hint_times", row.useTipTimes);
                values.put("paint_finish_times", row.paintCount);
                values.put("total_path", row.totalPath);
                values.put("finish_path", row.finishPath);
                values.put("paint_data", Converters.joinCsv(row.paintData));
                // source has no old counterpart and is 0 for every migrated row; recommend_item_id
                // is never put and stays NULL.
                values.put("source", 0);

                // With CONFLICT_REPLACE a second row with the same item_id overwrites the first
                // instead of failing the migration, so the last one read wins.
                database.insert(TEMP_PAINT_DATA_TABLE_NAME, SQLiteDatabase.CONFLICT_REPLACE, values);
            }
            // The old table is dropped only after all rows are in the temp table; the rename then
            // gives the new table the name Room expects.
            database.execSQL("DROP TABLE IF EXISTS `" + PAINT_DATA_TABLE_NAME + "`");
            database.execSQL("ALTER TABLE `" + TEMP_PAINT_DATA_TABLE_NAME + "` RENAME TO `" + PAINT_DATA_TABLE_NAME + "`");
            // The three tables new in version 2 start empty; IF NOT EXISTS leaves any table of the
            // same name untouched.
            database.execSQL("CREATE TABLE IF NOT EXISTS `channel_data` (`channel_id` TEXT NOT NULL, `channel_data` TEXT, `data_version_code` INTEGER NOT NULL, `cursor` INTEGER NOT NULL, `order_id` INTEGER NOT NULL, `request_date` TEXT, PRIMARY KEY(`channel_id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `paint_list_data` (`item_id` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `url` TEXT, `thumb_url` TEXT, `is_new` INTEGER NOT NULL, PRIMARY KEY(`item_id`, `channel_id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `recommend_data` (`item_id` TEXT NOT NULL, `item_data` TEXT, `show_count` INTEGER NOT NULL, `last_show_time` INTEGER NOT NULL, `order_id` INTEGER NOT NULL, `page_id` INTEGER NOT NULL, PRIMARY KEY(`item_id`))");

        }


        /**
         * Carries one old paint_data row between reading and rewriting; migrate reads the fields
         * directly, and the setters are used only by getPaintDataList.
         */
        private static class PaintDataRow {
            private String itemId;
            private long lastUpdateTime;
            private int totalPath;
            private int finishPath;
            private List<String> paintData;
            private int paintCount;
            private long duration;
            private boolean finished;
            private int useTipTimes;

            private void setUseTipTimes(int useTipTimes) {
                this.useTipTimes = useTipTimes;
            }

            private void setDuration(long duration) {
                this.duration = duration;
            }

            private void setFinishPath(int finishPath) {
                this.finishPath = finishPath;
            }

            private void setFinished(boolean finished) {
                this.finished = finished;
            }

            private void setItemId(String itemId) {
                this.itemId = itemId;
            }

            private void setLastUpdateTime(long lastUpdateTime) {
                this.lastUpdateTime = lastUpdateTime;
            }

            private void setPaintCount(int paintCount) {
                this.paintCount = paintCount;
            }

            private void setPaintData(List<String> paintData) {
                this.paintData = paintData;
            }

            private void setTotalPath(int totalPath) {
                this.totalPath = totalPath;
            }
        }
    }

    public static class Migration_2_To_3 extends Migration {
        public Migration_2_To_3() {
            super(2, 3);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given, so
            // DEFAULT 0 is required; existing rows read is_like as 0.
            database.execSQL("ALTER TABLE `paint_data` ADD `is_like` INTEGER NOT NULL DEFAULT 0");
        }
    }

    public static class Migration_3_To_4 extends Migration {
        public Migration_3_To_4() {
            super(3, 4);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
             database.execSQL("ALTER TABLE `paint_data` ADD `thumb_segment` INTEGER NOT NULL DEFAULT 0");
             // custom_thumbnails is nullable, so it needs no default and old rows hold NULL.
             database.execSQL("ALTER TABLE `paint_list_data` ADD `custom_thumbnails` TEXT");
        }
    }


    public static class Migration_4_To_5 extends Migration {
        public Migration_4_To_5() {
            super(4, 5);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
             // Existing rows get rewarded 0 through the default.
             database.execSQL("ALTER TABLE `paint_data` ADD `rewarded` INTEGER NOT NULL DEFAULT 0");
        }
    }


    public static class Migration_5_to_6 extends Migration {
        public Migration_5_to_6() {
            super(5, 6);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing rows get favorite_time 0 through the default.
            database.execSQL("ALTER TABLE `paint_data` ADD `favorite_time` INTEGER NOT NULL DEFAULT 0");
        }
    }


    public static class Migration_6_to_7 extends Migration {
        public Migration_6_to_7() {
            super(6, 7);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `paint_data` ADD `image_type` TEXT");
            // Existing pictures get is_lock 0 and unlocked 1, so nothing already in paint_data
            // becomes locked by the upgrade; image_type stays NULL.
            database.execSQL("ALTER TABLE `paint_data` ADD `is_lock` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `paint_data` ADD `unlocked` INTEGER NOT NULL DEFAULT 1");
            // paint_list_data gets image_type and is_lock as well, but no unlocked column.
            database.execSQL("ALTER TABLE `paint_list_data` ADD `image_type` TEXT");
            database.execSQL("ALTER TABLE `paint_list_data` ADD `is_lock` INTEGER NOT NULL DEFAULT 0");
        }
    }

    public static class Migration_7_to_8 extends Migration {
        public Migration_7_to_8() {
            super(7, 8);
        }

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `paint_data` ADD `recom_info` TEXT");
            database.execSQL("ALTER TABLE `paint_list_data` ADD `recom_info` TEXT");
            // daily_data is keyed by its date text, so it holds one row per date.
            database.execSQL("CREATE TABLE IF NOT EXISTS `daily_data` (`date` TEXT NOT NULL, `items` TEXT, PRIMARY KEY(`date`))");
        }
    }

}
