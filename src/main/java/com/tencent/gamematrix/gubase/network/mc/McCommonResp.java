/*
 * Reply envelope whose ret, msg and data Gson fills by field name.
 */
package com.tencent.gamematrix.gubase.network.mc;

/**
 * <p>desc：服务端通用回包：返回码、消息与数据</p>
 */
public class McCommonResp<T> {
    public int ret;
    public String msg;
    public T data;
}
