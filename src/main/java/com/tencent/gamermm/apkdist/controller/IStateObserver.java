/*
 * Observer of AppDistState changes; onLeaveState defaults to doing nothing, so only onEnterState
 * must be implemented.
 */
package com.tencent.gamermm.apkdist.controller;

/**
 * 体系状态监听器
 */

public interface IStateObserver {

    void onEnterState(AppDistState state, Object object);

    default void onLeaveState(AppDistState state, Object object){

    }

}
