/*
 * Builds display rows for one quiz question's options from a DailyCheckBean, joining option text
 * with vote counts by option ID, computing each option's share of all votes and flagging the
 * option the user picked.
 */
package com.tencent.mirora.model.bean;

import java.util.ArrayList;

//竞猜题选项数据
public class QuestionOptionBean {
    public long iQuestionID;
    public long iOptionID;
    public String optionText;
    public long iOptionCnt;//该选项投票总数
    public double optionRate;//该选项比例
    public Boolean isMyChoice = false;

    /**
     * Returns one entry per questioninfo element, in that order. Counts are summed first so every
     * rate uses the same denominator: votes 3 and 1 give rates 0.75 and 0.25. An option with no
     * matching vote entry keeps count 0 and rate 0.0.
     */
    public static ArrayList<QuestionOptionBean> getOptionListFromDailyCheckBean(DailyCheckBean bean)
    {
        ArrayList<QuestionOptionBean> options = new ArrayList<>();
        long allOptionCount = 0;
        for(DailyCheckBean.VoteCntBean voteCntBean:bean.getVoteCnt())
        {
            allOptionCount += voteCntBean.getIOptionCnt();
        }
        for(DailyCheckBean.QuestioninfoBean questioninfoBean:bean.getQuestioninfo())
        {
            QuestionOptionBean optionBean = new QuestionOptionBean();
            optionBean.iOptionID = (questioninfoBean.getIOptionID());
            optionBean.iQuestionID = (questioninfoBean.getIQuestionID());
            optionBean.optionText = questioninfoBean.getSzOptionDesc();
            for(DailyCheckBean.VoteCntBean voteCntBean:bean.getVoteCnt())
            {
                if(optionBean.iOptionID == voteCntBean.getIOptionID())
                {
                    optionBean.iOptionCnt = voteCntBean.getIOptionCnt();
                    // With zero total votes the rate stays at its default 0.0 instead of dividing
                    // by zero; if two vote entries share an option ID, the later one wins.
                    if (allOptionCount != 0)
                        optionBean.optionRate = optionBean.iOptionCnt / (double)allOptionCount;
                }
            }
            // bean.userInfo is read directly, so it must be non-null here.
            if(bean.userInfo.getIAnsChoiceID() == optionBean.iOptionID)
            {
                optionBean.isMyChoice = true;
            }
            options.add(optionBean);
        }

        return options;
    }

}
