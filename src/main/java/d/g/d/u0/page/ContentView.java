/*
 * Page view contract whose showContent receives the finished zone detail in the Normal page state.
 */
package d.g.d.u0.page;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

import app.game.model.UfoZoneDetailBean;
import app.base.state.PageView;

public interface ContentView extends PageView {
    @Page(state = PageState.Normal)
    void showContent(UfoZoneDetailBean detail);
}
