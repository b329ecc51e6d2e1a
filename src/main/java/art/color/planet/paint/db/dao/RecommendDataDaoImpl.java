/*
 * Implements reads and writes for the recommend_data table through Room. The constructor builds
 * two reusable statements against the same RoomDatabase: an insert-or-replace adapter and a
 * delete-all statement. Every write (clearAll, insertAll, replaceAll) runs inside a transaction.
 * If the transaction is not marked successful, endTransaction rolls it back. Each read acquires a
 * pooled RoomSQLiteQuery, copies every row's six columns onto a new RecommendDataEntity, and then
 * closes the cursor and releases the query in a finally block. The read methods differ only in
 * their WHERE and ORDER BY clauses, and getByItemId returns at most one entity or null.
 */
package art.color.planet.paint.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import art.color.planet.paint.db.entity.RecommendDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room supplies the database in the constructor, and every member below shares that one database.
 */
public final class RecommendDataDaoImpl extends RecommendDataDao {
  private final RoomDatabase __db;

  /**
   * Binds an entity's six fields to the six placeholders of the INSERT OR REPLACE statement, in
   * column order.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRecommendDataEntity;

  /**
   * Holds one compiled DELETE statement that is reused across calls. Each acquire must be paired
   * with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public RecommendDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecommendDataEntity = new EntityInsertionAdapter<RecommendDataEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting an entity whose item_id already exists deletes the old
        // row and writes the new one, so duplicates overwrite instead of failing.
        return "INSERT OR REPLACE INTO `recommend_data`(`item_id`,`item_data`,`show_count`,`last_show_time`,`order_id`,`page_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecommendDataEntity value) {
        // Placeholder indices 1 to 6 follow the column list in the query above, so adding or
        // reordering a column means changing both places together.
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
        if (value.getItemData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemData());
        }
        // The int fields widen to long for bindLong. Only lastShowTime is already a long.
        stmt.bindLong(3, value.getShowCount());
        stmt.bindLong(4, value.getLastShowTime());
        stmt.bindLong(5, value.getOrderId());
        stmt.bindLong(6, value.getPageId());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recommend_data";
        return _query;
      }
    };
  }

  @Override
  protected void clearAll() {
    // acquire hands out the shared compiled statement. The release in the finally block returns it
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    // The transaction makes the delete atomic and lets it join any transaction already open on
    // this thread, such as the one in replaceAll.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void insertAll(RecommendDataEntity... datas) {
    // All entities are written in one transaction, so a failure on any one of them rolls back the
    // whole batch. Empty varargs commit nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecommendDataEntity.insert(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RecommendDataEntity> getAll() {
    final String _sql = "SELECT * FROM recommend_data";
    // The 0 means the query has no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once per query instead of per row. A missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
      final int _cursorIndexOfItemData = _cursor.getColumnIndexOrThrow("item_data");
      final int _cursorIndexOfShowCount = _cursor.getColumnIndexOrThrow("show_count");
      final int _cursorIndexOfLastShowTime = _cursor.getColumnIndexOrThrow("last_show_time");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("order_id");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("page_id");
      // Presizes the list to the row count. An empty table yields an empty list, never null.
      final List<RecommendDataEntity> _result = new ArrayList<RecommendDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecommendDataEntity _item;
        _item = new RecommendDataEntity();
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final String _tmpItemData;
        _tmpItemData = _cursor.getString(_cursorIndexOfItemData);
        _item.setItemData(_tmpItemData);
        final int _tmpShowCount;
        _tmpShowCount = _cursor.getInt(_cursorIndexOfShowCount);
        _item.setShowCount(_tmpShowCount);
        final long _tmpLastShowTime;
        _tmpLastShowTime = _cursor.getLong(_cursorIndexOfLastShowTime);
        _item.setLastShowTime(_tmpLastShowTime);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final int _tmpPageId;
        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
        _item.setPageId(_tmpPageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query back to Room's pool happen whether mapping
      // succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecommendDataEntity> getWithPage() {
    // Rows with page_id of 0 or below are left out. Otherwise this is the same as getAll.
    final String _sql = "SELECT * FROM recommend_data WHERE page_id > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
      final int _cursorIndexOfItemData = _cursor.getColumnIndexOrThrow("item_data");
      final int _cursorIndexOfShowCount = _cursor.getColumnIndexOrThrow("show_count");
      final int _cursorIndexOfLastShowTime = _cursor.getColumnIndexOrThrow("last_show_time");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("order_id");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("page_id");
      final List<RecommendDataEntity> _result = new ArrayList<RecommendDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecommendDataEntity _item;
        _item = new RecommendDataEntity();
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final String _tmpItemData;
        _tmpItemData = _cursor.getString(_cursorIndexOfItemData);
        _item.setItemData(_tmpItemData);
        final int _tmpShowCount;
        _tmpShowCount = _cursor.getInt(_cursorIndexOfShowCount);
        _item.setShowCount(_tmpShowCount);
        final long _tmpLastShowTime;
        _tmpLastShowTime = _cursor.getLong(_cursorIndexOfLastShowTime);
        _item.setLastShowTime(_tmpLastShowTime);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final int _tmpPageId;
        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
        _item.setPageId(_tmpPageId);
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
    // Keeps paged rows shown fewer than 3 times, sorted by page, then show count, then order.
    // Example: (page 1, shows 2, order 5), (page 1, shows 0, order 9), (page 2, shows 0, order 1),
    // (page 0, shows 0) and (page 1, shows 3) come back as (1,0,9), (1,2,5), (2,0,1).
    final String _sql = "SELECT * FROM recommend_data WHERE page_id > 0 AND show_count < 3 ORDER BY page_id ASC, show_count ASC, order_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
      final int _cursorIndexOfItemData = _cursor.getColumnIndexOrThrow("item_data");
      final int _cursorIndexOfShowCount = _cursor.getColumnIndexOrThrow("show_count");
      final int _cursorIndexOfLastShowTime = _cursor.getColumnIndexOrThrow("last_show_time");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("order_id");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("page_id");
      final List<RecommendDataEntity> _result = new ArrayList<RecommendDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecommendDataEntity _item;
        _item = new RecommendDataEntity();
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final String _tmpItemData;
        _tmpItemData = _cursor.getString(_cursorIndexOfItemData);
        _item.setItemData(_tmpItemData);
        final int _tmpShowCount;
        _tmpShowCount = _cursor.getInt(_cursorIndexOfShowCount);
        _item.setShowCount(_tmpShowCount);
        final long _tmpLastShowTime;
        _tmpLastShowTime = _cursor.getLong(_cursorIndexOfLastShowTime);
        _item.setLastShowTime(_tmpLastShowTime);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final int _tmpPageId;
        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
        _item.setPageId(_tmpPageId);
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
    // A null itemId binds SQL NULL. Because item_id = NULL is never true in SQL, the query then
    // matches no row and the method returns null.
    if (itemId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, itemId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
      final int _cursorIndexOfItemData = _cursor.getColumnIndexOrThrow("item_data");
      final int _cursorIndexOfShowCount = _cursor.getColumnIndexOrThrow("show_count");
      final int _cursorIndexOfLastShowTime = _cursor.getColumnIndexOrThrow("last_show_time");
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("order_id");
      final int _cursorIndexOfPageId = _cursor.getColumnIndexOrThrow("page_id");
      final RecommendDataEntity _result;
      // Only the first row is read. item_id is the primary key, so at most one row can match.
      if(_cursor.moveToFirst()) {
        _result = new RecommendDataEntity();
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        _result.setItemId(_tmpItemId);
        final String _tmpItemData;
        _tmpItemData = _cursor.getString(_cursorIndexOfItemData);
        _result.setItemData(_tmpItemData);
        final int _tmpShowCount;
        _tmpShowCount = _cursor.getInt(_cursorIndexOfShowCount);
        _result.setShowCount(_tmpShowCount);
        final long _tmpLastShowTime;
        _tmpLastShowTime = _cursor.getLong(_cursorIndexOfLastShowTime);
        _result.setLastShowTime(_tmpLastShowTime);
        final int _tmpOrderId;
        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final int _tmpPageId;
        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
        _result.setPageId(_tmpPageId);
      } else {
        // Callers must handle null when no row has this item_id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void replaceAll(List<RecommendDataEntity> data) {
    // Whatever writes the superclass's replaceAll makes on this thread commit together or roll
    // back together, because nested beginTransaction calls join this outer transaction.
    __db.beginTransaction();
    try {
      super.replaceAll(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
