package art.color.planet.paint.utils;

import android.graphics.Path;

public class RoundedPathUtils {

    public static Path createSmoothRectPath(float left, float top, float right, float bottom,
                                            float radiusX, float radiusY,
                                            boolean leftTopRounded,
                                            boolean rightTopRounded,
                                            boolean leftBottomRounded,
                                            boolean rightBottomRounded) {
        Path path = new Path();

        // Negative radii are clamped to 0, and radii are capped at half the rect size. A 100x40
        // rect with radius 30 ends up with radiusX 30 and radiusY 20.
        radiusX = radiusX < 0 ? 0 : radiusX;
        radiusY = radiusY < 0 ? 0 : radiusY;

        float rectWidth = right - left;
        float rectHeight = bottom - top;

        // Cap radius so the shape fits within the rect.
        float halfWidth = rectWidth / 2;
        radiusX = radiusX > halfWidth ? halfWidth : radiusX;
        float halfHeight = rectHeight / 2;
        radiusY = radiusY > halfHeight ? halfHeight : radiusY;

        // Compute width/height of the actual shape (without radius).
        float widthShapeOnly = rectWidth - radiusX * 2;
        float heightShapeOnly = rectHeight - radiusY * 2;

        //Define the starting X's and Y's.
        float leftX = left;
        float topY = top + radiusY;
        float rightX = right;
        float bottomY = bottom - radiusY;

        // Start path painting.
        path.moveTo(rightX, topY);

        // Top right curve
        if (rightTopRounded) {
            path.cubicTo(rightX,//Right/Top CP X
                    topY - controlOffset(radiusY),//Right/Top CP Y
                    rightX - radiusX + controlOffset(radiusX),//Top CP2 X
                    top,//Top CP2 Y
                    rightX - radiusX,//Top End Point X
                    top);//Top End Point Y
        } else {
            // A square corner goes up to the top edge, then left, ending at the same point the
            // curve would.
            path.rLineTo(0, -radiusY);
            path.rLineTo(-radiusX, 0);

        }

        // Top line.
        path.rLineTo(-widthShapeOnly, 0);//Line from Top End Point to top/top.

        // Top left curve.
        if (leftTopRounded) {
            path.cubicTo(rightX - radiusX - widthShapeOnly - controlOffset(radiusX),//Left/Top CP X
                    top,//Left/Top CP Y,
                    leftX, //Left/Right CP X,
                    topY - controlOffset(radiusY), //Left/Right CP Y,
                    leftX,//Left End Point X,
                    topY);//Left End Point Y
        } else {
            path.rLineTo(-radiusX, 0);
            path.rLineTo(0, radiusY);
        }

        // Left line.
        path.rLineTo(0, heightShapeOnly);//Draw line from Left End Point to bottom/left.

        // Bottom left curve.
        if (leftBottomRounded) {
            path.cubicTo(leftX,//Left/Bottom CP X
                    topY + heightShapeOnly + controlOffset(radiusY),//Left/Bottom CP Y
                    leftX + radiusX - controlOffset(radiusX),//Bottom CP2 X
                    bottom,//Bottom CP2 Y
                    leftX + radiusX,//Bottom End Point X
                    bottom);//Bottom End Point Y
        } else {
            path.rLineTo(0, radiusY);
            path.rLineTo(radiusX, 0);
        }

        // Bottom line.
        path.rLineTo(widthShapeOnly, 0);//Line from Bottom End Point to bottom/right.

        // Bottom right curve.
        if (rightBottomRounded) {
            path.cubicTo(leftX + radiusX + widthShapeOnly + controlOffset(radiusX),//Right/Bottom CP X
                    bottom, //Right/Bottom CP Y
                    rightX,//Right/Top CP2 X
                    bottomY + controlOffset(radiusY),//Right/Top CP2 Y
                    rightX,//Right End Point X
                    bottomY);//Right End Point Y
        } else {
            path.rLineTo(radiusX, 0);
            path.rLineTo(0, -radiusY);
        }

        // Right line.
        path.rLineTo(0, -heightShapeOnly);//Right line.

        path.close();
        return path;
    }

    // Offset of a corner curve's control point from its end point.
    private static float controlOffset(float radius) {
        // The control-point offset is about 0.552 of the radius, which gives a close approximation
        // of a circular quarter arc. For radius 60 the offset is 30 + 3.14 = 33.14.
        return radius / 2 + radius / 60 * (float) Math.PI;
    }
}
