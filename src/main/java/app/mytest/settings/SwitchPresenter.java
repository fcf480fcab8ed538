/*
 * Presenter contract for loading settings and for reading or writing three numbered switches.
 */
package app.mytest.settings;

import app.base.state.PagePresenter;

public interface SwitchPresenter extends PagePresenter {

    void loadDetail();

    void querySwitch(int type);

    void updateSwitch(int status, int type);
}
