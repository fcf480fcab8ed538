/*
 * Serializable holder for one activity's content text, with a toString that quotes it for logging.
 */
package com.tencent.xfcg.biz.bean;

import java.io.Serializable;

public class ActivityInfo implements Serializable {
    public String content;

    @Override
    public String toString() {
        return "ActivityInfo{" +
                "content='" + content + '\'' +
                '}';
    }
}
