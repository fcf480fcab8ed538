/*
 * View contract for a ranking list of GameListItem2 rows: show a batch, replace one row, finish a
 * refresh.
 */
package app.rank.view;

import android.app.Activity;

import app.base.state.PageView;
import app.game.model.GameListItem2;

import java.util.List;

public interface RankListBaseView extends PageView {

    Activity getOwnActivity();

    void showRankList(List<GameListItem2> items, boolean isUp, boolean success);

    void updateRankItem(GameListItem2 item, int adapterPosition);

    void finishRefresh(boolean success);

}
