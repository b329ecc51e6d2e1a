/*
 * Room data access for paint_list_data rows grouped by channel_id: it reads one channel, upserts
 * rows, and deletes a channel. replaceAll uses the channel of the first row to decide which rows
 * are deleted before the new rows are inserted.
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
public abstract class PaintListDataDao {
    @Query("SELECT * FROM paint_list_data WHERE channel_id = :channelId")
    public abstract List<PaintDataEntity2> getByChannelId(String channelId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertList(List<PaintDataEntity2> paints);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(PaintDataEntity2... paints);

    @Query("DELETE FROM paint_list_data WHERE channel_id = :channelId")
    public abstract void deleteByChannelId(String channelId);

    // Replaces the rows of the channel taken from the first item.
    @Transaction
    public void replaceAll(List<PaintDataEntity2> paints) {
        // An empty list deletes nothing, leaving the existing rows in place. Rows whose channel
        // differs from the first row are upserted without their own channel being cleared.
        if (paints.size() > 0) {
            deleteByChannelId(paints.get(0).getChannelId());
            insertAll(paints.toArray(new PaintDataEntity2[0]));
        }
    }
}
