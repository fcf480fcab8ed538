/*
 * Request body with game ids, subscribed game ids and a version; its fields have no public access,
 * so code outside the package sets them through the constructor.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class GameBannerReqBean {

    List<Integer> GameIDList;

    List<Integer> SubscribeGameIDList;

    int version;

    public GameBannerReqBean(List<Integer> gameIDList, List<Integer> subscribeGameIDList, int version) {
        GameIDList = gameIDList;
        SubscribeGameIDList = subscribeGameIDList;
        this.version = version;
    }
}
