/*
 * Holds one page's model, view and presenter, and hands out dynamic proxies of the view and
 * presenter that apply the login interceptor and the view's page state manager. Each proxy
 * captures the page state manager present when it is first built, so setView should run before the
 * first getViewProxy or getPresenterProxy call. setPresenter drops the cached presenter proxy, but
 * the cached view proxy is never reset, so a later setView keeps serving the old view's proxy.
 */
package app.base.state;

import android.content.Context;

import androidx.annotation.NonNull;

import app.pagestate.PageStateManager;

public class PageDelegate<M extends PageModel, V extends PageView, P extends PagePresenter> {
    public M model;

    public V view;
    public PresenterProxy viewProxy;

    public P presenter;
    public PresenterProxy presenterProxy;

    public RequireInterceptor interceptor;

    public PageStateManager pageStateManager;

    public PageDelegate(Context pContext) {
        // The interceptor is fixed at construction; every proxy this delegate builds shares it.
        interceptor = new LoginInterceptor(pContext);
    }

    /**
     * Connects the presenter to this delegate.
     */
    public PageDelegate attachPresenter() {
        // With no presenter set, nothing is connected and the delegate is returned unchanged.
        if (null != presenter) {
            presenter.connect(this);
        }
        return this;
    }

    public final M getModel() {
        return this.model;
    }

    public final P getPresenterProxy() {
       if (null == this.presenterProxy) {
           this.presenterProxy = new PresenterProxy(this.presenter, this.interceptor, this.pageStateManager);
       }
       // Returns null when PresenterProxy could not build the proxy; the cached wrapper is reused
       // until setPresenter clears it.
       return (P) this.presenterProxy.getProxy();
    }

    public final V getViewProxy() {
        if (null == this.viewProxy) {
            this.viewProxy = new PresenterProxy(this.view, this.interceptor, this.pageStateManager);
        }
        return (V) this.viewProxy.getProxy();
    }


    public PageDelegate<M, V, P> setModel(M pModel) {
        this.model = pModel;
        return this;
    }

    public PageDelegate<M, V, P> setPresenter(@NonNull P pPresenter) {
        this.presenter = pPresenter;
        // Clearing the cache makes the next getPresenterProxy wrap the new presenter with the
        // current manager.
        this.presenterProxy = null;
        return this;
    }

    public PageDelegate<M, V, P> setView(@NonNull V pView) {
        this.view = pView;
        // Taken from the view here, so proxies built after this call switch this view's page
        // state.
        this.pageStateManager = pView.providePageStateManager();
        return this;
    }

    public M obtainModel() {
        return this.getModel();
    }

    public P obtainPresenter() {
        return this.getPresenterProxy();
    }

    public V obtainView() {
        return this.getViewProxy();
    }
}
