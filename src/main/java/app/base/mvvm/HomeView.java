/*
 * Actions the home page calls on its presenter: start background work and load banners.
 */
package app.base.mvvm;

import app.base.state.PagePresenter;

public interface HomeView extends PagePresenter {
    @Override
    void subscribe();

    void loadBanners();
}
