/*
 * Serializable Gson bean for one paintable picture: its image and thumbnail URLs, id, flags and
 * recommendation details. It is built either by Gson from a response or from a stored
 * PaintListDataEntity through the copying constructor.
 */
package art.color.planet.paint.request.bean;

import art.color.planet.paint.db.entity.PaintListDataEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaintItem implements Serializable {

    public static final String PAINT_IMAGETYPE_OIL = "OIL";//普通油彩图片，5色/7色
    public static final String PAINT_IMAGETYPE_VEC = "VEC";//vector图片，5色/7色

    @SerializedName("url")
    public String url;//图片 example:http://xx.xxx.jpg
    @SerializedName("item_id")
    public String itemId;//图片id example:xx
    @SerializedName("thumb_url")
    public String thumbUrl;//图片缩略图 example:http://xx.xxx.jpg
    @SerializedName("is_new")
    public int isNew;
    @SerializedName("custom_thumbnails")
    public List<String> customThumbnails;
    @SerializedName("image_type")
    public String imageType;
    @SerializedName("is_lock")
    public boolean isLock;//是否被服务器锁定
    @SerializedName("guess_box")
    public boolean isGuessBox;//是否是猜谜的素材
    @SerializedName("recom_source")
    public String recomSource;
    @SerializedName("recom_info")
    public PaintRecommendInfo recomInfo;


    /**
     * No-argument constructor, through which Gson can create the object before setting fields.
     */
    public PaintItem() {
    }

    /**
     * Copies each field from the entity except recomSource, which stays null. The thumbnail list
     * and recommendation info are assigned exactly as the entity's getters return them. A null
     * entity throws NullPointerException at the first getter.
     */
    public PaintItem(PaintListDataEntity entity) {
        url = entity.getUrl();
        itemId = entity.getItemId();
        thumbUrl = entity.getThumbUrl();
        isNew = entity.getIsNew();
        customThumbnails = entity.getCustomThumbnails();
        imageType = entity.getImageType();
        isLock = entity.getIsLock();
        isGuessBox = entity.isGuessBox();
        recomInfo = entity.getRecomInfo();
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
                ", isGuessBox=" + isGuessBox +
                ", recomSource='" + recomSource + '\'' +
                ", recomInfo=" + recomInfo +
                '}';
    }
}
