/*
 * Holds a model, view and presenter. It hands out the view and presenter wrapped in
 * GamerMvpProxyImpl proxies that share one GamerConditionProcessor and the view's page state
 * manager, and hands out the model as is. Call provideView before querying either proxy, since
 * each proxy takes the page state manager when it is first built.
 */
package com.tencent.gamermm.ui.mvp;

import android.content.Context;

import com.tencent.gamermm.ui.page.IPageStateManager;

public class GamerMvpDelegate<M extends IGamerMvpModel, V extends IGamerMvpView, P extends IGamerMvpPresenter> {
    private M mModel;
    private P mPresenter;
    public V mView;

    private GamerMvpProxyImpl mViewProxy;
    private GamerMvpProxyImpl mPresenterProxy;

    private IConditionProcessor mConditionProcessor;
    private IPageStateManager mPageStateManager;

    public GamerMvpDelegate(Context context) {
        mConditionProcessor = new GamerConditionProcessor(context);
    }

    public GamerMvpDelegate connect() {
        if (mPresenter != null) {
            mPresenter.connect(this);
        }
        return this;
    }

    public GamerMvpDelegate<M, V, P> provideModel(M model) {
        mModel = model;
        return this;
    }

    public GamerMvpDelegate<M, V, P> provideView(V view) {
        mView = view;
        mPageStateManager = view.providePageStateManager();
        return this;
    }

    public GamerMvpDelegate<M, V, P> providePresenter(P presenter) {
        mPresenter = presenter;
        // Clearing the presenter proxy makes the next queryPresenter wrap the new presenter. The
        // view proxy is built on the first queryView and reused after that.
        mPresenterProxy = null;
        return this;
    }

    public M queryModel() {
        return getProxyModel();
    }

    public V queryView() {
        return getProxyView();
    }

    public P queryPresenter() {
        return getProxyPresenter();
    }

    private M getProxyModel() {
        return mModel;
    }

    private V getProxyView() {
        if (mViewProxy == null) {
            mViewProxy = new GamerMvpProxyImpl(mView, mConditionProcessor, mPageStateManager);
        }
        return (V) mViewProxy.getProxy();
    }

    private P getProxyPresenter() {
        if (mPresenterProxy == null) {
            mPresenterProxy = new GamerMvpProxyImpl(mPresenter, mConditionProcessor, mPageStateManager);
        }
        return (P) mPresenterProxy.getProxy();
    }

    /**
     * Replays the presenter call that an unmet condition last held back, at most once, and returns
     * its result or null.
     */
    private Object checkUnfinishedPresenterMethod() {
        if (mPresenterProxy != null) {
            return mPresenterProxy.executeUnfinishedMethod();
        }
        return null;
    }
}
