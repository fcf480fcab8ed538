/*
 * Abstract view model whose showEmpty method, empty here, is annotated for the Empty page state.
 */
package d.g.d.u0.b0.page;

import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;

public abstract class EmptyStatePage extends BaseViewModel2 {

    @Page(state = PageState.Empty)
    public void showEmpty() {

    }
}
