/*
 * Holds one page of rows with a total count. The rows list starts out empty, not null.
 */
package app.game.model;

import java.util.ArrayList;
import java.util.List;

public class PageResult<T> {

    public int total;

    public List<T> rows = new ArrayList<>();

    public boolean hasRows() {
        // False when rows is null or empty, so callers can test with a single check.
        return rows != null && rows.size() > 0;
    }
}
