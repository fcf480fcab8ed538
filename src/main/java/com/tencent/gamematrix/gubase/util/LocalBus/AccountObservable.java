/*
 * Process-wide singleton java.util.Observable that broadcasts login state. login notifies
 * observers with true after the same id and key checks as AccountLiveData.post. logout notifies
 * with false without any check.
 */
package com.tencent.gamematrix.gubase.util.LocalBus;

import android.text.TextUtils;

import java.util.Observable;

public class AccountObservable extends Observable {

    public static class SingletonHolder {
        private static final AccountObservable INSTANCE = new AccountObservable();

        private SingletonHolder() {}
    }

    public static AccountObservable get() {
        return AccountObservable.SingletonHolder.INSTANCE;
    }
    private AccountObservable(){}

    public void login(String userId, String userKey) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userKey)) {

            return;
        }

        if (userId.equals("0"))
        {

            return;
        }

        // Observable only notifies after setChanged, so without this call no observer would hear
        // about the login.
        setChanged();
        notifyObservers(true);
    }

    public void logout() {
        setChanged();
        notifyObservers(false);
    }
}
