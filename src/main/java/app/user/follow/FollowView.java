/*
 * View operations the follow presenter calls to show profile data, access permissions, the follow
 * state and the clear state, and to record tracking actions.
 */
package app.user.follow;

import app.base.state.PageView;
import app.game.model.AccessPermissions;
import app.game.model.HomeData;

public interface FollowView extends PageView {
    void trackHomePageAction(String action, String extraInfo);

    void showBasicInfo(HomeData homeData);

    void showRelationInfo(AccessPermissions accessPermissions);

    void showFollowState(boolean flag);

    void showClearState();
}
