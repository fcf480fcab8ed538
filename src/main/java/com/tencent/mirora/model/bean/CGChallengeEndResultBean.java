/*
 * Carries a challenge result: user ID, start time string, duration and rank.
 */
package com.tencent.mirora.model.bean;

public class CGChallengeEndResultBean {
    public long iUID;
    public String dtStartTime;
    public int iChallengeDuration;
    public int iRank;
}
