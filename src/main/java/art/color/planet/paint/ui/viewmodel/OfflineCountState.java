/*
 * Holds two integer coordinates, x and y, and a count of failures; the constructor sets all three,
 * no setter changes them afterwards, and toString prints them in a readable form.
 */
package art.color.planet.paint.ui.viewmodel;

public class OfflineCountState {
    private int x;
    private int y;
    private int failedCount;

    public OfflineCountState(int x, int y, int failedCount) {
        this.x = x;
        this.y = y;
        this.failedCount = failedCount;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getFailedCount() {
        return failedCount;
    }

    @Override
    public String toString() {
        return "OfflineCountState{" +
                "x=" + x +
                ", y=" + y +
                ", failedCount=" + failedCount +
                '}';
    }
}
