/*
 * Singleton MVP model that hands out CustomizeApiService clients. Each req variant returns the
 * service from a different provideComm factory (newReq, newGraphQlReq, newSignAuthReq, new3rdReq),
 * and it calls that factory again on every call.
 */
package com.tencent.gamereva.customize;

import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.mvp.IGamerMvpModel;

public class CustomizeModel implements IGamerMvpModel {
    /**
     * create supplies the instance that get returns through the Singleton helper.
     */
    private static final Singleton<CustomizeModel> sInstance = new Singleton<CustomizeModel>() {
        @Override
        protected CustomizeModel create() {
            return new CustomizeModel();
        }
    };

    public static CustomizeModel get() {
        return sInstance.get();
    }

    private CustomizeModel() {
    }

    /**
     * 用于创建一个普通的网络请求客户端。
     */
    public CustomizeApiService req() {
        return GamerProvider.provideComm().newReq(CustomizeApiService.class);
    }

    /**
     * 用于创建一个 'GraphQL' 协议的网络请求客户端。
     */
    public CustomizeApiService reqG() {
        return GamerProvider.provideComm().newGraphQlReq(CustomizeApiService.class);
    }

    /**
     * 用于创建一个带签名认证的网络请求客户端。
     */
    public CustomizeApiService reqS() {
        return GamerProvider.provideComm().newSignAuthReq(CustomizeApiService.class);
    }

    public CustomizeApiService req3d() {
        return GamerProvider.provideComm().new3rdReq(CustomizeApiService.class);
    }
}
