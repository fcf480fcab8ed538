/*
 * When a LoginStateObservable notifies with an Integer above zero, this initialises AppDistManager
 * for the app context with the current account id; other notifications do nothing.
 */
package app.core;

import com.tencent.gamematrix.gubase.dist.controller.AppDistManager;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;

import gamer.common.util.LoginStateObservable;

import java.util.Observable;
import java.util.Observer;

public class DistInitObserver implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof LoginStateObservable && arg instanceof Integer) {
            if ((int) arg > 0) {
                AppDistManager.get(LibraryHelper.getAppContext()).init(GamerProvider.provideAuth().getAccountId());
            }
        }
    }
}
