/*
 * Presenter contract for the update page that adds the update-button click.
 */
package app.update;

import app.base.state.PagePresenter;

public interface UpdateEntryView extends PagePresenter {

    /**
     * 点击更新后
     */
    void onUpdateClick();
}
