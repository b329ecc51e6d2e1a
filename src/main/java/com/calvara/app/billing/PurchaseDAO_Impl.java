/*
 * Room implementation of PurchaseDao for the purchase table: an sku column, purchase and products
 * blobs, and acknowledged and valid flags. Writes go through an insertion adapter using INSERT OR
 * REPLACE and a deletion adapter matching on sku, each inside its own transaction. getAll reads
 * every row and rebuilds PurchaseEntity objects, turning the blobs back into objects with
 * BillingDataConverter.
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

public final class PurchaseDAO_Impl extends PurchaseDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfPurchaseEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPurchaseEntity;

  public PurchaseDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchaseEntity = new EntityInsertionAdapter<PurchaseEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `purchase`(`sku`,`purchase`,`products`,`acknowledged`,`valid`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PurchaseEntity value) {
        // Positions 1 to 5 follow the column order in the INSERT text; a null sku is bound as SQL
        // NULL.
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
        // A null Purchase is stored as a zero-length blob, not NULL, because toBytes encodes it as
        // empty text.
        final byte[] _tmp = BillingDataConverter.toBytes(value.getPurchase());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, _tmp);
        }
        final byte[] _tmp_1 = BillingDataConverter.toBytes(value.getProducts());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp_1);
        }
        // SQLite has no boolean type, so flags are stored as 1 or 0 and read back as true for any
        // non-zero value.
        final int _tmp_2 = value.isAcknowledged() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3 = value.isValid() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
      }
    };
    this.__deletionAdapterOfPurchaseEntity = new EntityDeletionOrUpdateAdapter<PurchaseEntity>(__db) {
      @Override
      public String createQuery() {
        // Only sku is matched, so deleting removes the rows with that sku whatever their other
        // fields hold.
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
  void insert(PurchaseEntity data) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPurchaseEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void delete(PurchaseEntity data) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPurchaseEntity.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  List<PurchaseEntity> getAll() {
    final String _sql = "SELECT * FROM purchase";
    // The query takes no bind arguments; the pooled statement and the cursor are released in the
    // finally block even if conversion throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized to the row count; an empty table gives an empty list.
      final List<PurchaseEntity> _result = new ArrayList<PurchaseEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PurchaseEntity _item;
        _item = __entityCursorConverter_comCalvaraAppBillingPurchaseEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private PurchaseEntity __entityCursorConverter_comCalvaraAppBillingPurchaseEntity(
      Cursor cursor) {
    final int cursorIndexOfSku = cursor.getColumnIndex("sku");
    final int cursorIndexOfPurchase = cursor.getColumnIndex("purchase");
    final int cursorIndexOfProducts = cursor.getColumnIndex("products");
    final int cursorIndexOfAcknowledged = cursor.getColumnIndex("acknowledged");
    final int cursorIndexOfValid = cursor.getColumnIndex("valid");
    final PurchaseEntity obj = new PurchaseEntity();
    // A column missing from the result has index -1 and is skipped, leaving that field at the new
    // entity's default.
    if (cursorIndexOfSku != -1) {
      java.lang.String tmpSku;
      tmpSku = cursor.getString(cursorIndexOfSku);
      obj.setSku(tmpSku);
    }
    if (cursorIndexOfPurchase != -1) {
      java.lang.Object tmpPurchase;
      final byte[] _tmp;
      _tmp = cursor.getBlob(cursorIndexOfPurchase);
      // An empty blob decodes to empty text and so to a null Purchase; likewise an empty products
      // blob gives null Products.
      tmpPurchase = BillingDataConverter.toPurchase(_tmp);
      obj.setPurchase((com.android.billingclient.api.Purchase)tmpPurchase);
    }
    if (cursorIndexOfProducts != -1) {
      java.lang.Object tmpProducts;
      final byte[] _tmp_1;
      _tmp_1 = cursor.getBlob(cursorIndexOfProducts);
      tmpProducts = BillingDataConverter.toProducts(_tmp_1);
      obj.setProducts((com.calvara.app.billing.Products)tmpProducts);
    }
    if (cursorIndexOfAcknowledged != -1) {
      boolean tmpAcknowledged;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(cursorIndexOfAcknowledged);
      tmpAcknowledged = _tmp_2 != 0;
      obj.setAcknowledged(tmpAcknowledged);
    }
    if (cursorIndexOfValid != -1) {
      boolean tmpValid;
      final int _tmp_3;
      _tmp_3 = cursor.getInt(cursorIndexOfValid);
      tmpValid = _tmp_3 != 0;
      obj.setValid(tmpValid);
    }
    return obj;
  }
}
