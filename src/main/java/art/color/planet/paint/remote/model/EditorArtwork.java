/*
 * Serializable model of one artwork item, deserialized by Gson or copied from a stored
 * PaintDataEntity2. It carries the image and thumbnail URLs, the id, a new flag, extra thumbnails,
 * the image type, a lock flag and recommendation details. The copy constructor lets stored rows
 * travel through the same code paths as network items.
 */
package art.color.planet.paint.remote.model;

import art.color.planet.paint.db.entity.PaintDataEntity2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EditorArtwork implements Serializable {

    @SerializedName("url")
    public String url;

    @SerializedName("item_id")
    public String itemId;

    @SerializedName("thumb_url")
    public String thumbUrl;


    @SerializedName("is_new")
    public int isNew;

    @SerializedName(value = "custom_thumbnails")
    public List<String> customThumbnails;

    @SerializedName(value = "image_type")
    public String imageType;

    @SerializedName(value = "is_lock")
    public boolean isLock;

    @SerializedName("recom_source")
    public String recomSource;

    @SerializedName("recom_info")
    public PaintRecommendInfo recomInfo;


    /**
     * Gson and Java serialization use this empty constructor before filling fields.
     */
    public EditorArtwork() {
    }


    @Override
    public String toString() {
        return "PaintItem{" +
                "url='" + url + '\'' +
                ", itemId='" + itemId + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", isNew=" + isNew +

                ", customThumbnails=" + customThumbnails +

                ", imageType='" + imageType + '\'' +

                ", isLock=" + isLock +

                ", recomSource='" + recomSource + '\'' +
                ", recomInfo='" + recomInfo + '\'' +
                '}';
    }

    /**
     * Copies every field from the stored entity except recomSource, which is left null here.
     */
    public EditorArtwork(PaintDataEntity2 daily) {
        url = daily.getUrl();
        itemId = daily.getItemId();
        thumbUrl = daily.getThumbUrl();
        isNew = daily.getIsNew();
        customThumbnails = daily.getCustomThumbnails();
        imageType = daily.getImageType();
        isLock = daily.isLock();
        recomInfo = daily.getRecomInfo();
    }

}
