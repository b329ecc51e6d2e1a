/*
 * Pairs a page title with the list of PaintWorkItems shown on that page; the list reference is
 * kept as given, so later edits to it by the caller are visible through getPagerData.
 */
package art.color.planet.paint.ui.adapter;

import java.io.Serializable;
import java.util.List;

public class MyArtPagerItem implements Serializable {
    private String titleName;
    private List<PaintWorkItem> pagerData;

    public MyArtPagerItem(String titleName, List<PaintWorkItem> pagerData) {
        this.titleName = titleName;
        this.pagerData = pagerData;
    }

    public List<PaintWorkItem> getPagerData() {
        return pagerData;
    }

    public String getTitleName() {
        return titleName;
    }
}
