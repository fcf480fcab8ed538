/*
 * Copies the launching intent's extras into UfoLoginActivity's fields. A missing key keeps the
 * field's current value, so cleanPageStack stays true unless the route gives it. With no extras at
 * all, nothing changes.
 */
package com.tencent.mirora.login;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class UfoLoginActivity$$Router$$ParamInjector implements ParamInjector {

	@Override
	public void inject(Object instance) {
		UfoLoginActivity substitute = (UfoLoginActivity) instance;
		Bundle bundle = substitute.getIntent().getExtras();

		if (bundle == null) {
			return;
		}

		substitute.nextPage = bundle.getString("next_page", substitute.nextPage);
		substitute.nextPageLogined = bundle.getString("next_page_logined", substitute.nextPageLogined);
		substitute.cleanPageStack = bundle.getBoolean("clean_page_stack", substitute.cleanPageStack);

	}

}
