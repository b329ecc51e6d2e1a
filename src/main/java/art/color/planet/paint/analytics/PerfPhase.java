package art.color.planet.paint.analytics;

/**
 * Phase of a traced performance event.
 */
public enum PerfPhase {
    NORMAL("Normal"),
    START("Start"),
    UPDATE("Update"),
    END("End"),
    SUMMARY("Summary");

    /**
     * The label argument is discarded; only the constant itself identifies a phase.
     */
    PerfPhase(String phase) {
    }
}
