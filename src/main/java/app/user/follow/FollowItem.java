/*
 * List entry pairing a HomeData with the view type reported to the multi-type adapter.
 */
package app.user.follow;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.game.model.HomeData;

public class FollowItem implements MultiItemEntity {
    public int type;
    public HomeData info;

    @Override
    public int getItemType() {
        return type;
    }
}
