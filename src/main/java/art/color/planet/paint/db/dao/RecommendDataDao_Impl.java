/*
 * Stores and reads RecommendDataEntity rows in recommend_data for the abstract RecommendDataDao it
 * extends. The constructor builds an insertion adapter and a shared delete-all statement once.
 * Each query acquires a pooled query, reads rows through one private converter, then closes the
 * cursor and releases the query. replaceAll wraps the inherited replaceAll in a transaction, so
 * any writes it makes through this object nest inside that transaction. Two reads keep only rows
 * with page_id above 0, and one of them also limits show_count and fixes the order.
 */
package art.color.planet.paint.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import art.color.planet.paint.db.entity.RecommendDataEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RecommendDataDao_Impl extends RecommendDataDao {
  /**
   * Database shared by every method; the writes and replaceAll open transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Reusable adapter for insertAll; binds the six columns in the order of the INSERT.
   */
  private final EntityInsertionAdapter<RecommendDataEntity> __insertionAdapterOfRecommendDataEntity;

  /**
   * Statement for clearAll; it is acquired and released around each use so it can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRecommendData;

  public RecommendDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecommendDataEntity = new EntityInsertionAdapter<RecommendDataEntity>(__db) {
      @Override
      public String createQuery() {
        // A row whose key or unique value clashes with an existing one replaces that row rather
        // than failing.
        return "INSERT OR REPLACE INTO `recommend_data` (`item_id`,`item_data`,`show_count`,`last_show_time`,`order_id`,`page_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecommendDataEntity value) {
        final RecommendDataEntity _tmp = (RecommendDataEntity) value;
        if (_tmp.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp.getItemId());
        }
        if (_tmp.getItemData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp.getItemData());
        }
        // Numeric fields are bound directly with no null case; lastShowTime goes in as a long, and
        // the int fields widen to long.
        stmt.bindLong(3, _tmp.getShowCount());
        stmt.bindLong(4, _tmp.getLastShowTime());
        stmt.bindLong(5, _tmp.getOrderId());
        stmt.bindLong(6, _tmp.getPageId());
      }
    };
    this.__preparedStmtOfDeleteAllRecommendData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recommend_data";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(RecommendDataEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecommendDataEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecommendData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRecommendData.release(_stmt);
    }
  }

  @Override
  public List<RecommendDataEntity> getAll() {
    // Returns rows in whatever order SQLite yields them, since the query has no ORDER BY; an empty
    // table gives an empty list.
    final String _sql = "SELECT * FROM recommend_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecommendDataEntity> _result = new ArrayList<RecommendDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecommendDataEntity _item = __entityCursorConverter_artColorPlanetPaintDbEntityRecommendDataEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecommendDataEntity> getWithPage() {
    // Rows with a page_id of 0 or below are left out, and the order is not fixed.
    final String _sql = "SELECT * FROM recommend_data WHERE page_id > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecommendDataEntity> _result = new ArrayList<RecommendDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecommendDataEntity _item = __entityCursorConverter_artColorPlanetPaintDbEntityRecommendDataEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecommendDataEntity> getPagedActive() {
    // Rows need a positive page_id and a show_count below 3, sorted by page, then fewest shows,
    // then order_id. For example, rows page 2/0 shows/order 1, page 1/2 shows/order 5, page 1/0
    // shows/order 9 and page 1/3 shows/order 0 come back as page1/0/9, page1/2/5, page2/0/1, and
    // the row with 3 shows is dropped.
    final String _sql = "SELECT * FROM recommend_data WHERE page_id > 0 AND show_count < 3 ORDER BY page_id ASC, show_count ASC, order_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecommendDataEntity> _result = new ArrayList<RecommendDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecommendDataEntity _item = __entityCursorConverter_artColorPlanetPaintDbEntityRecommendDataEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecommendDataEntity getByItemId(String itemId) {
    final String _sql = "SELECT * FROM recommend_data WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first matching row is converted. With no match, or a null itemId that binds NULL
      // and matches nothing, the result is null.
      if(_cursor.moveToFirst()) {
        final RecommendDataEntity _result = __entityCursorConverter_artColorPlanetPaintDbEntityRecommendDataEntity(_cursor);
        return _result;
      } else {
        return null;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void replaceAll(final List<RecommendDataEntity> entities) {
    // The outer transaction makes the inherited replaceAll run as one unit. Transactions its inner
    // calls open nest here, and a throw skips setTransactionSuccessful, so all its writes roll
    // back.
    __db.beginTransaction();
    try {
      RecommendDataDao_Impl.super.replaceAll(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Builds one entity from the current row. Each column index is looked up by name per call, and a
   * missing column (-1) leaves that field at the entity's default.
   */
  private RecommendDataEntity __entityCursorConverter_artColorPlanetPaintDbEntityRecommendDataEntity(
      Cursor cursor) {
    final int _cursorIndexOfItemId = cursor.getColumnIndex("item_id");
    final int _cursorIndexOfItemData = cursor.getColumnIndex("item_data");
    final int _cursorIndexOfShowCount = cursor.getColumnIndex("show_count");
    final int _cursorIndexOfLastShowTime = cursor.getColumnIndex("last_show_time");
    final int _cursorIndexOfOrderId = cursor.getColumnIndex("order_id");
    final int _cursorIndexOfPageId = cursor.getColumnIndex("page_id");
    final RecommendDataEntity _entity =  new RecommendDataEntity();
    if (_cursorIndexOfItemId != -1) {
      final String _tmp = cursor.getString(_cursorIndexOfItemId);
      _entity.setItemId(_tmp);
    }
    if (_cursorIndexOfItemData != -1) {
      final String _tmp_1 = cursor.getString(_cursorIndexOfItemData);
      _entity.setItemData(_tmp_1);
    }
    if (_cursorIndexOfShowCount != -1) {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfShowCount);
      _entity.setShowCount(_tmp_2);
    }
    if (_cursorIndexOfLastShowTime != -1) {
      final long _tmp_3;
      // last_show_time is read as a long to keep the full range; the other numeric columns use
      // getInt.
      _tmp_3 = cursor.getLong(_cursorIndexOfLastShowTime);
      _entity.setLastShowTime(_tmp_3);
    }
    if (_cursorIndexOfOrderId != -1) {
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfOrderId);
      _entity.setOrderId(_tmp_4);
    }
    if (_cursorIndexOfPageId != -1) {
      final int _tmp_5;
      _tmp_5 = cursor.getInt(_cursorIndexOfPageId);
      _entity.setPageId(_tmp_5);
    }
    return _entity;
  }
}
