/*
 * Fetches super-resolution model entities from the server through SRRequest and turns the
 * responses into domain entities with the two injected adapters. A single-game lookup reports one
 * entity or null, tagged DataSourceLevel.Remote. A recommended-list lookup reports a map built by
 * the map adapter. Network errors are never passed up: they arrive as a null entity or an empty
 * map, the same as a null response.
 */
package com.tencent.gamematrix.gmcg.superresolution.data.datasource;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;
import com.tencent.gamematrix.gmcg.superresolution.SRModelManager;
import com.tencent.gamematrix.gmcg.superresolution.SRRequest;
import com.tencent.gamematrix.gmcg.superresolution.data.adapter.SRModelEntityAdapter;
import com.tencent.gamematrix.gmcg.superresolution.data.adapter.SRModelEntityMapAdapter;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.OnSRModelEntityRetrieveCallback;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.OnSRModelEntitySetRetrieveCallback;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.RetrieveSRModelEntityDataSource;
import com.tencent.gamematrix.gmcg.superresolution.model.SRGameResp;
import com.tencent.gamematrix.gmcg.superresolution.model.SRRecommendResp;
import com.tencent.gamematrix.gmcg.webrtc.VideoFilterController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RetrieveSRModelEntityRemoteDataSource implements RetrieveSRModelEntityDataSource {
    //区分请求单款游戏还是推荐款游戏的时候需要使用到适配器（在两个不同的回调中会返回）
    private final SRModelEntityAdapter<SRGameResp> mSRModelEntityAdapter;
    /**
     * Converts a recommended-list response into the map given to
     * OnSRModelEntitySetRetrieveCallback.
     */
    private final SRModelEntityMapAdapter<SRRecommendResp> mSRModelEntityMapAdapter;

    public RetrieveSRModelEntityRemoteDataSource(SRModelEntityAdapter<SRGameResp> srModelEntityAdapter,
                                                 SRModelEntityMapAdapter<SRRecommendResp> srModelEntityMapAdapter) {
        mSRModelEntityAdapter = srModelEntityAdapter;
        mSRModelEntityMapAdapter = srModelEntityMapAdapter;
    }

    /**
     * Produces the srSdkVersion sent in both request bodies: business number 1 asks
     * VideoFilterController for its service version, 3 sends "android_mc", and any other value
     * sends "android_others".
     */
    private String getSrSdkVersion(){
        if(SRModelManager.get().getBizNo() == 1){
            return VideoFilterController.get().getSrServiceVersion();
        }else if(SRModelManager.get().getBizNo() == 3){
            return "android_mc";
        }else{
            return "android_others";
        }
    }

    @Override
    public void retrieveSRModelEntity(String gameMatrixId, OnSRModelEntityRetrieveCallback callback) {
        CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/retrieveSRModelEntity: 现在查询单游戏超分模型" + gameMatrixId);
        SRRequest.requestGameModel(gameMatrixId,
                SRModelManager.get().getSoc(),
                SRModelManager.get().getBuildModel(),
                getSrSdkVersion(),
                new SRRequest.IRequestCallback<SRGameResp>() {
                    @Override
                    public void onSuccess(SRGameResp resp) {
                        CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/onSuccess: 单游戏超分模型查询成功" + CGJsonUtil.toJson(resp));
                        if (resp != null) {
                            if (resp.data != null) {
                                // The response's game_id is replaced with a one-element list
                                // holding the requested id, whatever the server returned, so the
                                // adapted entity is tied to the game that was asked for.
                                List<String> gameIdList = new ArrayList<>();
                                gameIdList.add(gameMatrixId);
                                resp.data.game_id = gameIdList;
                            }
                            if (callback != null) {
                                // The adapter is called even when resp.data is null, so it
                                // receives a response with no data in that case.
                                callback.onRetrieve(mSRModelEntityAdapter.srModelEntity(resp), DataSourceLevel.Remote);
                            }
                        } else {
                            if (callback != null) {
                                callback.onRetrieve(null, DataSourceLevel.Remote);
                            }
                        }
                    }

                    @Override
                    public void onError(GmCgError error) {
                        CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/onError: 单游戏超分模型查询失败");
                        if (callback != null) {
                            // An error reports the same null entity as a null response, so callers
                            // cannot tell the two apart.
                            callback.onRetrieve(null, DataSourceLevel.Remote);
                        }
                    }
                }
        );
    }

    @Override
    public void retrieveSRModelEntitySet(OnSRModelEntitySetRetrieveCallback callback) {
        CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/retrieveSRModelEntitySet: 现在查询超分推荐模型列表");
        SRRequest.requestRecommendRSList(
                SRModelManager.get().getSoc(),
                SRModelManager.get().getBuildModel(),
                getSrSdkVersion(),
                new SRRequest.IRequestCallback<SRRecommendResp>() {
                    @Override
                    public void onError(GmCgError error) {
                        CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/onError: 超分模型列表查询失败");
                        if (callback != null) {
                            // The error path reports a new empty map rather than null, so callers
                            // can iterate the result without a null check.
                            callback.onRetrieve(new HashMap<>());
                        }
                    }
                    @Override
                    public void onSuccess(SRRecommendResp resp) {
                        CGLog.i("dev-test , RetrieveSRModelEntityRemoteDataSource/onSuccess: 超分模型列表查询成功");
                        // A null response reports an empty map, the same as the error path.
                        if (callback == null) {
                            return;
                        }
                        if (resp != null) {
                            // The adapter runs only when a callback exists to receive its result.
                            callback.onRetrieve(mSRModelEntityMapAdapter.gameMatrixIdToSRModelEntity(resp));
                        } else {
                            callback.onRetrieve(new HashMap<>());
                        }
                    }
                }
        );
    }
}
