/*
 * Holds one palette entry: its color index, label text, display style and counts. paintCount is
 * the real painted count and showCount is what the view currently shows, so isNeedRefreshProgress
 * and syncProgress let a view spot and close the gap.
 */
package art.color.planet.paint.paint.colors;

public class BrushItemData {

    int style;
    /**
     * A style steps from DEFAULT to SELECT_START to SELECTED, and from FINISH_START to FINISHED.
     */
    static final int STYLE_DEFAULT = 0x00;
    static final int STYLE_SELECT_START = 0x01;
    static final int STYLE_SELECTED = 0x02;
    static final int STYLE_FINISH_START = 0x03;
    static final int STYLE_FINISHED = 0x04;

    int color;
    String numberText;
    boolean showNumberText;
    int totalCount;
    int paintCount;
    int showCount;

     /**
      * paintCount and showCount start equal, so a new item reports no pending progress.
      */
     BrushItemData(int color1, String numberText1, boolean showNumberText1, int style1,int totalCount, int colorTotalPaintedCount) {
         color=color1;
         numberText=numberText1;
         showNumberText=showNumberText1;
         style=style1;
         this.totalCount=totalCount;
         paintCount =colorTotalPaintedCount;
         showCount= colorTotalPaintedCount;
    }

     boolean isNeedRefreshProgress() {
        return showCount!= paintCount;
    }

     void syncProgress() {
        showCount= paintCount;
    }
}
