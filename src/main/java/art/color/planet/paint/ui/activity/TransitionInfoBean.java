/*
 * Holds the data for one transition tied to a paint work item: a location array, a radius, a width
 * and height, and a source string. These are exposed through plain getters and setters, with a
 * toString for logging.
 */
package art.color.planet.paint.ui.activity;

import art.color.planet.paint.ui.adapter.PaintWorkItem;

import java.util.Arrays;

public class TransitionInfoBean {
    private PaintWorkItem paintWorkItem;
    /**
     * The array is stored and returned by reference, so changes the caller makes after setLocation
     * show up here.
     */
    private int[] location;
    private float radius;
    private int width;
    private int height;
    private String source;

    public int getHeight() {
        return height;
    }

    public int[] getLocation() {
        return location;
    }

    public PaintWorkItem getPaintWorkItem() {
        return paintWorkItem;
    }

    public float getRadius() {
        return radius;
    }

    public String getSource() {
        return source;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    public void setPaintWorkItem(PaintWorkItem paintWorkItem) {
        this.paintWorkItem = paintWorkItem;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the location's elements rather than the array's identity, and
        // prints "null" when no location was set.
        return "TransitionInfoBean{" +
                "paintWorkItem=" + paintWorkItem +
                ", location=" + Arrays.toString(location) +
                ", radius=" + radius +
                ", width=" + width +
                ", height=" + height +
                ", source='" + source + '\'' +
                '}';
    }
}
