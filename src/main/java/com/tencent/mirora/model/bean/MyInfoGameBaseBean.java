/*
 * Pairs a game id with its game details and the user's score.
 */
package com.tencent.mirora.model.bean;

public class MyInfoGameBaseBean{
    public Long iGameID;
    public OtherAppointmentBean game;
    public UserCode userscore;

    public class UserCode{
        public int iScore;
    }
}
