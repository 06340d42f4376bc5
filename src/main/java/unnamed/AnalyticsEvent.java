package unnamed;

/**
 * A user action counted by the analytics log, by its event id.
 */
public class AnalyticsEvent {

    private final int id;

    public AnalyticsEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
