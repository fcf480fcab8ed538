/*
 * convert takes a view holder, chat item and position and leaves the holder untouched.
 */
package com.tencent.xfcg.biz.danmu.chat;

import com.tencent.xfcg.biz.danmu.bean.ChatMultiItemBean;
import com.tencent.xfcg.biz.util.ui.ViewHolder;

public class ChatTitleProvider {

    public void convert(ViewHolder helper, ChatMultiItemBean data, int position) {
    }
}
