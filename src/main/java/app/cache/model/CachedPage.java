/*
 * Holds one cached page as mutable public fields: its path, body, the requests waiting on it and a
 * version number.
 */
package app.cache.model;

import app.cache.page.core.store.PageRequest;

import java.util.ArrayList;
import java.util.List;

public class CachedPage {

    public String path;
    public String body;
    public List<PageRequest> waiters;
    public int version;

    public CachedPage(String path, String body) {
        this.path = path;
        this.body = body;
        // The list starts empty and modifiable, and version stays 0.
        this.waiters = new ArrayList<>();
    }
}
