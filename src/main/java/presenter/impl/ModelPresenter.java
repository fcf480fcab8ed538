/*
 * A presenter whose connect stores the given page delegate in a public field and whose subscribe
 * does nothing.
 */
package presenter.impl;

import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.base.state.PageModel;
import app.base.state.PagePresenter;

public class ModelPresenter extends RxSubscriptionHolder implements PagePresenter {
    public PageDelegate<PageModel, ?, ?> presenter;

    @Override
    public void connect(PageDelegate fragment) {
        this.presenter = fragment;
    }

    @Override
    public void subscribe() {
    }
}
