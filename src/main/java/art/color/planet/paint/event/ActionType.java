/*
 * Lists event kinds as protobuf lite enum constants, each carrying the wire number that getNumber
 * returns; numbers 3 and 5 to 8 are unused, and UNRECOGNIZED carries -1 rather than a wire value.
 */
package art.color.planet.paint.event;

import com.google.protobuf.Internal;

public enum ActionType implements Internal.EnumLite {
    UNKNOWN(0),
    BEGIN(1),
    COMPLETE(2),
    SHOW(4),
    RECOMMEND_SIMILARITY_SHOW(9),
    RECOMMEND_SIMILARITY_BEGIN(10),
    RECOMMEND_SIMILARITY_DISLIKE(11),
    RECOMMEND_SIMILARITY_COMPLETE(12),
    LIKE_CLICK(13),
    CHANNEL_CLICK(14),
    ASSET_CHANGE(15),
    FAVORITE(16),
    UNFAVORITE(17),
    HINT(18),
    SHARE(19),
    SAVE(20),
    UNRECOGNIZED(-1);
    
    private final int number;

    ActionType(int number) {
        this.number = number;
    }

    public final int getNumber() {
        return this.number;
    }
}
