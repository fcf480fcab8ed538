package com.tencent.xfcg.biz.util.data;

/**
 * Empty class with no fields, methods or behavior of its own.
 */
public class TaskWork {
}
