/*
 * Response with a return code, gift data and optional red-packet config, which isHasRedBag uses to
 * decide whether the dice activity is currently live.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.TimeUtil;

import java.util.Date;

public class RetBean {
    public int ret;
    public DataBean data;

    public RedBagConfBean redBagConfBean;

    /**
     * True only when config exists, the current time lies strictly between the parsed start and
     * end times, and open is 1; at exactly the start or end instant it returns false.
     */
    public boolean isHasRedBag()
    {
        if(redBagConfBean==null){
            return false;
        }
        long nowTime = System.currentTimeMillis();
        Date star = TimeUtil.getDateFromString(redBagConfBean.szActivityStartTime );
        Date end = TimeUtil.getDateFromString(redBagConfBean.szActivityEndTime);
        if(star.getTime() < nowTime && end.getTime() > nowTime)
        {
            if(redBagConfBean.open == 1)//开启掷骰子活动
            {
                return true;
            }
        }
        return false;
    }

    public static class DataBean {
        /**
         * has_gift : false
         * reason :
         */

        public boolean has_gift;
        public String reason;
    }
}
