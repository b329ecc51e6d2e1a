/*
 * Maps PaintDataEntity2 to paint_list_data rows and back. Thumbnails are stored as comma-joined
 * text, the lock flag as 1 or 0, and the recommend info as JSON through Converters. Each write
 * runs in its own transaction. replaceAll adds an outer transaction so that the channel delete and
 * the insert commit or roll back together. getByChannelId binds its single argument, walks the
 * cursor, and always closes it and releases the query.
 */
package art.color.planet.paint.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import art.color.planet.paint.db.converter.Converters;
import art.color.planet.paint.db.entity.PaintDataEntity2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PaintListDataDaoImpl extends PaintListDataDao {
    private final RoomDatabase __db;

    /**
     * Both insertList and insertAll share this adapter; they differ only in taking a list or an
     * array.
     */
    private final EntityInsertionAdapter<PaintDataEntity2> __insertionAdapterOfPaintDataEntity2;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByChannelId;

    public PaintListDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPaintDataEntity2 = new EntityInsertionAdapter<PaintDataEntity2>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `paint_list_data`(`item_id`,`channel_id`,`url`,`thumb_url`,`is_new`,`custom_thumbnails`,`image_type`,`is_lock`,`recom_info`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PaintDataEntity2 entity) {
                if (entity.getItemId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getItemId());
                }
                if (entity.getChannelId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getChannelId());
                }
                if (entity.getUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getUrl());
                }
                if (entity.getThumbUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getThumbUrl());
                }
                // is_new is stored as a number with no null branch.
                stmt.bindLong(5, entity.getIsNew());
                // A null or empty thumbnail list is stored as an empty string, which reads back as
                // an empty list.
                String _tmp = Converters.joinCsv(entity.getCustomThumbnails());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                if (entity.getImageType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getImageType());
                }
                final int _tmp_1;
                // The lock flag is stored as 1 or 0 and read back as true for any nonzero value.
                _tmp_1 = entity.isLock() ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                // A null recommend info is stored as an empty string, which jsonToRecomInfo reads
                // back as null.
                String recomInfoStr = Converters.recomInfoToJson(entity.recomInfo);
                if (recomInfoStr == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, recomInfoStr);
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

    @Override
    public void insertList(final List<PaintDataEntity2> paints) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfPaintDataEntity2.insert(paints);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final PaintDataEntity2... paints) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfPaintDataEntity2.insert(paints);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void replaceAll(List<PaintDataEntity2> paints) {
        // Without this outer transaction, the inner delete and insert would commit separately, and
        // a failed insert would leave the channel empty.
        __db.beginTransaction();
        try {
            super.replaceAll(paints);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByChannelId(final String channelId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChannelId.acquire();
        __db.beginTransaction();
        try {
            // A null channel binds NULL; channel_id = NULL matches no row, so nothing is deleted.
            if (channelId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, channelId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByChannelId.release(_stmt);
        }
    }

    @Override
    public List<PaintDataEntity2> getByChannelId(String channelId) {
        final String _sql = "SELECT * FROM paint_list_data WHERE channel_id = ?";
        // One argument slot is reserved for the channel_id placeholder, and it is bound before the
        // query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With a null channel the query matches nothing and an empty list is returned.
        if (channelId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, channelId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("item_id");
            final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumb_url");
            final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("is_new");
            final int _cursorIndexOfCustomThumbnails = _cursor.getColumnIndexOrThrow("custom_thumbnails");
            final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("image_type");
            final int _cursorIndexOfIsLock = _cursor.getColumnIndexOrThrow("is_lock");
            final int _cursorIndexOfRecomInfo = _cursor.getColumnIndexOrThrow("recom_info");
            final List<PaintDataEntity2> _result = new ArrayList<PaintDataEntity2>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PaintDataEntity2 _item;
                _item = new PaintDataEntity2();
                final String _tmpItemId;
                _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                _item.setItemId(_tmpItemId);
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                _item.setChannelId(_tmpChannelId);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpThumbUrl;
                _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
                _item.setThumbUrl(_tmpThumbUrl);
                final int _tmpIsNew;
                _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                _item.setNew(_tmpIsNew);
                final List<String> _tmpCustomThumbnails;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfCustomThumbnails);
                // For example, "a.png,b.png" gives two entries, while an empty or NULL column
                // gives an empty list.
                _tmpCustomThumbnails = Converters.splitCsv(_tmp);
                _item.setCustomThumbnails(_tmpCustomThumbnails);
                final String _tmpImageType;
                _tmpImageType = _cursor.getString(_cursorIndexOfImageType);
                _item.setImageType(_tmpImageType);
                final boolean _tmpIsLock;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsLock);
                _tmpIsLock = _tmp_1 != 0;
                _item.setLock(_tmpIsLock);
                String recomInfoStr = _cursor.getString(_cursorIndexOfRecomInfo);
                // The field is set directly rather than through a setter; malformed JSON throws
                // here and aborts the whole read.
                _item.recomInfo = Converters.jsonToRecomInfo(recomInfoStr);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when a converter throws, so the cursor and the pooled query are always
            // freed.
            _cursor.close();
            _statement.release();
        }
    }
}
