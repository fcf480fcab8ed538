/*
 * Common base for bug report bodies: each subtype supplies its own text and image addresses.
 */
package bug.report.content;

import java.util.List;

public abstract class BugContent {
    public abstract String getText();

    public abstract List<String> getImageUrls();
}
