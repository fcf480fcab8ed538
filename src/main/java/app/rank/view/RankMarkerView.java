/*
 * Presenter contract that adds nothing to PagePresenter.
 */
package app.rank.view;

import app.base.state.PagePresenter;

public interface RankMarkerView extends PagePresenter {
}
