/*
 * Plain holder of cloud-play time limits: overall and daily limits, remaining amounts, intervals,
 * and the last start time as a string.
 */
package com.tencent.mirora.model.bean;

public class CloudTimeLimitBean {
      public int iLimitTime;
      public String dtLastStartTime; //游戏最近一次开始时间	string	"2017-10-31 12:03:03"
      public int iDailyLimitTime;
      public int iDailyLeft;
      public int iTotalLeft;
      public int iDailyInterval;
      public int iTotalInterval;
}
