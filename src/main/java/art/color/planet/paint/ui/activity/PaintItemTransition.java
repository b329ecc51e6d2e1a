/*
 * Holds the data for a paint item transition: the PaintItem, a location array, a corner radius, a
 * width and height, and a source string. Setters store what they are given. The location array is
 * kept by reference, so later writes to the caller's array show here. toString prints the array's
 * contents and labels itself TransitionInfoBean.
 */
package art.color.planet.paint.ui.activity;

import art.color.planet.paint.ui.adapter.PaintItem;

import java.util.Arrays;

public class PaintItemTransition {
  private PaintItem paintWorkItem;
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

  public PaintItem getPaintWorkItem() {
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

  public void setPaintWorkItem(PaintItem paintWorkItem) {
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

  @Override public String toString() {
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
