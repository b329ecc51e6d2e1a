package art.color.planet.paint.common;

/**
 * Counts what the user does on the paint screen during this run of the app: actions (a region
 * filled by a hint, a picture finished) and finished pictures. The counts start at 0 with each
 * process.
 */
public class PaintSessionCounter {

    private static int actionCount;
    private static int completeCount;

    private PaintSessionCounter() {
    }

    public static synchronized void increaseActionCount() {
        actionCount++;
    }

    public static synchronized void increaseCompleteCount() {
        completeCount++;
    }
}
