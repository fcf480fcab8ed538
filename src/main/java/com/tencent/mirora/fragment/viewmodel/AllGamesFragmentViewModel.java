/*
 * Loads the game list with GameRequest and publishes the rows through a TVCallBackLiveData as
 * either success or failure. refreshGameCards must be called to start each load.
 */
package com.tencent.mirora.fragment.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.tencent.gamerevacommon.bussiness.game.GameRequest;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfo;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfoResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.error.Error;

import java.util.List;

public class AllGamesFragmentViewModel extends ViewModel {
  //region 常量
  private static final String TAG = "AllGamesFragmentViewModel";
  //endregion
  //region 公共属性
  public TVCallBackLiveData<List<GameInfo>> mBottomGameInfosLiveData =
          new TVCallBackLiveData<>();//更多游戏
  //endregion
  //region 保护方法
  @Override
  protected void onCleared() {
    super.onCleared();
  }
  //endregion
  //region 公共方法
  public void refreshGameCards() {
    GameRequest.getInstance().getGameList(0, 100, new ITVCallBack<GameInfoResp>() {
      @Override
      public void onSuccess(@Nullable GameInfoResp result) {
        // If the response, its result or its row list is missing, or the list is empty, nothing is
        // posted at all, so observers see neither success nor failure.
        boolean isEmpty = result == null
                || result.getResult() == null
                || result.getResult().getRows() == null
                || result.getResult().getRows().isEmpty();
        if (!isEmpty) {
          mBottomGameInfosLiveData.postSuccess(result.getResult().getRows());
        }
      }

      @Override
      public void onError(@NonNull Error error) {

        // Errors are forwarded so observers can react to the failure instead of waiting.
        mBottomGameInfosLiveData.postFailure(error);
      }
    });
  }
  //endregion
}
