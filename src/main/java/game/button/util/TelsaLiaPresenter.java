/*
 * Presenter contract for the tab page; it adds nothing beyond PagePresenter.
 */
package game.button.util;

import app.base.state.PagePresenter;

public interface TelsaLiaPresenter extends PagePresenter {

}
