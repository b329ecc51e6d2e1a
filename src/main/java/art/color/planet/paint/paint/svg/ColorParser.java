package art.color.planet.paint.paint.svg;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;

import androidx.core.content.ContextCompat;

import art.color.planet.paint.by.number.game.puzzle.free.R;
import com.calvara.app.context.BaseApplication;

public class ColorParser {

    /**
     * Sums the rectangles the region iterator yields. Example: a 10x5 and a 3x4 rectangle give 62.
     */
    public static float getRegionArea(Region ptRegion) {
        RegionIterator regionIterator = new RegionIterator(ptRegion);
        Rect r = new Rect();
        float area = 0;
        while (regionIterator.next(r)) {
            area = area + r.width() * r.height();
        }
        return area;
    }

    /**
     * Returns a point meant to lie inside the region. The bounds centre is used when it is inside.
     * Otherwise the search tries left, up, right and down at growing distances and returns the
     * middle of the first inside run it finds.
     */
    public static Point findCenterPoint(Region region) {
        Rect rect = region.getBounds();
        int cx = rect.centerX();
        int cy = rect.centerY();
        if (region.contains(cx, cy)) {
            return new Point(cx, cy);
        }

        int x, y, diffX, diffY, length, xp, yp;

        length = 1;
        diffX = 0;
        diffY = 0;

        // length stays below min(cx, cy), so left and up probes never reach negative coordinates.
        while (length < Math.min(cx, cy)) { // bound the search distance
            diffX = -1;
            diffY = 0;

            if (isInsideRegion(length, cx, cy, diffX, diffY, region)) {
                // found a point within the region => extend it :

                break;
            }

            diffX = 0;
            diffY = -1;

            if (isInsideRegion(length, cx, cy, diffX, diffY, region)) {
                // found a point within the region => extend it :

                break;
            }

            diffX = 1;
            diffY = 0;

            if (isInsideRegion(length, cx, cy, diffX, diffY, region)) {
                // found a point within the region => extend it :

                break;
            }

            diffX = 0;
            diffY = 1;

            if (isInsideRegion(length, cx, cy, diffX, diffY, region)) {
                // found a point within the region => extend it :

                break;
            }

            length++;
        }

        // This holds only when the search loop found nothing, including when min(cx, cy) <= 1.
        if (length >= Math.min(cx, cy)) {
            return new Point(cx, cy);
        }

        // first point of the run inside the region in the found direction:
        x = cx + (diffX * length);
        y = cy + (diffY * length);

        // walk on in the same direction while still inside the region:
        while (length < Math.min(cx, cy) && (isInsideRegion(length, cx, cy, diffX, diffY, region))) {
            length++;
        }

        // Ends at the first probe outside the region, or at the search limit.
        xp = cx + (diffX * length);
        yp = cy + (diffY * length);

        // Example: cx=50 with the run found to the right from length 3 up to 12 gives x=53, xp=62
        // and returns x=57 (integer division).
        return new Point(((x + xp) / 2), ((y + yp) / 2));

    }

    private static boolean isInsideRegion(int length, int cx, int cy, int diffX, int diffY, Region region) {
        int x = cx + (diffX * length); // new x to check
        int y = cy + (diffY * length); // new y to check
        return (region.contains(x, y));
    }

    public static int getBackgroundColor(String name) {
        // Matches only the exact string "OIL". A null name gets the default colour.
        if ("OIL".equals(name)) {
            return ContextCompat.getColor(BaseApplication.getInstance(), R.color.svg_background_oil);
        } else {
            return ContextCompat.getColor(BaseApplication.getInstance(), R.color.svg_background);
        }
    }
}
