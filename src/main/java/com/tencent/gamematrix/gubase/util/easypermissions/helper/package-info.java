/**
 * Restricts this package's helpers to use within the same library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
package com.tencent.gamematrix.gubase.util.easypermissions.helper;

import androidx.annotation.RestrictTo;
