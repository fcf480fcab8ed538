/*
 * Request body holding the given array of message type codes; the array is kept by reference, not
 * copied.
 */
package com.tencent.mirora.model.bean;

public class MsgReqBodyBean{
    public MsgReqBodyBean(int[] typeList){this.typeList = typeList;}
    public int[] typeList;
}
