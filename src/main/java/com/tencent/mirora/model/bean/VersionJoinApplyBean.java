package com.tencent.mirora.model.bean;

/**
 * 判断该产品版本是否已经参加测试的bean
 */
public class VersionJoinApplyBean {

    public boolean isInApply;
    public String szQuesUrl;
}
