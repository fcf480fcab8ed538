/*
 * Search suggestion result pairing the typed prefix with its suggested words; toString renders
 * both for logging, e.g. PopSearchBean{szRawWord='hu', szWords=[...]}.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class PopSearchBean {
    /**
     * szRawWord : hu
     * szWords : ["火影","户外狂野飙车","会员卡","互联网"]
     */

    public String szRawWord;
    public List<String> szWords;

    @Override
    public String toString() {
        return "PopSearchBean{" +
                "szRawWord='" + szRawWord + '\'' +
                ", szWords=" + szWords +
                '}';
    }
}
