/*
 * Room entity for one row of the paint_list_data table, holding a paint item's URLs, flags, custom
 * thumbnails and recommendation info as stored for one channel. Rows are built from a network
 * PaintItem through the ignored constructor, while Room reads and fills them through the
 * no-argument constructor and the getters and setters.
 */
package art.color.planet.paint.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import art.color.planet.paint.request.bean.PaintItem;
import art.color.planet.paint.request.bean.PaintRecommendInfo;

import java.util.List;

/**
 * The key is the pair of item and channel, so the same item may be stored once for each channel,
 * and both key columns must be non-null.
 */
@Entity(primaryKeys = {"item_id", "channel_id"}, tableName = "paint_list_data")
public class PaintListDataEntity {
    @NonNull
    @ColumnInfo(name = "item_id")
    private String itemId;
    /**
     * 同一item_id的记录可能对应不同的channel
     */
    @NonNull
    @ColumnInfo(name = "channel_id")
    private String channelId;
    @ColumnInfo(name = "url")
    private String url;
    @ColumnInfo(name = "thumb_url")
    private String thumbUrl;
    @ColumnInfo(name = "is_new")
    private int isNew;
    /**
     * 自定义缩略图
     */
    @ColumnInfo(name = "custom_thumbnails")
    private List<String> customThumbnails;

    @ColumnInfo(name = "image_type")
    private String imageType;

    @ColumnInfo(name = "is_lock")
    private boolean isLock;

    @ColumnInfo(name = "guess_box")
    private boolean isGuessBox;

    // Like the thumbnail list, this object column needs a registered type converter, and it is a
    // public field while the other columns are private with accessors.
    @ColumnInfo(name = "recom_info")
    public PaintRecommendInfo recomInfo;


    // Room builds rows with this constructor and then fills each column through the setters, since
    // the other constructor is marked to be ignored.
    public PaintListDataEntity() {
    }

    // Copies each column from the item and takes the channel from the argument; the thumbnail list
    // and recommendation info are assigned by reference, so later changes to those objects on
    // paintItem show up in this entity too.
    @Ignore
    public PaintListDataEntity(@NonNull PaintItem paintItem, @NonNull String channelId) {
        this.itemId = paintItem.itemId;
        this.url = paintItem.url;
        this.thumbUrl = paintItem.thumbUrl;
        this.customThumbnails = paintItem.customThumbnails;
        this.isNew = paintItem.isNew;
        this.channelId = channelId;
        this.imageType = paintItem.imageType;
        this.isLock = paintItem.isLock;
        this.isGuessBox = paintItem.isGuessBox;
        this.recomInfo = paintItem.recomInfo;
    }

    @NonNull
    public String getItemId() {
        return itemId;
    }

    public void setItemId(@NonNull String itemId) {
        this.itemId = itemId;
    }

    @NonNull
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(@NonNull String channelId) {
        this.channelId = channelId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public List<String> getCustomThumbnails() {
        return customThumbnails;
    }

    public void setCustomThumbnails(List<String> customThumbnails) {
        this.customThumbnails = customThumbnails;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public boolean getIsLock() {
        return isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    public boolean isGuessBox() {
        return isGuessBox;
    }

    public void setGuessBox(boolean guessBox) {
        isGuessBox = guessBox;
    }

    public PaintRecommendInfo getRecomInfo() {
        return recomInfo;
    }

    public void setRecomInfo(PaintRecommendInfo recomInfo) {
        this.recomInfo = recomInfo;
    }

    @Override
    public String toString() {
        // Lists every column, key fields first, with string values in single quotes.
        return "PaintListDataEntity{" +
                "itemId='" + itemId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", url='" + url + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", isNew=" + isNew +
                ", customThumbnails=" + customThumbnails +
                ", imageType='" + imageType + '\'' +
                ", isLock=" + isLock +
                ", isGuessBox=" + isGuessBox +
                ", recomInfo=" + recomInfo +
                '}';
    }
}
