/*
 * Room data access for the channel_data table: it reads rows in order_id order, upserts, and
 * deletes all rows or a single channel. replaceAll swaps the whole table inside one transaction.
 */
package art.color.planet.paint.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import art.color.planet.paint.db.entity.ChannelDataEntity;

import java.util.List;

@Dao
public abstract class ChannelDataDao {
    @Query("SELECT * FROM channel_data ORDER BY order_id ASC")
    public abstract List<ChannelDataEntity> getAllChannels();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertChannels(ChannelDataEntity... channels);

    @Query("DELETE FROM channel_data")
    protected abstract void clearAll();

    @Query("DELETE FROM channel_data WHERE channel_id = :channelId")
    public abstract void deleteByChannelId(String channelId);

    @Transaction
    public void replaceAll(List<ChannelDataEntity> channels) {
        // The clear comes first so that channels missing from the new list disappear; REPLACE
        // alone would keep stale rows. An empty list therefore leaves the table empty.
        clearAll();
        insertChannels(channels.toArray(new ChannelDataEntity[0]));
    }
}
