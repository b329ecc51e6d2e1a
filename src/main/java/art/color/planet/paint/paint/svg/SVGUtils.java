/*
 * Geometry helpers for Android Regions, plus background colour choices. calculateArea sums the
 * rectangles a RegionIterator yields. findInnerPointWithRegion probes outward from the bounds
 * centre through isContain to find a point inside the region.
 */
package art.color.planet.paint.paint.svg;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;

public class SVGUtils {
    private static final String TAG = "SVGUtils";

    public static float calculateArea(Region region) {
        RegionIterator iterator = new RegionIterator(region);
        Rect rect = new Rect();
        float area = 0F;
        // The iterator yields non-overlapping rectangles, so their widths times heights add up to
        // the region's area. For example, rectangles of 10x5 and 4x4 give 66.
        while (iterator.next(rect)) {
            area += rect.width() * rect.height();
        }
        return area;
    }


    /**
     * Returns the bounds centre if it lies inside the region. Otherwise it probes outward from the
     * centre, trying left, up, right and down at each distance. It then walks along the first
     * direction that hits and returns the midpoint of that inside run. When no direction hits, it
     * returns the bounds centre.
     */
    public static Point findInnerPointWithRegion(Region region) {


        Rect bounds = region.getBounds();

        int centerX = bounds.centerX();
        int centerY = bounds.centerY();


        if (region.contains(centerX, centerY)) {
            return new Point(centerX, centerY);
        }


        int minMove = 1;
        int xDirection = 0;
        int yDirection = 0;
        while (true) {
            //向左边
            if (minMove >= Math.min(centerX, centerY)) {
                break;
            }

            // Directions are checked in a fixed order at each distance, so a tie between
            // directions is settled as left, then up, then right, then down.
            if (isContain(minMove, centerX, centerY, -1, 0, region)) {
                xDirection = -1;
                yDirection = 0;
                break;
            }

            if (isContain(minMove, centerX, centerY, 0, -1, region)) {
                xDirection = 0;
                yDirection = -1;
                break;
            }

            if (isContain(minMove, centerX, centerY, 1, 0, region)) {
                xDirection = 1;
                yDirection = 0;
                break;
            }

            if (isContain(minMove, centerX, centerY, 0, 1, region)) {
                xDirection = 0;
                yDirection = 1;
                break;
            }
            minMove++;
        }


        // Both directions stay zero only when the loop ended at the distance limit without a hit.
        if (xDirection == 0 && yDirection == 0) {
            return new Point(centerX, centerY);
        }
        int startX = centerX + xDirection * minMove;
        int startY = centerY + yDirection * minMove;
        // endX holds a distance from the centre here and becomes an x coordinate at the conversion
        // below.
        int endX = minMove;
        // For example, take a centre of (50, 50) that is outside, with left inside from distance 3
        // through 7. The start is (47, 50), the walk stops at distance 8 and the end becomes (42,
        // 50).
        while (endX < Math.min(centerX, centerY) && isContain(endX, centerX, centerY, xDirection, yDirection, region)) {
            endX++;
        }
        int endY = centerY + yDirection * endX;
        endX = centerX + xDirection * endX;

        // Integer division gives a midpoint of (44, 50) for that example.
        startX = (startX + endX) / 2;
        startY = (startY + endY) / 2;

        return new Point(startX, startY);
    }

    public static int getSvgBackgroundColor(String gameName) {


        // Only the exact, case-sensitive string "OIL" gets white; anything else, including null,
        // gets black.
        if ("OIL".equals(gameName)) {
            return Color.WHITE;
        }

        return Color.BLACK;
    }

    private static boolean isContain(int spacing, int centerX, int centerY, int xDiretion, int yDiretion, Region region) {
        int checkX = centerX + spacing * xDiretion;
        int checkY = centerY + spacing * yDiretion;
        return region.contains(checkX, checkY);
    }




    /**
     * Fixed white, independent of any game name.
     */
    public static int getGuessBoxSvgBackgroundColor() {
        return Color.WHITE;
    }
}
