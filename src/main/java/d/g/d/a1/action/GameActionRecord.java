package d.g.d.a1.action;

import app.feed.model.GameInfo;
import app.game.model.GameCardInfo;

/**
 * 游戏运行的信息
 */
public class GameActionRecord {
    //游戏ID
    public long iGameID;
    //游戏基本信息
    public GameInfo game;
    //小游戏数据
    public GameCardInfo miniGameBean;
    //活动时间
    public long dtActionTime;
}
