/*
 * Observer that reinitialises the download manager with the current account id when a login-state
 * notification arrives with a positive integer.
 */
package com.tencent.gamereva;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.dist.download.HalleyManager;
import gamer.common.util.LoginStateObservable;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.Observable;
import java.util.Observer;

public class HalleyBindAccountTrigger implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof LoginStateObservable && arg instanceof Integer) {
            // Zero, negative and non-Integer arguments, or any other observable, are ignored.
            if ((int) arg > 0) {
                HalleyManager.getInstance().init(LibraryHelper.getAppContext(), GamerProvider.provideAuth().getAccountId());
            }
        }
    }
}
