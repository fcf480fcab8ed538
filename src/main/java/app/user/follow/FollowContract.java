/*
 * Presenter contract that adds a target id setter and follow-click handling.
 */
package app.user.follow;

import com.tencent.gamermm.ui.mvp.Require;

import app.base.state.PagePresenter;

public interface FollowContract extends PagePresenter {

    void setTargetId(String targetId);

    @Require(1)
    void onFollowClick();
}
