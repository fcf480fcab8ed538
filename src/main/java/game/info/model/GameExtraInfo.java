/*
 * Adds tag image links, gift history and a GameInfo detail record to the base game identity.
 */
package game.info.model;

import app.feed.model.GameInfo;
import app.game.model.GiftInfo;
import app.game.model.ImageLinkBean;

import java.util.List;

public interface GameExtraInfo extends BaseGameInfo {

    List<ImageLinkBean> getTags();

    List<GiftInfo> getHistory();

    GameInfo getDetail();
}
