/*
 * Holds one daily question task with its options, per-option vote counts, the user's own answer
 * and a reward table for repeated answering. Private fields with paired accessors sit beside
 * public fields that callers read and write directly. ConfigBean maps numbered keys "1" to "7"
 * onto seven reward slots, each a ConfigRewardBean with money and score held as strings. No method
 * computes anything; every accessor only reads or writes one field.
 */
package com.tencent.mirora.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Object fields without an initializer, such as questioninfo, voteCnt, userInfo and config, stay
 * null until set, so readers must check them. Only configLists starts as an empty list.
 */
public class DailyCheckBean {

    /**
     * An int here, while DailyCheckUserInfoBean keeps a field of the same name as a long.
     */
    private int iDailyTaskID;// 每日任务id
    private String dDay;// 日期
    private int iTaskType;// 任务类型
    /**
     * iUserCnt, iUserFinishCnt and iUserRightCnt are separate counts with no relation enforced
     * here. Any ratio built from them must handle iUserCnt being 0.
     */
    private int iUserCnt;// 参与人数
    private int iUserFinishCnt;// 完成人数
    private int iNeedCount;// 截止人数
    /**
     * Shares its name with QuestioninfoBean.iQuestionID, but nothing here links the two values.
     */
    private int iQuestionID;// 题目ID
    private String szRightAns;// 正确答案
    private String szDetail;// 答案解析
    private int iUserRightCnt;// 答对人数
    private long iOfferQQ;
    private String szArticleInfo;// 相关内容
    private String szAnsMatchResult; // 匹配数据格式
    private String szBannerPic; // banner图
    private String szBannerLink; // banner跳转链接
    /**
     * List order is whatever the source provides; nothing here sorts or filters the options.
     */
    private List<QuestioninfoBean> questioninfo;// 问题详情
    private List<VoteCntBean> voteCnt;// 选项统计

    /**
     * Describes one entry of questioninfo: its option id and text or image, plus question-level
     * values such as type, format and option count.
     */
    public static class QuestioninfoBean {
        /**
         * Public and initialized to false, unlike the private fields below, so callers can flip it
         * directly without accessors.
         */
        public boolean isSelectIn = false;
        private int iOptionID; // 选项ID
        private int iQuestionID;
        private int iTaskQuestionID;
        private int iTaskID;
        private int iQuestionType;// 题目类型
        private String szAskDesc;// 提问描述
        private String szOptionDesc;// 选项描述
        private String szOptionUrl;// 选项图片
        private int iFormat;// 答题格式
        private String szLimitPattrn;// 后台限制长度格式
        private int iOptionRandom;// 选项随机
        private int iOptionCnt;// 选项数量
        /**
         * Typed Object, so a JSON parser such as Gson fills it with whatever shape the payload has
         * (string, number, map or list). Callers must check the runtime type before casting.
         */
        private Object szNextQuestion;// 下一题
        private int iAnswerCnt;// 回答人数

        /**
         * Accessor names like getIOptionID differ from the field names. A reflection-based parser
         * such as Gson binds JSON keys to the field names, not to these methods.
         */
        public int getIOptionID() {
            return iOptionID;
        }

        public void setIOptionID(int iOptionID) {
            this.iOptionID = iOptionID;
        }

        public int getIQuestionID() {
            return iQuestionID;
        }

        public void setIQuestionID(int iQuestionID) {
            this.iQuestionID = iQuestionID;
        }

        public int getITaskQuestionID() {
            return iTaskQuestionID;
        }

        public void setITaskQuestionID(int iTaskQuestionID) {
            this.iTaskQuestionID = iTaskQuestionID;
        }

        public int getITaskID() {
            return iTaskID;
        }

        public void setITaskID(int iTaskID) {
            this.iTaskID = iTaskID;
        }

        public int getIQuestionType() {
            return iQuestionType;
        }

        public void setIQuestionType(int iQuestionType) {
            this.iQuestionType = iQuestionType;
        }

        public String getSzAskDesc() {
            return szAskDesc;
        }

        public void setSzAskDesc(String szAskDesc) {
            this.szAskDesc = szAskDesc;
        }

        public String getSzOptionDesc() {
            return szOptionDesc;
        }

        public void setSzOptionDesc(String szOptionDesc) {
            this.szOptionDesc = szOptionDesc;
        }

        public String getSzOptionUrl() {
            return szOptionUrl;
        }

        public void setSzOptionUrl(String szOptionUrl) {
            this.szOptionUrl = szOptionUrl;
        }

        public int getIFormat() {
            return iFormat;
        }

        public void setIFormat(int iFormat) {
            this.iFormat = iFormat;
        }

        public String getSzLimitPattrn() {
            return szLimitPattrn;
        }

        public void setSzLimitPattrn(String szLimitPattrn) {
            this.szLimitPattrn = szLimitPattrn;
        }

        public int getIOptionRandom() {
            return iOptionRandom;
        }

        public void setIOptionRandom(int iOptionRandom) {
            this.iOptionRandom = iOptionRandom;
        }

        public int getIOptionCnt() {
            return iOptionCnt;
        }

        public void setIOptionCnt(int iOptionCnt) {
            this.iOptionCnt = iOptionCnt;
        }

        public Object getSzNextQuestion() {
            return szNextQuestion;
        }

        public void setSzNextQuestion(Object szNextQuestion) {
            this.szNextQuestion = szNextQuestion;
        }

        public int getIAnswerCnt() {
            return iAnswerCnt;
        }

        public void setIAnswerCnt(int iAnswerCnt) {
            this.iAnswerCnt = iAnswerCnt;
        }

    }

    /**
     * Vote tally for one option, keyed by an iOptionID like the one QuestioninfoBean carries. Its
     * fields are public and also have accessors.
     */
    public static class VoteCntBean {

        public int iOptionCnt;
        public int iOptionID;

        public int getIOptionID() {
            return iOptionID;
        }

        public void setIOptionID(int iOptionID) {
            this.iOptionID = iOptionID;
        }

        public int getIOptionCnt() {
            return iOptionCnt;
        }

        public void setIOptionCnt(int iOptionCnt) {
            this.iOptionCnt = iOptionCnt;
        }

    }

    public int getIDailyTaskID() {
        return iDailyTaskID;
    }

    public void setIDailyTaskID(int iDailyTaskID) {
        this.iDailyTaskID = iDailyTaskID;
    }

    public String getDDay() {
        return dDay;
    }

    public void setDDay(String dDay) {
        this.dDay = dDay;
    }

    public int getITaskType() {
        return iTaskType;
    }

    public void setITaskType(int iTaskType) {
        this.iTaskType = iTaskType;
    }

    public int getIUserCnt() {
        return iUserCnt;
    }

    public void setIUserCnt(int iUserCnt) {
        this.iUserCnt = iUserCnt;
    }

    public int getIUserFinishCnt() {
        return iUserFinishCnt;
    }

    public void setIUserFinishCnt(int iUserFinishCnt) {
        this.iUserFinishCnt = iUserFinishCnt;
    }

    public int getINeedCount() {
        return iNeedCount;
    }

    public void setINeedCount(int iNeedCount) {
        this.iNeedCount = iNeedCount;
    }

    public int getIQuestionID() {
        return iQuestionID;
    }

    public void setIQuestionID(int iQuestionID) {
        this.iQuestionID = iQuestionID;
    }

    public String getSzRightAns() {
        return szRightAns;
    }

    public void setSzRightAns(String szRightAns) {
        this.szRightAns = szRightAns;
    }

    public String getSzDetail() {
        return szDetail;
    }

    public void setSzDetail(String szDetail) {
        this.szDetail = szDetail;
    }

    public int getIUserRightCnt() {
        return iUserRightCnt;
    }

    public void setIUserRightCnt(int iUserRightCnt) {
        this.iUserRightCnt = iUserRightCnt;
    }

    public long getIOfferQQ() {
        return iOfferQQ;
    }

    /**
     * Takes an int, which widens into the long field.
     */
    public void setIOfferQQ(int iOfferQQ) {
        this.iOfferQQ = iOfferQQ;
    }

    public String getSzArticleInfo() {
        return szArticleInfo;
    }

    public void setSzArticleInfo(String szArticleInfo) {
        this.szArticleInfo = szArticleInfo;
    }

    public String getSzAnsMatchResult() {
        return szAnsMatchResult;
    }

    public void setSzAnsMatchResult(String szAnsMatchResult) {
        this.szAnsMatchResult = szAnsMatchResult;
    }

    public String getSzBannerPic() {
        return szBannerPic;
    }

    public void setSzBannerPic(String szBannerPic) {
        this.szBannerPic = szBannerPic;
    }

    public String getSzBannerLink() {
        return szBannerLink;
    }

    public void setSzBannerLink(String szBannerLink) {
        this.szBannerLink = szBannerLink;
    }

    public List<QuestioninfoBean> getQuestioninfo() {
        return questioninfo;
    }

    public void setQuestioninfo(List<QuestioninfoBean> questioninfo) {
        this.questioninfo = questioninfo;
    }

    public List<VoteCntBean> getVoteCnt() {
        return voteCnt;
    }

    public void setVoteCnt(List<VoteCntBean> voteCnt) {
        this.voteCnt = voteCnt;
    }
    /**
     * Public fields from here on are read and written directly and have no accessors.
     */
    public String szHeader;// 题目的头
    public String rewardString;// 答题奖励
    public String rightAnswer;// 答案
    public String rightDesc;// 答案描述
    public DailyCheckUserInfoBean userInfo;// 用户填写的信息
    /**
     * Boxed Boolean, so it may be null as well as true or false. Unboxing it in a condition throws
     * NullPointerException when it is null.
     */
    public Boolean isTodayTask;// 是否是今天的任务

    public String aid;// 活动id
    public String questionContent;// 题目内容
    public String questionImageUrl;// 题目图
    public ConfigBean config;// 累计答题
    /**
     * Starts empty rather than null, so callers can add to it right away. config and configLists
     * are independent, and nothing here fills one from the other.
     */
    public ArrayList<ConfigRewardBean> configLists = new ArrayList<>();// 累计答题奖励列表

    /**
     * Both values are strings, so any arithmetic on them needs parsing first.
     */
    public static class ConfigRewardBean {
        private String iMoney;
        private String iScore1;

        public String getIMoney() {
            return iMoney;
        }

        public void setIMoney(String iMoney) {
            this.iMoney = iMoney;
        }

        public String getIScore1() {
            return iScore1;
        }

        public void setIScore1(String iScore1) {
            this.iScore1 = iScore1;
        }
    }

    public static class ConfigBean {

        @SerializedName("1")
        private ConfigRewardBean value1;
        @SerializedName("2")
        private ConfigRewardBean value2;
        @SerializedName("3")
        private ConfigRewardBean value3;
        @SerializedName("4")
        private ConfigRewardBean value4;
        @SerializedName("5")
        private ConfigRewardBean value5;
        @SerializedName("6")
        private ConfigRewardBean value6;
        @SerializedName("7")
        private ConfigRewardBean value7;

        /**
         * Each getter may return null when its key was absent, so check the result before reading
         * iMoney or iScore1.
         */
        public ConfigRewardBean getValue1() {
            return value1;
        }

        public void setValue1(ConfigRewardBean value1) {
            this.value1 = value1;
        }

        public ConfigRewardBean getValue2() {
            return value2;
        }

        public void setValue2(ConfigRewardBean value2) {
            this.value2 = value2;
        }

        public ConfigRewardBean getValue3() {
            return value3;
        }

        public void setValue3(ConfigRewardBean value3) {
            this.value3 = value3;
        }

        public ConfigRewardBean getValue4() {
            return value4;
        }

        public void setValue4(ConfigRewardBean value4) {
            this.value4 = value4;
        }

        public ConfigRewardBean getValue5() {
            return value5;
        }

        public void setValue5(ConfigRewardBean value5) {
            this.value5 = value5;
        }

        public ConfigRewardBean getValue6() {
            return value6;
        }

        public void setValue6(ConfigRewardBean value6) {
            this.value6 = value6;
        }

        public ConfigRewardBean getValue7() {
            return value7;
        }

        public void setValue7(ConfigRewardBean value7) {
            this.value7 = value7;
        }
    }
}
