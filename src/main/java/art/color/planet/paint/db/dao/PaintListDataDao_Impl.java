/*
 * Maps PaintListDataEntity objects to and from rows of paint_list_data through one shared
 * RoomDatabase. The constructor builds a reusable insertion adapter and a shared delete statement
 * once. Reads bind a pooled query and turn each cursor row into an entity with a private
 * converter. updatePaintListData chains the delete and insert methods to swap one channel's rows.
 * The thumbnail list and the recommendation object are turned into strings on write and parsed
 * back on read.
 */
package art.color.planet.paint.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import art.color.planet.paint.db.converter.Converters;
import art.color.planet.paint.db.entity.PaintListDataEntity;
import art.color.planet.paint.request.bean.PaintRecommendInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO for paint_list_data over the older PaintListDataEntity (with guess_box); the
 * database uses PaintListDataDaoImpl. Every write runs in its own transaction and nests
 * inside an outer one when one is already open.
 */
@SuppressWarnings("unchecked")
public final class PaintListDataDao_Impl {
  /**
   * Database that owns the connection and the transactions; every method here runs its SQL on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by both insertEntitys overloads; its bind method fills the ten
   * placeholders in the column order of the INSERT.
   */
  private final EntityInsertionAdapter<PaintListDataEntity> __insertionAdapterOfPaintListDataEntity;

  /**
   * Shared DELETE statement; each acquire is paired with a release so the compiled statement can
   * be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByChannelId;

  public PaintListDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaintListDataEntity = new EntityInsertionAdapter<PaintListDataEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row that clashes with an existing key or unique constraint
        // removes the old row instead of failing the insert.
        return "INSERT OR REPLACE INTO `paint_list_data` (`item_id`,`channel_id`,`url`,`thumb_url`,`is_new`,`custom_thumbnails`,`image_type`,`is_lock`,`guess_box`,`recom_info`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaintListDataEntity value) {
        final PaintListDataEntity _tmp = (PaintListDataEntity) value;
        // A null getter result is bound as SQL NULL, so the column is stored as NULL rather than a
        // string.
        if (_tmp.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp.getItemId());
        }
        if (_tmp.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp.getChannelId());
        }
        if (_tmp.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp.getUrl());
        }
        if (_tmp.getThumbUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp.getThumbUrl());
        }
        stmt.bindLong(5, _tmp.getIsNew());
        // The list is stored as a single string through Converters, and splitCsv reverses it on
        // read.
        final String _tmp_1 = Converters.joinCsv(_tmp.getCustomThumbnails());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (_tmp.getImageType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp.getImageType());
        }
        // Booleans are stored as integers, 1 for true and 0 for false; the reader treats any
        // nonzero value as true.
        final int _tmp_2 = _tmp.getIsLock() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3 = _tmp.isGuessBox() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        // recomInfo is read as a field, not through a getter, and is serialized as JSON.
        final String _tmp_4 = _tmp.recomInfo == null ? "" : new Gson().toJson(_tmp.recomInfo);
        // A null recomInfo is written as an empty string, not NULL; the reader maps both an empty
        // string and NULL back to a null field.
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
      }
    };
    this.__preparedStmtOfDeleteByChannelId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM paint_list_data WHERE channel_id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the given entities in one transaction; with no arguments nothing is written, but the
   * transaction still commits.
   */
  public void insertEntitys(PaintListDataEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPaintListDataEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void deleteByChannelId(String channelId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens and released in the finally block only
    // after endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChannelId.acquire();
    int _argIndex = 1;
    // A null channel id binds NULL, and "channel_id = NULL" is never true in SQL, so no rows are
    // deleted.
    if (channelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByChannelId.release(_stmt);
    }
  }

  public List<PaintListDataEntity> queryByChannelId(String channelId) {
    final String _sql = "SELECT * FROM paint_list_data WHERE channel_id = ?";
    // Pooled query with one argument slot; the release in the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor's row count presizes the list; a null channelId matches no rows and yields an
      // empty list, not null.
      final List<PaintListDataEntity> _result = new ArrayList<PaintListDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PaintListDataEntity _item = __entityCursorConverter_artColorPlanetPaintDbEntityPaintListDataEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row. Column indexes are looked up by name on every
   * call, and a column missing from the result gives -1, which leaves that field at the entity's
   * default.
   */
  private PaintListDataEntity __entityCursorConverter_artColorPlanetPaintDbEntityPaintListDataEntity(
      Cursor cursor) {
    final int _cursorIndexOfItemId = cursor.getColumnIndex("item_id");
    final int _cursorIndexOfChannelId = cursor.getColumnIndex("channel_id");
    final int _cursorIndexOfUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOfThumbUrl = cursor.getColumnIndex("thumb_url");
    final int _cursorIndexOfIsNew = cursor.getColumnIndex("is_new");
    final int _cursorIndexOfCustomThumbnails = cursor.getColumnIndex("custom_thumbnails");
    final int _cursorIndexOfImageType = cursor.getColumnIndex("image_type");
    final int _cursorIndexOfIsLock = cursor.getColumnIndex("is_lock");
    final int _cursorIndexOfGuessBox = cursor.getColumnIndex("guess_box");
    final int _cursorIndexOfRecomInfo = cursor.getColumnIndex("recom_info");
    final PaintListDataEntity _entity =  new PaintListDataEntity();
    if (_cursorIndexOfItemId != -1) {
      final String _tmp = cursor.getString(_cursorIndexOfItemId);
      _entity.setItemId(_tmp);
    }
    if (_cursorIndexOfChannelId != -1) {
      final String _tmp_1 = cursor.getString(_cursorIndexOfChannelId);
      _entity.setChannelId(_tmp_1);
    }
    if (_cursorIndexOfUrl != -1) {
      final String _tmp_2 = cursor.getString(_cursorIndexOfUrl);
      _entity.setUrl(_tmp_2);
    }
    if (_cursorIndexOfThumbUrl != -1) {
      final String _tmp_3 = cursor.getString(_cursorIndexOfThumbUrl);
      _entity.setThumbUrl(_tmp_3);
    }
    if (_cursorIndexOfIsNew != -1) {
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfIsNew);
      _entity.setIsNew(_tmp_4);
    }
    if (_cursorIndexOfCustomThumbnails != -1) {
      final List<String> _tmp_5;
      final String _tmp_6;
      _tmp_6 = cursor.getString(_cursorIndexOfCustomThumbnails);
      // Rebuilds the thumbnail list from the joined string that Converters.joinCsv produced in
      // bind.
      _tmp_5 = Converters.splitCsv(_tmp_6);
      _entity.setCustomThumbnails(_tmp_5);
    }
    if (_cursorIndexOfImageType != -1) {
      final String _tmp_7 = cursor.getString(_cursorIndexOfImageType);
      _entity.setImageType(_tmp_7);
    }
    if (_cursorIndexOfIsLock != -1) {
      final boolean _tmp_8;
      final int _tmp_9;
      _tmp_9 = cursor.getInt(_cursorIndexOfIsLock);
      // Any nonzero value counts as true, e.g. 2 gives true and 0 gives false.
      _tmp_8 = _tmp_9 != 0;
      _entity.setIsLock(_tmp_8);
    }
    if (_cursorIndexOfGuessBox != -1) {
      final boolean _tmp_10;
      final int _tmp_11;
      _tmp_11 = cursor.getInt(_cursorIndexOfGuessBox);
      _tmp_10 = _tmp_11 != 0;
      _entity.setGuessBox(_tmp_10);
    }
    if (_cursorIndexOfRecomInfo != -1) {
      final PaintRecommendInfo _tmp_12;
      final String _tmp_13;
      _tmp_13 = cursor.getString(_cursorIndexOfRecomInfo);
      // The stored string is turned back into a PaintRecommendInfo and assigned directly to the
      // public field.
      _tmp_12 = _tmp_13 == null || _tmp_13.isEmpty() ? null : new Gson().fromJson(_tmp_13, PaintRecommendInfo.class);
      _entity.recomInfo = _tmp_12;
    }
    return _entity;
  }

  /**
   * Replaces the rows of the first item's channel in one transaction. Inner calls to
   * deleteByChannelId and insertEntitys nest inside it, so a failure rolls back both.
   */
  public void updatePaintListData(final List<PaintListDataEntity> list) {
    __db.beginTransaction();
    try {
      // An empty list changes nothing, yet the transaction is still marked successful. A null list
      // throws NullPointerException here, and the finally block still ends the transaction.
      if (!list.isEmpty()) {
        // Only the first item's channel is cleared. For example, a list holding A in ch1 and B in
        // ch2 deletes the ch1 rows, then writes A and B, and older ch2 rows stay.
        deleteByChannelId(list.get(0).getChannelId());
        insertEntitys(list);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of insertEntitys; the adapter binds and executes the statement once per element, in
   * list order, inside one transaction.
   */
  public void insertEntitys(final List<PaintListDataEntity> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPaintListDataEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
