/*
 * Single no-argument, no-result hook for extra work the implementer supplies.
 */
package com.tencent.gamermm.apkdist.controller;

/**
 * AppDistState自定义状态定义
 */

public interface IStateExtraAction {

    void doExtraWork();

}
