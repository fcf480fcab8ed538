/*
 * Groups cached pages under a name in a mutable HashMap keyed by string.
 */
package app.cache.model;

import java.util.HashMap;
import java.util.Map;

public class PageGroup {

    public String name;
    public Map<String, CachedPage> pages;

    public PageGroup(String name) {
        this.name = name;
        pages = new HashMap<>();
    }
}
