/*
 * Builds a CachedPage for a path from the shared PageIndex and hands over that entry's waiting
 * requests. If there is no entry, or it yields no waiters, it returns an empty-bodied page with
 * one new request at priority 3 instead. enqueue passes its arguments straight to PageIndex.
 */
package app.cache.resolve;

import app.cache.page.core.store.PageIndex;
import app.cache.page.core.store.PageRequest;
import app.cache.model.CachedPage;

import java.util.ArrayList;
import java.util.List;

public class DefaultPageSource implements PageSource {

    public static DefaultPageSource INSTANCE = new DefaultPageSource();

    public CachedPage resolve(String path) {
        PageIndex.IndexEntry entry = PageIndex.entries.get(path);

        if (entry != null) {
            CachedPage page = new CachedPage(entry.path, entry.body);
            page.waiters = entry.takeWaiters();
            // An entry with an empty waiter list falls through to the fallback, so its body is
            // dropped and the page gets "" instead.
            if (!page.waiters.isEmpty()) {
                return page;
            }
        }

        // 인덱스에서 대기 목록을 얻지 못하면 요청 하나로 새 대기 목록을 만든다.
        PageRequest req = new PageRequest(path, -1);
        req.priority = 3; //우선순위 3
        CachedPage page = new CachedPage(path, "");
        List<PageRequest> waiters1 = new ArrayList<PageRequest>();
        waiters1.add(req);
        page.waiters = waiters1;
        return page;
    }


    public void enqueue(String key, PageRequest req, int state, int priorityFlag) {
        PageIndex.enqueue(key, req, state, priorityFlag);
    }
}
