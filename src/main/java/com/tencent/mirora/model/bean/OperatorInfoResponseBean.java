/*
 * Holds one operator info response with id, type, name, code, message and extra display entries.
 * toString prints every field, and a null field or list shows as null.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

/**
 * 运营商信息接口返回
 */
public class OperatorInfoResponseBean {
    public int id;
    public int type;
    public String name;
    public String prerCode;
    public String returnMsg;
    public List<ExtraDisplay> extraDisplay;

    @Override
    public String toString() {
        return "OperatorInfoResponseBean{" +
                "id=" + id +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", prerCode='" + prerCode + '\'' +
                ", returnMsg='" + returnMsg + '\'' +
                ", extraDisplay=" + extraDisplay +
                '}';
    }
}
