/*
 * Gives list items an integer type, such as ChatMultiItemBean's card constants.
 */
package com.tencent.xfcg.biz.danmu.base;

public interface MultiItemEntity {
    int getItemType();
}
