package com.tencent.mirora.model.bean;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerBaseBean {
    public ArrayList<NoticeBean> noticeList;
    public ArrayList<HomeBannerBean> bannerList;
    public ArrayList<KingKongBean> kingKongList;

    public static class KingKongBean {

        public String dtStartTime;
        public String dtEndTime;
        public String szContent;
        public Integer iOrder;
        public Integer iBannerID;
        private KingKongContentBean content;

        public KingKongContentBean getKingKongContent(){
            if (content == null) {
                try {
                    content = JsonUtil.fromJson(szContent, KingKongContentBean.class);
                } catch (JsonSyntaxException e) {
                    content = new KingKongContentBean();
                }
            }
            return content;
        }
    }

    public static class KingKongContentBean {

        public int iBannerID;
        public String szImgUrl;
        public String szUrl;
        public String txt;
        public String szMinVersion;
        public String szMaxVersion;
        public String szContent;
        public Integer iOrder;
        public boolean iNeedLogin;
        public int iGameScore;
        public String dtStartTime;
        public String dtEndTime;
        public List<?> szImgUrlList;
        public List<?> szType;

    }
}
