/*
 * Response that lists subscribed game ids and, for each game, its activities and gifts. Both lists
 * use GameActivityBean, which has an id, content, start and end times and a weight.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class GameBannerResBean {

    public List<Integer> subscribedGameIDList;

    public List<GameActivityListBean> gameList;

    public static class GameActivityListBean {

        public long iGameID;

        public List<GameActivityBean> activityList;

        public List<GameActivityBean> giftList;

    }

    public static class GameActivityBean {
        public int id;

        // 活动/礼包内容
        public String content;

        public String startTime;

        public String endTime;


        public int weight;
    }
}
