/*
 * Builds a closed rectangle path whose four corners can each be rounded with a cubic curve or left
 * square. The path starts on the right edge at top plus cornerY and runs counterclockwise. It
 * draws the top-right corner, top edge, top-left corner, left edge, bottom-left corner, bottom
 * edge and bottom-right corner, then goes up the right edge to close.
 */
package art.color.planet.paint.utils;

import android.graphics.Path;

public class NotchedRectPathBuilder {

    private static float cornerControlOffset(float v) {
        // Returns about 0.552 of v; for example, 30 gives 15 + 30π/60 ≈ 16.57. Each curve's
        // control points sit this far from the corner endpoints, toward the corner.
        return v / 2 + ((float) Math.PI) * (v / 60);
    }

    public static Path buildNotchedRectPath(float left, float top, float right, float bottom, float cornerX, float cornerY,
                                            boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        Path path = new Path();
        if (cornerX < 0) {
            cornerX = 0f;
        }
        if (cornerY < 0) {
            cornerY = 0f;
        }
        float width = right - left;
        float height = bottom - top;
        // Corners are clamped to half the size so the straight sides are never negative. A 100 by
        // 60 box with 40 by 40 corners keeps cornerX at 40 and clamps cornerY to 30, giving
        // sideLength 20 and sideHeight 0.
        if (cornerX > width / 2) {
            cornerX = width / 2;
        }
        if (cornerY > height / 2) {
            cornerY = height / 2;
        }
        float sideLength = width - 2 * cornerX;
        float sideHeight = height - 2 * cornerY;
        //初始点
        float initX = right;
        float initY = top + cornerY;
        //设置初始点
        path.moveTo(initX, initY);
        // Both branches end at (right - cornerX, top), so the relative lines that follow line up
        // whether the corner is rounded or square. The same holds for each later corner.
        if (topRight) {
            //圆角控制点
            path.cubicTo(initX, initY - cornerControlOffset(cornerY),
                    initX - cornerX + cornerControlOffset(cornerX), top,
                    initX - cornerX, top);
        } else {
            //接下来画top
            path.rLineTo(0, -cornerY);
            path.rLineTo(-cornerX, 0);
        }
        //画top
        path.rLineTo(-sideLength, 0);
        if (topLeft) {
            //圆角控制点
            path.cubicTo(initX - cornerX - sideLength - cornerControlOffset(cornerX), top,
                    left, initY - cornerControlOffset(cornerY),
                    left, initY);
        } else {
            //接下来画left
            path.rLineTo(-cornerX, 0);
            path.rLineTo(0, cornerY);
        }
        //画left
        path.rLineTo(0, sideHeight);
        if (bottomLeft) {
            //圆角控制点
            path.cubicTo(left, initY + sideHeight + cornerControlOffset(cornerY),
                    left + cornerX - cornerControlOffset(cornerX), bottom,
                    left + cornerX, bottom);
        } else {
            //接下来画bottom
            path.rLineTo(0, cornerY);
            path.rLineTo(cornerX, 0);
        }
        //画bottom
        path.rLineTo(sideLength, 0);
        if (bottomRight) {
            //圆角控制点
            path.cubicTo(left + cornerX + sideLength + cornerControlOffset(cornerX), bottom,
                    right, bottom - cornerY + cornerControlOffset(cornerY),
                    right, bottom - cornerY);
        } else {
            path.rLineTo(cornerX, 0);
            path.rLineTo(0, -cornerY);
        }
        path.rLineTo(0, -sideHeight);
        //闭合
        path.close();
        return path;
    }
}
