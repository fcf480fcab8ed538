// Stand-in: the Huya live SDK's event reporter (hynb.report.EventTracker). Reports go to Huya's
// servers in the SDK; here they are dropped.
package hynb.report;

import java.util.Map;

public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker get() {
        return INSTANCE;
    }

    public void report(String eventId, Map<String, String> params) {
    }
}
