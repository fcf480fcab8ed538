/*
 * Page presenter that only keeps the view passed to connect; subscribe is empty, so it starts no
 * subscriptions of its own.
 */
package app.version;

import app.base.state.PageDelegate;
import app.base.state.PageModel;
import app.base.state.PagePresenter;
import app.base.state.RxSubscriptionHolder;

public class VersionPresenter extends RxSubscriptionHolder implements PagePresenter {

    public PageDelegate<PageModel, ?, ?> view;

    @Override
    public void connect(PageDelegate view) {
        this.view = view;
    }

    @Override
    public void subscribe() {

    }
}
