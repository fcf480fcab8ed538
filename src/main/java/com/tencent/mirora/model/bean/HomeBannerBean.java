package com.tencent.mirora.model.bean;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.util.List;

public class HomeBannerBean {

    public int iEnableStatus;
    public int iChannel;
    public int iOrder;
    public String dtStartTime;
    public String dtEndTime;
    public int iBannerID;
    public String szContent;
    public BannerGamer game;
    private BannerContent content;

    //检验banner内容的合法性

    public boolean isValid() {
        if (iBannerID != 0 && !TextUtils.isEmpty(szContent)) {

            try {
                BannerContent bannerContent = getBannerContent();
                if (!TextUtils.isEmpty(bannerContent.szImgUrl) && !TextUtils.isEmpty(bannerContent.szUrl)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

        }
        return false;
    }


    public BannerContent getBannerContent() {
        if (content == null) {
            try {
                content = JsonUtil.fromJson(szContent, BannerContent.class);
            } catch (JsonSyntaxException e) {
                content = new BannerContent();
            }
        }
        return content;
    }

    public static class BannerContent {

        private String szMinVersion;
        private String szRemark;
        private String szUrl;
        private String szImgUrl;
        private String szMaxVersion;
        private List<?> szType;
        private List<String> szChannel;
        private String szPopType;
        private List<HomeTopBannerBean.BannerContent.GameListBean> gameList;
        //时间戳
        private Long currentTime;
        //弹出触发时间
        private String szPopTriggerTime;
        public long iCommonFrameGameID;
        //间隔，未设置时为6
        private float szTimeInterval;

        public float getSzTimeInterval() {
            if (szTimeInterval != 0 && szTimeInterval != 0) {
                return szTimeInterval;
            }
            return 6;
        }

        public void setSzTimeInterval(float szTimeInterval) {
            this.szTimeInterval = szTimeInterval;
        }



        public String getSzPopTriggerTime() {
            return szPopTriggerTime;
        }

        public void setSzPopTriggerTime(String szPopTriggerTime) {
            this.szPopTriggerTime = szPopTriggerTime;
        }

        public Long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(Long currentTime) {
            this.currentTime = currentTime;
        }

        public String getSzMinVersion() {
            return szMinVersion;
        }

        public void setSzMinVersion(String szMinVersion) {
            this.szMinVersion = szMinVersion;
        }

        public String getSzMaxVersion() {
            return szMaxVersion;
        }

        public void setSzMaxVersion(String szMaxVersion) {
            this.szMaxVersion = szMaxVersion;
        }

        public String getSzUrl() {
            return szUrl;
        }

        public void setSzUrl(String szUrl) {
            this.szUrl = szUrl;
        }

        public String getSzImgUrl() {
            return szImgUrl;
        }

        public void setSzImgUrl(String szImgUrl) {
            this.szImgUrl = szImgUrl;
        }

        public List<?> getSzType() {
            return szType;
        }

        public void setSzType(List<?> szType) {
            this.szType = szType;
        }

        public List<String> getSzChannel() {
            return szChannel;
        }

        public void setSzChannel(List<String> szChannel) {
            this.szChannel = szChannel;
        }

        public String getSzPopType() {
            return szPopType;
        }

        public void setSzPopType(String szPopType) {
            this.szPopType = szPopType;
        }

        public String getSzRemark() {
            return szRemark;
        }

        public void setSzRemark(String szRemark) {
            this.szRemark = szRemark;
        }

        public List<HomeTopBannerBean.BannerContent.GameListBean> getGameList() {
            return gameList;
        }

        public void setGameList(List<HomeTopBannerBean.BannerContent.GameListBean> gameList) {
            this.gameList = gameList;
        }

        public static class GameListBean {
            public int iGameID;
            public String szGameName;
            public String szGameMatrixID;
            public String szGameBrief;
            public String szGameIcon;

            public int getCloudType() {
                return 2;
            }
        }

        public String szFrontUrl;
        public int iHighFrame;  //高帧标签标识

    }
    public static class HomeBannerGameBean {

    }

    public static class BannerGamer {

        public long iGameID;
        public int iGameType;
        public String szGameName;
        public String szGameIcon;
        public int iAllowDownload;
        public String szGameBrief;
        public int iSubscribed;
        public ZennoRioConfigBean zennoRioInfo;
        public BannerGamerScore gameStore;

        public ZennoRioConfigBean getZennoRioInfo() {
            return zennoRioInfo != null && zennoRioInfo.iEnableStatus == 1 ? zennoRioInfo : null;
        }
    }

    public void initGame() {
        if (game != null && game.gameStore != null) {
            game.szGameIcon = game.gameStore.szGameIcon;
            game.szGameName = game.gameStore.szGameName;
            game.szGameBrief = game.gameStore.szGameBrief;
            game.iAllowDownload = game.gameStore.iAllowDownload;
        }
    }

    public static class BannerGamerScore {
        public String szGameName;
        public String szGameIcon;
        public String szGameBrief;
        public int iAllowDownload;
        public long iGameID;
    }

}
