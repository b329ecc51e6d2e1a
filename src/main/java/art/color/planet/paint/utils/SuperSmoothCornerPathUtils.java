/*
 * Builds android.graphics.Path outlines for rectangles with softened corners, each of which can be
 * turned off. buildSketchAlSmoothRect samples a superellipse-like curve once per degree and scales
 * it to the view size; its points run from 0 to the width and height, not from viewLeft and
 * viewTop. buildSketchRoundedRect uses absolute coordinates and draws each corner as one cubic
 * curve, with handle lengths from getSKRoundRadius. In both methods topLeftCornerRadius controls
 * the horizontal curvature and bottomLeftCornerRadius the vertical, for every corner.
 */
package art.color.planet.paint.utils;

import android.graphics.Path;

public class SuperSmoothCornerPathUtils {

    /**
     * 生成近四边形，但四个角是类似超椭圆的形状
     *
     */
    public static Path buildSketchAlSmoothRect(float viewLeft,
                                               float viewTop,
                                               float viewRight,
                                               float viewBottom,
                                               float topLeftCornerRadius,
                                               float bottomLeftCornerRadius,
                                               boolean topLeft,
                                               boolean topRight,
                                               boolean bottomLeft,
                                               boolean bottomRight
    ) {
        float viewWidth = viewRight - viewLeft;
        float halfWidth = viewWidth * 0.5f;
        float viewHeight = viewBottom - viewTop;
        float halfHeight = viewHeight * 0.5f;
        Path path = new Path();

        // Negative values are clamped to 0, which gives square corners because Math.pow(x, 0)
        // returns 1.
        if (topLeftCornerRadius < 0) {
            topLeftCornerRadius = 0;
        }

        if (bottomLeftCornerRadius < 0) {
            bottomLeftCornerRadius = 0;
        }

        // offsets of the shape, both are zero
        final float xIntersect = halfWidth - halfWidth;
        final float yIntersect = halfHeight - halfHeight;

        // The exponent along the longer side is scaled down by the aspect ratio. For example, a
        // 200 by 100 view with 100 gives an x exponent of 50 / 100 = 0.5.
        if (viewWidth > viewHeight) {
            float selfPercentage = viewHeight / viewWidth;
            topLeftCornerRadius *= selfPercentage;
        }
        if (viewWidth < viewHeight) {
            float selfPercentage = viewWidth / viewHeight;
            bottomLeftCornerRadius *= selfPercentage;
        }

        final float step = 1;
        // The loop variable holds degrees 0 to 359. With y pointing down, 0 to 90 traces the
        // bottom-right quarter, 90 to 180 the bottom-left, 180 to 270 the top-left and 270 to 360
        // the top-right.
        for (float radians = 0; radians < 360f; radians += step) {
            double radian = (float) (radians * 2 * Math.PI / 360f);
            float cos = (float) Math.cos(radian);
            // The tiny offset keeps abs(v) / v from dividing zero by zero, so the sign term stays
            // at plus or minus 1.
            float cosOffset = cos + 0.0000000001f;
            // Gives a position in percent, 0 to 100. Exponent 1 (value 100) traces an ellipse, and
            // smaller values push points toward the corners.
            float x = (float) Math.pow(Math.abs(cos), topLeftCornerRadius / 100) * 50f * Math.abs(cosOffset) / cosOffset + 50f;
            float sin = (float) Math.sin(radian);
            float sinOffset = sin + 0.0000000001f;
            float y = (float) Math.pow(Math.abs(sin), bottomLeftCornerRadius / 100) * 50f * Math.abs(sinOffset) / sinOffset + 50f;

            float x1 = x / 100f * viewWidth + xIntersect;
            float y1 = y / 100f * viewHeight + yIntersect;

            // Degree 0 always starts at the curve point at the middle of the right edge, even when
            // bottomRight is off.
            if (radians == 0) {
                path.moveTo(x1, y1);
            } else {
                // For a disabled corner, the first half of its quarter snaps to the corner and the
                // second half to the next edge midpoint, which leaves a square corner.
                if (!bottomRight && radians < 45) {
                    path.lineTo(viewWidth + xIntersect, viewHeight + yIntersect);
                } else if (!bottomRight && radians >= 45 && radians < 90) {
                    path.lineTo(xIntersect + halfWidth, viewHeight + yIntersect);
                } else if (!bottomLeft && radians >= 90 && radians < 135) {
                    path.lineTo(xIntersect, viewHeight + yIntersect);
                } else if (!bottomLeft && radians >= 135 && radians < 180) {
                    path.lineTo(xIntersect, halfHeight + yIntersect);
                } else if (!topLeft && radians >= 180 && radians < 225) {
                    path.lineTo(xIntersect, yIntersect);
                } else if (!topLeft && radians >= 225 && radians < 270) {
                    path.lineTo(xIntersect + halfWidth, yIntersect);
                } else if (!topRight && radians >= 270 && radians < 315) {
                    path.lineTo(xIntersect + viewWidth, yIntersect);
                } else if (!topRight && radians >= 315 && radians < 360) {
                    path.lineTo(xIntersect + viewWidth, yIntersect + halfHeight);
                } else {
                    path.lineTo(x1, y1);
                }
            }
        }
        // Closing joins the last sampled point back to the start at degree 0.
        path.close();


        return path;
    }



    /**
     * 画带有圆角的四边形
     *
     * @param viewLeft                 view left
     * @param viewTop                  view top
     * @param viewRight                view right
     * @param viewBottom               view bottom
     * @param topLeftCornerRadius      horizontal corner radius
     * @param bottomLeftCornerRadius   vertical corner radius
     * @param topLeft                  topLeft
     * @param topRight                 topRight
     * @param bottomLeft               bottomLeft
     * @param bottomRight              bottomRight
     */
    public static Path buildSketchRoundedRect(float viewLeft,
                                              float viewTop,
                                              float viewRight,
                                              float viewBottom,
                                              float topLeftCornerRadius,
                                              float bottomLeftCornerRadius,
                                              boolean topLeft,
                                              boolean topRight,
                                              boolean bottomLeft,
                                              boolean bottomRight) {
        // Coordinates are absolute. The path runs counterclockwise from the right edge at startY
        // through the corners top-right, top-left, bottom-left and bottom-right.
        Path path = new Path();
        if (topLeftCornerRadius < 0) {
            topLeftCornerRadius = 0;
        }

        if (bottomLeftCornerRadius < 0) {
            bottomLeftCornerRadius = 0;
        }
        float viewWidth = viewRight - viewLeft;
        float viewHeight = viewBottom - viewTop;

        // Each radius is capped at half the matching side. For example, in a 100 by 60 view a
        // vertical radius of 40 becomes 30, leaving topSpanH at 0.
        if (topLeftCornerRadius > viewWidth / 2f) {
            topLeftCornerRadius = viewWidth / 2f;
        }

        if (bottomLeftCornerRadius > viewHeight / 2f) {
            bottomLeftCornerRadius = viewHeight / 2f;
        }

        // These are the straight lengths between corners. Each corner branch, curved or square,
        // ends where the next rLineTo expects to start.
        float leftSpanW = viewWidth - topLeftCornerRadius * 2;
        float topSpanH = viewHeight - 2 * bottomLeftCornerRadius;
        float startY = viewTop + bottomLeftCornerRadius;

        path.moveTo(viewRight, startY);

        if (topRight) {
            //右上角
            float x2 = viewRight - topLeftCornerRadius;
            // The handles leave the start and end points along the edges. For example, a radius of
            // 30 gives a handle of 30 / 2 + 30 * pi / 60, about 16.57.
            path.cubicTo(viewRight,
                    startY - getSKRoundRadius(bottomLeftCornerRadius),
                    x2 + getSKRoundRadius(topLeftCornerRadius),
                    viewTop,
                    x2,
                    viewTop);
        } else {
            // A disabled corner goes through the square corner with two relative lines and ends at
            // the same point the curve would.
            path.rLineTo(0, -bottomLeftCornerRadius);
            path.rLineTo(-topLeftCornerRadius, 0);
        }

        path.rLineTo(-leftSpanW, 0);

        if (topLeft) {
            //左上角
            path.cubicTo(viewRight - topLeftCornerRadius - leftSpanW - getSKRoundRadius(topLeftCornerRadius),
                    viewTop,
                    viewLeft,
                    startY - getSKRoundRadius(bottomLeftCornerRadius),
                    viewLeft,
                    startY);
        } else {
            path.rLineTo(-topLeftCornerRadius, 0);
            path.rLineTo(0, bottomLeftCornerRadius);
        }

        path.rLineTo(0, topSpanH);

        if(bottomLeft) {
            //左下角
            float x2 = viewLeft + topLeftCornerRadius;
            path.cubicTo(viewLeft,
                    startY + topSpanH + getSKRoundRadius(bottomLeftCornerRadius),
                    x2 - getSKRoundRadius(topLeftCornerRadius),
                    viewBottom,
                    x2,
                    viewBottom);
        } else {
            path.rLineTo(0, bottomLeftCornerRadius);
            path.rLineTo(topLeftCornerRadius, 0);
        }

        path.rLineTo(leftSpanW, 0);

        if(bottomRight) {
            //右下角
            float y2 = viewBottom - bottomLeftCornerRadius;
            path.cubicTo(getSKRoundRadius(topLeftCornerRadius) + (viewLeft + topLeftCornerRadius + leftSpanW),
                    viewBottom,
                    viewRight,
                    y2 + getSKRoundRadius(bottomLeftCornerRadius),
                    viewRight,
                    y2);
        } else {
            path.rLineTo(topLeftCornerRadius,0);
            path.rLineTo(0,-bottomLeftCornerRadius);
        }

        // Ends at startY, where the path began, before close().
        path.rLineTo(0,-topSpanH);
        path.close();

        return path;
    }


    /**
     * Returns about 0.552 times the radius. For example, 20 gives 10 + 1.047 = 11.05.
     */
    private static float getSKRoundRadius(float radius) {
        return radius / 2f + radius / 60f * (float)Math.PI;
    }

}
