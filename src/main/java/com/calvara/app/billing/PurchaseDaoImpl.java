/*
 * Implements PurchaseDao against a RoomDatabase by turning PurchaseEntity objects into rows of the
 * purchase table and back. Writes go through two adapters built once in the constructor: one binds
 * all five columns for an insert-or-replace, and the other binds only sku for a delete. Each write
 * runs in its own transaction. The purchase and products columns hold blobs made by
 * PurchaseTypeConverters, and the two flags are stored as integers.
 */
package com.calvara.app.billing;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseDaoImpl extends PurchaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPurchaseEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPurchaseEntity;

  public PurchaseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in this SQL fixes the bind indexes below: 1 sku, 2 purchase, 3 products, 4
    // acknowledged, 5 valid. Changing one side means changing the other.
    this.__insertionAdapterOfPurchaseEntity = new EntityInsertionAdapter<PurchaseEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `purchase`(`sku`,`purchase`,`products`,`acknowledged`,`valid`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseEntity value) {
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
        // A null blob from the converter is stored as SQL NULL, so getAll later hands null to
        // decodePurchase for that row.
        final byte[] _tmp = PurchaseTypeConverters.encodePurchase(value.getPurchase());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, _tmp);
        }
        final byte[] _tmp_1 = PurchaseTypeConverters.encodeInfo(value.getProducts());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp_1);
        }
        final int _tmp_2;
        // Booleans become integers: acknowledged true is stored as 1 and false as 0.
        _tmp_2 = value.isAcknowledged() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isValid() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
      }
    };
    // Deletion matches on sku alone, so the other fields of the passed entity play no part.
    this.__deletionAdapterOfPurchaseEntity = new EntityDeletionOrUpdateAdapter<PurchaseEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `purchase` WHERE `sku` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseEntity value) {
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
      }
    };
  }

  @Override
  void delete(PurchaseEntity purchase) {
    // This order commits the write. If handle throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the transaction back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfPurchaseEntity.handle(purchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insert(PurchaseEntity purchase) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPurchaseEntity.insert(purchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<PurchaseEntity> getAll() {
    final String _sql = "SELECT * FROM purchase";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column instead of reading the wrong one.
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfPurchase = _cursor.getColumnIndexOrThrow("purchase");
      final int _cursorIndexOfProducts = _cursor.getColumnIndexOrThrow("products");
      final int _cursorIndexOfAcknowledged = _cursor.getColumnIndexOrThrow("acknowledged");
      final int _cursorIndexOfValid = _cursor.getColumnIndexOrThrow("valid");
      final List<PurchaseEntity> _result = new ArrayList<PurchaseEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PurchaseEntity _item;
        _item = new PurchaseEntity();
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        _item.setSku(_tmpSku);
        final com.android.billingclient.api.Purchase _tmpPurchase;
        final byte[] _tmp;
        _tmp = _cursor.getBlob(_cursorIndexOfPurchase);
        _tmpPurchase = PurchaseTypeConverters.decodePurchase(_tmp);
        _item.setPurchase(_tmpPurchase);
        final Products _tmpProducts;
        final byte[] _tmp_1;
        _tmp_1 = _cursor.getBlob(_cursorIndexOfProducts);
        _tmpProducts = PurchaseTypeConverters.decodeInfo(_tmp_1);
        _item.setProducts(_tmpProducts);
        final boolean _tmpAcknowledged;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAcknowledged);
        // Any nonzero stored value reads back as true, so a row holding 2 still yields
        // acknowledged true.
        _tmpAcknowledged = _tmp_2 != 0;
        _item.setAcknowledged(_tmpAcknowledged);
        final boolean _tmpValid;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfValid);
        _tmpValid = _tmp_3 != 0;
        _item.setValid(_tmpValid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally also happens when a
      // decode step throws.
      _cursor.close();
      _statement.release();
    }
  }
}
