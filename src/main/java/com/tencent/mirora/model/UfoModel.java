/*
 * Lazily creates one shared model and hands out request proxies for the same UfoApiService
 * interface. Each proxy comes from a different factory on the common network provider: plain,
 * GraphQL, signed-auth and third-party. Callers reach the model only through get(), since the
 * constructor is private.
 */
package com.tencent.mirora.model;

import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;

public class UfoModel implements IGamerMvpModel {

    private static final Singleton<UfoModel> sInstance = new Singleton<UfoModel>() {
        @Override
        protected UfoModel create() {
            return new UfoModel();
        }
    };

    public static UfoModel get() {
        return sInstance.get();
    }

    private UfoModel() {
    }

    public UfoApiService req() {
        return GamerProvider.provideComm().newReq(UfoApiService.class);
    }

    public UfoApiService reqG() {
        return GamerProvider.provideComm().newGraphQlReq(UfoApiService.class);
    }

    public UfoApiService reqS() {
        return GamerProvider.provideComm().newSignAuthReq(UfoApiService.class);
    }

    public UfoApiService req3d() {
        return GamerProvider.provideComm().new3rdReq(UfoApiService.class);
    }

}
