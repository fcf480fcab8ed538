/*
 * Copies the product_id and version_id launch extras into the activity's fields. A missing key
 * keeps the field's current value, and an intent with no extras leaves both fields untouched.
 */
package com.tencent.mirora.closebeta.version;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class VersionDetailActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object target) {
    VersionDetailActivity targetInstance = (VersionDetailActivity) target;
    Bundle targetExtra = targetInstance.getIntent().getExtras();
    if (targetExtra == null) {
      return;
    }
    targetInstance.productId = targetExtra.getLong("product_id", targetInstance.productId);
    targetInstance.versionId = targetExtra.getLong("version_id", targetInstance.versionId);
  }
}
