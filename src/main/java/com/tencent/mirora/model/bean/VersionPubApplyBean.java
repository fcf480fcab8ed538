package com.tencent.mirora.model.bean;

public class VersionPubApplyBean {
    public boolean isInPubApply;
}
