/*
 * Adds a state switch and a readiness check to IPageStateManager; PageStateManagerImpl implements
 * both.
 */
package app.pagestate;

import com.tencent.gamermm.ui.page.IPageStateManager;
import com.tencent.gamermm.ui.page.PageState;

public interface PageStateManager extends IPageStateManager {

    void switchState(PageState nextState);

    boolean isPageReady();
}
