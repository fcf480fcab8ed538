/*
 * Wraps one experience result record in a package-private field that has no accessor.
 */
package com.tencent.mirora.model.bean;

public class TaskExperienceResultBeanWrapper {
    TaskExperienceResultInfoBean info;



}
