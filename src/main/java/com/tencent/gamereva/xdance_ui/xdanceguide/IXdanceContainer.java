/*
 * Lets a host report a single flag; XdanceActivity implements it from its launch intent.
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

/**
 * 体感用
 * 用于判断是否使用端侧解码
 */
public interface IXdanceContainer {
    boolean useLocal();
}
