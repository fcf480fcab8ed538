/*
 * Sets a single privacy item as a status and type pair under the field names iPrivacyStatus and
 * iPrivacyType.
 */
package com.tencent.mirora.model.bean;

public class PrivacyRequestSetOneBean {

    public int iPrivacyStatus;
    public int iPrivacyType;

    /**
     * The iPrivacyAccess argument is stored in iPrivacyStatus.
     */
    public PrivacyRequestSetOneBean(int iPrivacyAccess, int iPrivacyType) {
        this.iPrivacyStatus = iPrivacyAccess;
        this.iPrivacyType = iPrivacyType;
    }
}
