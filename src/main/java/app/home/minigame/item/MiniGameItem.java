/*
 * Holds one entry of a mini-game list: the type used by the multi-type adapter to pick a provider,
 * plus optional title, time, game and banner data.
 */
package app.home.minigame.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.game.model.ActivityResponse;
import app.game.model.GameCardInfo;

import java.util.ArrayList;

public class MiniGameItem implements MultiItemEntity {
    public String title;
    public long time = 0;
    public GameCardInfo game = new GameCardInfo();
    public ArrayList<ActivityResponse.BannerLink> banners = new ArrayList<>();
    public int itemType;

    public MiniGameItem(int type) {
        itemType = type;
    }

    /**
     * Replaces the default empty game with data, which may set it to null.
     */
    public MiniGameItem(int type, GameCardInfo data) {
        this(type);
        game = data;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}
