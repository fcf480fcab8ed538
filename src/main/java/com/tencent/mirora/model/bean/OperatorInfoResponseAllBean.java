/*
 * Wraps a single operator info response in prerAuthDetail; toString prints it through that bean's
 * own toString.
 */
package com.tencent.mirora.model.bean;

public class OperatorInfoResponseAllBean {

    @Override
    public String toString() {
        return "OperatorInfoResponseAllBean{" +
                "prerAuthDetail=" + prerAuthDetail +
                '}';
    }

    public OperatorInfoResponseBean prerAuthDetail;


}
