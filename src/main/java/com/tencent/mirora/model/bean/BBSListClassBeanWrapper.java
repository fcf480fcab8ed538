/*
 * Holds a list of class order strings alongside the list of board class records.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class BBSListClassBeanWrapper {
    public List<String> classOrder;
    public List<BBSListClassBean> articleClass;
}
