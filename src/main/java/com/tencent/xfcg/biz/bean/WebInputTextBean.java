/*
 * Serializable input-box settings: hint text, length limit and text already entered.
 */
package com.tencent.xfcg.biz.bean;

import java.io.Serializable;

public class WebInputTextBean implements Serializable {
    public String tip;//提示
    public int maxlen;//字数限制
    public String content;//已输入内容
}
