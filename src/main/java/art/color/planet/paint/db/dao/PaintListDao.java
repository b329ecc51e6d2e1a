/*
 * Reads, writes and replaces rows of paint_list_data grouped by channel_id; inserts use the
 * REPLACE conflict strategy, and replaceAll combines a delete and an insert in one transaction.
 */
package art.color.planet.paint.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import art.color.planet.paint.db.entity.PaintDataEntity2;

import java.util.List;

@Dao
public abstract class PaintListDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertAll(List<PaintDataEntity2> paints);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertArray(PaintDataEntity2... paints);

  @Transaction
  public void replaceAll(List<PaintDataEntity2> paints) {
    // An empty list does nothing. Otherwise only the first element's channel is cleared before
    // every element is inserted, so elements from other channels are added without their old rows
    // being removed.
    if (paints.size() > 0) {
      deleteByChannel(paints.get(0).getChannelId());
      insertArray(paints.toArray(new PaintDataEntity2[0]));
    }
  }

  @Query("SELECT * FROM paint_list_data WHERE channel_id = :channelId")
  public abstract List<PaintDataEntity2> getByChannel(String channelId);

  @Query("DELETE FROM paint_list_data WHERE channel_id = :channelId")
  public abstract void deleteByChannel(String channelId);
}
