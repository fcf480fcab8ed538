/*
 * Launch step that fetches the collection status list for the game and keeps only its first entry
 * in pCollectionGameInfo. An empty list fails the chain with NoCollectionGameInfo, and request
 * errors are handled by LaunchStepSubscriber.
 */
package com.tencent.gamereva.cloudgame.v2;


import com.tencent.mirora.zennorio.v2.ZennoRioLaunchParams;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamereva.cloudgame.chain.IChainCallback;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.CollectionGameInfoBean;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import java.util.List;

/**
 * 查询游戏合集信息，取第一条
 */
class CollectionInfo extends ZennoRioLaunchStep {

    @Override
    public void intercept(final ZennoRioLaunchParams params, final IChainCallback<ZennoRioLaunchParams> callback) {
        GULog.i(TAG, "查询游戏合集信息");
        UfoModel.get().req().getCollectionStatus(params.pGameId)
                .map(new ResponseConvert<List<CollectionGameInfoBean>>())
                .subscribe(new LaunchStepSubscriber<List<CollectionGameInfoBean>>(params, callback) {
                    @Override
                    public void onNext(List<CollectionGameInfoBean> pCollectionGameInfos) {
                        // Only index 0 is used, so the server's order decides which entry is kept;
                        // for example, with three entries the second and third are ignored.
                        if (pCollectionGameInfos.size() > 0) {
                            zennoRioLaunchParams().pCollectionGameInfo = pCollectionGameInfos.get(0);
                            chainCallback().onNext();
                        } else {
                            chainCallback().onFailure(zennoRioLaunchParams().fail(ZennoRioLaunchParams.Failure.NoCollectionGameInfo, "无法获取游戏合集信息"));
                        }
                    }
                });
    }
}
