/*
 * Wraps one list of GameDetailBean.KingKongInfo entries.
 */
package app.game.model;

import com.tencent.mirora.model.bean.GameDetailBean;

import java.util.List;

public class JinGangBean {

    public List<GameDetailBean.KingKongInfo> jinGang;

}
