// Stand-in for com.tencent.filter.BaseFilter (skeleton)
package com.tencent.filter;

public class BaseFilter {
}
