/*
 * Implements AppDatabase for Room's runtime: it supplies the SQLite open helper, the table list
 * for change tracking, a way to wipe every table, and lazily created DAO objects. createOpenHelper
 * wraps a RoomOpenHelper delegate whose createAllTables builds the version 8 schema on a fresh
 * file, whose validateMigration checks every table after migrations against the expected columns,
 * and whose onOpen keeps the database handle and starts the invalidation tracker. The five DAO
 * getters share one lock on this instance and cache their DAO in volatile fields. The table names
 * used in clearAllTables, createInvalidationTracker, createAllTables and dropAllTables must stay
 * in step with each other.
 */
package art.color.planet.paint.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import art.color.planet.paint.db.dao.ChannelDataDao;
import art.color.planet.paint.db.dao.ChannelDataDaoImpl;
import art.color.planet.paint.db.dao.DailyListDataDao;
import art.color.planet.paint.db.dao.DailyListDataDaoImpl;
import art.color.planet.paint.db.dao.PaintDataDao;
import art.color.planet.paint.db.dao.PaintDataDaoImpl;
import art.color.planet.paint.db.dao.PaintListDataDao;
import art.color.planet.paint.db.dao.PaintListDataDaoImpl;
import art.color.planet.paint.db.dao.RecommendDataDao;
import art.color.planet.paint.db.dao.RecommendDataDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field stays null until its getter first runs, then holds that single instance;
   * volatile so the unlocked null check in the getter sees a fully built object.
   */
  private volatile ChannelDataDao _channelDataDao;

  private volatile DailyListDataDao _dailyListDataDao;

  private volatile PaintDataDao _paintDataDao;

  private volatile PaintListDataDao _paintListDataDao;

  private volatile RecommendDataDao _recommendDataDao;

  /**
   * The fast path returns the cached DAO without locking; on a miss the check is repeated under
   * the lock, so two threads racing on first use still create only one ChannelDataDaoImpl.
   */
  @Override
  public ChannelDataDao channelDataDao() {
    if (_channelDataDao != null) {
      return _channelDataDao;
    } else {
      synchronized(this) {
        if(_channelDataDao == null) {
          _channelDataDao = new ChannelDataDaoImpl(this);
        }
        return _channelDataDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the builder in AppDatabase does not allow
    // main-thread queries and the deletes and VACUUM below can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes run in one transaction, so a failure part way leaves every table
      // unchanged instead of some emptied and some not.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `paint_data`");
      _db.execSQL("DELETE FROM `channel_data`");
      _db.execSQL("DELETE FROM `paint_list_data`");
      _db.execSQL("DELETE FROM `recommend_data`");
      _db.execSQL("DELETE FROM `daily_data`");
      // Without this mark, endTransaction rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally closes it even when a DELETE throws.
      super.endTransaction();
      // A full checkpoint moves the write-ahead log into the main file before VACUUM rebuilds it,
      // so the space freed by the deletes can actually be returned.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open, for example when this method was called from within another transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose changes the tracker watches; writes to a table left off this list
    // would not notify observers.
    return new InvalidationTracker(this, "paint_data","channel_data","paint_list_data","recommend_data","daily_data");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 8; the first string after the delegate is the identity
    // hash, which must equal the value written to room_master_table in createAllTables, because
    // RoomOpenHelper compares the stored value on open to catch a schema that changed without a
    // version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run safely where a table already exists; paint_data is keyed by
        // item_id alone, so saving the same item again targets the same row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `paint_data` (`item_id` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `favorite_time` INTEGER NOT NULL, `thumb_url` TEXT, `url` TEXT, `duration` INTEGER NOT NULL, `finished` INTEGER NOT NULL, `hint_times` INTEGER NOT NULL, `paint_finish_times` INTEGER NOT NULL, `total_path` INTEGER NOT NULL, `finish_path` INTEGER NOT NULL, `paint_data` TEXT, `source` INTEGER NOT NULL, `recommend_item_id` TEXT, `is_like` INTEGER NOT NULL, `thumb_segment` INTEGER NOT NULL, `rewarded` INTEGER NOT NULL, `image_type` TEXT, `is_lock` INTEGER NOT NULL, `unlocked` INTEGER NOT NULL, `recom_info` TEXT, PRIMARY KEY(`item_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_data` (`channel_id` TEXT NOT NULL, `channel_data` TEXT, `data_version_code` INTEGER NOT NULL, `cursor` INTEGER NOT NULL, `order_id` INTEGER NOT NULL, `request_date` TEXT, PRIMARY KEY(`channel_id`))");
        // The composite key lets one item appear once per channel: the same item_id under two
        // channel_id values gives two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `paint_list_data` (`item_id` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `url` TEXT, `thumb_url` TEXT, `is_new` INTEGER NOT NULL, `custom_thumbnails` TEXT, `image_type` TEXT, `is_lock` INTEGER NOT NULL, `recom_info` TEXT, PRIMARY KEY(`item_id`, `channel_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recommend_data` (`item_id` TEXT NOT NULL, `item_data` TEXT, `show_count` INTEGER NOT NULL, `last_show_time` INTEGER NOT NULL, `order_id` INTEGER NOT NULL, `page_id` INTEGER NOT NULL, PRIMARY KEY(`item_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `daily_data` (`date` TEXT NOT NULL, `items` TEXT, PRIMARY KEY(`date`))");
        // room_master_table keeps a single row; INSERT OR REPLACE overwrites that row rather than
        // adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1520c0e6d256fb755862e66c4a129b7b\")");
      }

      // Drops only the five entity tables and leaves room_master_table, whose row createAllTables
      // replaces when the schema is rebuilt.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `paint_data`");
        _db.execSQL("DROP TABLE IF EXISTS `channel_data`");
        _db.execSQL("DROP TABLE IF EXISTS `paint_list_data`");
        _db.execSQL("DROP TABLE IF EXISTS `recommend_data`");
        _db.execSQL("DROP TABLE IF EXISTS `daily_data`");
      }

      // Runs only for a brand-new file, after createAllTables; mCallbacks is null when no
      // callbacks were registered on the builder, hence the check, and callbacks run in
      // registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the callbacks run, so they and any later query see the open
        // database.
        mDatabase = _db;
        // Sets up the tracker on this connection so table changes made through it can be reported
        // to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations: for each table it rebuilds the expected columns, keys and indices,
      // reads the real table with TableInfo.read, and throws IllegalStateException listing both
      // when they differ, so a migration that missed a column fails at open rather than on a later
      // query.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map is keyed by column name, so column order in the real table does not matter; its
        // capacity of 22 equals the number of columns put below.
        final HashMap<String, TableInfo.Column> _columnsPaintData = new HashMap<String, TableInfo.Column>(22);
        // The boolean marks NOT NULL and the last number is the column's place in the primary key,
        // 0 meaning not part of it; item_id with true and 1 matches `item_id TEXT NOT NULL` plus
        // PRIMARY KEY(`item_id`).
        _columnsPaintData.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 1));
        _columnsPaintData.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsPaintData.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        _columnsPaintData.put("favorite_time", new TableInfo.Column("favorite_time", "INTEGER", true, 0));
        _columnsPaintData.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0));
        _columnsPaintData.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsPaintData.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsPaintData.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0));
        _columnsPaintData.put("hint_times", new TableInfo.Column("hint_times", "INTEGER", true, 0));
        _columnsPaintData.put("paint_finish_times", new TableInfo.Column("paint_finish_times", "INTEGER", true, 0));
        _columnsPaintData.put("total_path", new TableInfo.Column("total_path", "INTEGER", true, 0));
        _columnsPaintData.put("finish_path", new TableInfo.Column("finish_path", "INTEGER", true, 0));
        _columnsPaintData.put("paint_data", new TableInfo.Column("paint_data", "TEXT", false, 0));
        _columnsPaintData.put("source", new TableInfo.Column("source", "INTEGER", true, 0));
        _columnsPaintData.put("recommend_item_id", new TableInfo.Column("recommend_item_id", "TEXT", false, 0));
        _columnsPaintData.put("is_like", new TableInfo.Column("is_like", "INTEGER", true, 0));
        _columnsPaintData.put("thumb_segment", new TableInfo.Column("thumb_segment", "INTEGER", true, 0));
        _columnsPaintData.put("rewarded", new TableInfo.Column("rewarded", "INTEGER", true, 0));
        _columnsPaintData.put("image_type", new TableInfo.Column("image_type", "TEXT", false, 0));
        _columnsPaintData.put("is_lock", new TableInfo.Column("is_lock", "INTEGER", true, 0));
        _columnsPaintData.put("unlocked", new TableInfo.Column("unlocked", "INTEGER", true, 0));
        _columnsPaintData.put("recom_info", new TableInfo.Column("recom_info", "TEXT", false, 0));
        // Both sets are empty, so the real table must also have no foreign keys or indices, as the
        // comparison includes them.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaintData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaintData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaintData = new TableInfo("paint_data", _columnsPaintData, _foreignKeysPaintData, _indicesPaintData);
        final TableInfo _existingPaintData = TableInfo.read(_db, "paint_data");
        // A column with a different type, nullability or key place, or an extra or missing column,
        // makes the two TableInfo values unequal and aborts the open.
        if (! _infoPaintData.equals(_existingPaintData)) {
          throw new IllegalStateException("Migration didn't properly handle paint_data(art.color.planet.paint.db.entity.PaintDataEntity).\n"
                  + " Expected:\n" + _infoPaintData + "\n"
                  + " Found:\n" + _existingPaintData);
        }
        // Same check for channel_data, with channel_id as the only key column.
        final HashMap<String, TableInfo.Column> _columnsChannelData = new HashMap<String, TableInfo.Column>(6);
        _columnsChannelData.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 1));
        _columnsChannelData.put("channel_data", new TableInfo.Column("channel_data", "TEXT", false, 0));
        _columnsChannelData.put("data_version_code", new TableInfo.Column("data_version_code", "INTEGER", true, 0));
        _columnsChannelData.put("cursor", new TableInfo.Column("cursor", "INTEGER", true, 0));
        _columnsChannelData.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0));
        _columnsChannelData.put("request_date", new TableInfo.Column("request_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelData = new TableInfo("channel_data", _columnsChannelData, _foreignKeysChannelData, _indicesChannelData);
        final TableInfo _existingChannelData = TableInfo.read(_db, "channel_data");
        if (! _infoChannelData.equals(_existingChannelData)) {
          throw new IllegalStateException("Migration didn't properly handle channel_data(art.color.planet.paint.db.entity.ChannelDataEntity).\n"
                  + " Expected:\n" + _infoChannelData + "\n"
                  + " Found:\n" + _existingChannelData);
        }
        final HashMap<String, TableInfo.Column> _columnsPaintListData = new HashMap<String, TableInfo.Column>(9);
        _columnsPaintListData.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 1));
        // channel_id is the second key column, matching PRIMARY KEY(`item_id`, `channel_id`); a
        // table created with the key columns in the other order fails this check.
        _columnsPaintListData.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 2));
        _columnsPaintListData.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsPaintListData.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0));
        _columnsPaintListData.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0));
        _columnsPaintListData.put("custom_thumbnails", new TableInfo.Column("custom_thumbnails", "TEXT", false, 0));
        _columnsPaintListData.put("image_type", new TableInfo.Column("image_type", "TEXT", false, 0));
        _columnsPaintListData.put("is_lock", new TableInfo.Column("is_lock", "INTEGER", true, 0));
        _columnsPaintListData.put("recom_info", new TableInfo.Column("recom_info", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaintListData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaintListData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaintListData = new TableInfo("paint_list_data", _columnsPaintListData, _foreignKeysPaintListData, _indicesPaintListData);
        final TableInfo _existingPaintListData = TableInfo.read(_db, "paint_list_data");
        if (! _infoPaintListData.equals(_existingPaintListData)) {
          throw new IllegalStateException("Migration didn't properly handle paint_list_data(art.color.planet.paint.db.entity.PaintListDataEntity).\n"
                  + " Expected:\n" + _infoPaintListData + "\n"
                  + " Found:\n" + _existingPaintListData);
        }
        // Same check for recommend_data, keyed by item_id.
        final HashMap<String, TableInfo.Column> _columnsRecommendData = new HashMap<String, TableInfo.Column>(6);
        _columnsRecommendData.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 1));
        _columnsRecommendData.put("item_data", new TableInfo.Column("item_data", "TEXT", false, 0));
        _columnsRecommendData.put("show_count", new TableInfo.Column("show_count", "INTEGER", true, 0));
        _columnsRecommendData.put("last_show_time", new TableInfo.Column("last_show_time", "INTEGER", true, 0));
        _columnsRecommendData.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0));
        _columnsRecommendData.put("page_id", new TableInfo.Column("page_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecommendData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecommendData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecommendData = new TableInfo("recommend_data", _columnsRecommendData, _foreignKeysRecommendData, _indicesRecommendData);
        final TableInfo _existingRecommendData = TableInfo.read(_db, "recommend_data");
        if (! _infoRecommendData.equals(_existingRecommendData)) {
          throw new IllegalStateException("Migration didn't properly handle recommend_data(art.color.planet.paint.db.entity.RecommendDataEntity).\n"
                  + " Expected:\n" + _infoRecommendData + "\n"
                  + " Found:\n" + _existingRecommendData);
        }
        // Same check for daily_data, keyed by its date text.
        final HashMap<String, TableInfo.Column> _columnsDailyData = new HashMap<String, TableInfo.Column>(2);
        _columnsDailyData.put("date", new TableInfo.Column("date", "TEXT", true, 1));
        _columnsDailyData.put("items", new TableInfo.Column("items", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyData = new TableInfo("daily_data", _columnsDailyData, _foreignKeysDailyData, _indicesDailyData);
        final TableInfo _existingDailyData = TableInfo.read(_db, "daily_data");
        if (! _infoDailyData.equals(_existingDailyData)) {
          throw new IllegalStateException("Migration didn't properly handle daily_data(art.color.planet.paint.db.entity.DailyListDataEntity).\n"
                  + " Expected:\n" + _infoDailyData + "\n"
                  + " Found:\n" + _existingDailyData);
        }
      }
    }, "1520c0e6d256fb755862e66c4a129b7b", "a82e42160c1df58907cd3980596b0a84");
    // Builds the SQLite configuration from the database name set in AppDatabase and the callback
    // above, which does the creating, migrating and validating.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Nothing is opened here; the file is opened, created or migrated through the callback the
    // first time a readable or writable database is requested from the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Same lazy, once-only construction as channelDataDao, sharing the lock on this instance.
   */
  @Override
  public DailyListDataDao dailyListDataDao() {
    if (_dailyListDataDao != null) {
      return _dailyListDataDao;
    } else {
      synchronized(this) {
        if(_dailyListDataDao == null) {
          _dailyListDataDao = new DailyListDataDaoImpl(this);
        }
        return _dailyListDataDao;
      }
    }
  }

  /**
   * Same lazy, once-only construction as channelDataDao, sharing the lock on this instance.
   */
  @Override
  public PaintDataDao paintDataDao() {
    if (_paintDataDao != null) {
      return _paintDataDao;
    } else {
      synchronized(this) {
        if(_paintDataDao == null) {
          _paintDataDao = new PaintDataDaoImpl(this);
        }
        return _paintDataDao;
      }
    }
  }

  /**
   * Same lazy, once-only construction as channelDataDao, sharing the lock on this instance.
   */
  @Override
  public PaintListDataDao paintListDataDao() {
    if (_paintListDataDao != null) {
      return _paintListDataDao;
    } else {
      synchronized(this) {
        if(_paintListDataDao == null) {
          _paintListDataDao = new PaintListDataDaoImpl(this);
        }
        return _paintListDataDao;
      }
    }
  }

  /**
   * Same lazy, once-only construction as channelDataDao, sharing the lock on this instance.
   */
  @Override
  public RecommendDataDao recommendDataDao() {
    if (_recommendDataDao != null) {
      return _recommendDataDao;
    } else {
      synchronized(this) {
        if(_recommendDataDao == null) {
          _recommendDataDao = new RecommendDataDaoImpl(this);
        }
        return _recommendDataDao;
      }
    }
  }
}
