/*
 * Holds one recommended item per item_id in recommend_data, with the item's payload as an opaque
 * string and the counters RecommendDataDaoImpl reads and writes field by field. show_count,
 * page_id and order_id drive the DAO's filtering and sorting: paged reads need page_id above 0,
 * active reads also need fewer than 3 shows, and results sort by page, show count, then order.
 */
package art.color.planet.paint.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "recommend_data")
public class RecommendDataEntity {

  /**
   * This is the primary key, so inserting an entity with an existing itemId replaces that row.
   */
  @NonNull
  @PrimaryKey
  @ColumnInfo(name = "item_id")
  private String itemId;

  @ColumnInfo(name = "item_data")
  private String itemData;

  /**
   * Once this reaches 3, getPagedActive stops returning the row.
   */
  @ColumnInfo(name = "show_count")
  private int showCount;

  @ColumnInfo(name = "last_show_time")
  private long lastShowTime;

  /**
   * This is the last sort key in getPagedActive and breaks ties within the same page and show
   * count.
   */
  @ColumnInfo(name = "order_id")
  private int orderId;

  /**
   * Rows with 0 or a negative value are left out of getWithPage and getPagedActive.
   */
  @ColumnInfo(name = "page_id")
  private int pageId;

  public String getItemData() {
    return itemData;
  }

  @NonNull
  public String getItemId() {
    return itemId;
  }

  public long getLastShowTime() {
    return lastShowTime;
  }

  public int getOrderId() {
    return orderId;
  }

  public int getPageId() {
    return pageId;
  }

  public int getShowCount() {
    return showCount;
  }

  public void setItemData(String itemData) {
    this.itemData = itemData;
  }

  public void setItemId(@NonNull String itemId) {
    this.itemId = itemId;
  }

  public void setLastShowTime(long lastShowTime) {
    this.lastShowTime = lastShowTime;
  }

  public void setOrderId(int orderId) {
    this.orderId = orderId;
  }

  public void setPageId(int pageId) {
    this.pageId = pageId;
  }

  public void setShowCount(int showCount) {
    this.showCount = showCount;
  }

  @Override
  public String toString() {
    return "RecommendDataEntity{" +
        "itemId='" + itemId + '\'' +
        ", itemData='" + itemData + '\'' +
        ", showCount=" + showCount +
        ", lastShowTime=" + lastShowTime +
        ", orderId=" + orderId +
        ", pageId=" + pageId +
        '}';
  }
}
