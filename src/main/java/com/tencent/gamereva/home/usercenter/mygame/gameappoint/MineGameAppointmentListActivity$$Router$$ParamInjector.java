/*
 * Copies the "uId" and "uName" string extras from the launching intent into the activity's fields,
 * keeping each field's current value when a key is absent and changing nothing when there are no
 * extras.
 */
package com.tencent.gamereva.home.usercenter.mygame.gameappoint;

import android.os.Bundle;

import com.tencent.gamereva.router.template.ParamInjector;

public class MineGameAppointmentListActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        MineGameAppointmentListActivity t = (MineGameAppointmentListActivity) target;
        Bundle extras = t.getIntent().getExtras();
        if (extras == null) return;

        t.mUserAccount = extras.getString("uId", t.mUserAccount);
        t.uName = extras.getString("uName", t.uName);
    }
}
