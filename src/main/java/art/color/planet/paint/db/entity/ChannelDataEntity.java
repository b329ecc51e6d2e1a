/*
 * Stores one row per channel in channel_data, keyed by channel_id. Each row holds the channel's
 * ChannelItem payload together with an order, a data version, a cursor value and a request date
 * string. Room can persist a ChannelItem field only through a type converter for that type. The
 * class is Serializable, so instances can also be passed around outside the database.
 */
package art.color.planet.paint.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import art.color.planet.paint.remote.model.ChannelItem;

import java.io.Serializable;

/**
 * 列表数据持久化到本地
 */
@Entity(
    tableName = "channel_data"
)
public class ChannelDataEntity implements Serializable {

  /**
   * 排列顺序
   */
  @ColumnInfo(name = "order_id")
  private int orderId;


  /**
   * 频道数据
   */
  @ColumnInfo(name = "channel_data")
  private ChannelItem channelData;

  /**
   * 频道ID
   */
  @NonNull
  @PrimaryKey
  @ColumnInfo(name = "channel_id")
  private String channelId;


  /**
   * 数据版本
   */
  @ColumnInfo(name = "data_version_code")
  private long dataVersionCode;


  /**
   * A plain long column named cursor that the entity stores and returns unchanged. It is not an
   * android.database.Cursor.
   */
  @ColumnInfo(name = "cursor")
  private long cursor;

  /**
   * 请求日期
   */
  @ColumnInfo(name = "request_date")
  private String requestDate;

  public ChannelItem getChannelData() {
    return channelData;
  }

  /**
   * Never null, because channel_id is the primary key.
   */
  @NonNull
  public String getChannelId() {
    return channelId;
  }

  public long getCursor() {
    return cursor;
  }


  public long getDataVersionCode() {
    return dataVersionCode;
  }

  public int getOrderId() {
    return orderId;
  }

  public String getRequestDate() {
    return requestDate;
  }

  /**
   * Stores the reference as given. Room persists it through the ChannelItem converter.
   */
  public void setChannelData(ChannelItem channelData) {
    this.channelData = channelData;
  }


  public void setChannelId(@NonNull String channelId) {
    this.channelId = channelId;
  }

  public void setCursor(long cursor) {
    this.cursor = cursor;
  }

  public void setDataVersionCode(long dataVersionCode) {
    this.dataVersionCode = dataVersionCode;
  }

  public void setOrderId(int orderId) {
    this.orderId = orderId;
  }

  public void setRequestDate(String requestDate) {
    this.requestDate = requestDate;
  }

  /**
   * channelData is printed through its own toString.
   */
  @Override
  public String toString() {
    return "ChannelDataEntity{" +
        "channelId='" + channelId + '\'' +
        ", channelData=" + channelData +
        ", dataVersionCode=" + dataVersionCode +
        ", cursor=" + cursor +
        ", orderId=" + orderId +
        ", requestDate='" + requestDate + '\'' +
        '}';
  }
}
