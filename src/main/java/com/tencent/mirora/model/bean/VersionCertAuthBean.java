/*
 * Holds identity and special auth records, each an ID and status, plus a bind-phone flag.
 */
package com.tencent.mirora.model.bean;

public class VersionCertAuthBean {

    public Auth identityAuth;

    public Auth specAuth;
    public int isBindPhone;

    static class Auth {
        public int iID;
        public int iStatus;
    }
}
