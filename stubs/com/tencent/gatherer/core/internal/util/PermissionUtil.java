// Stand-in for com.tencent.gatherer.core.internal.util.PermissionUtil (skeleton)
package com.tencent.gatherer.core.internal.util;

public class PermissionUtil {
}
