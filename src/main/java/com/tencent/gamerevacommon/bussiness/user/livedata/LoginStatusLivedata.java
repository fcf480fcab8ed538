/*
 * Holds the app-wide login state as one observable value. Callers share the instance from
 * getInstance, and Login or Logout each post a fresh LoginStatus that observers read through
 * isLogin or isLogout.
 */
package com.tencent.gamerevacommon.bussiness.user.livedata;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

public class LoginStatusLivedata extends MutableLiveData<LoginStatusLivedata.LoginStatus> {

    /**
     * JVM class initialisation builds INSTANCE once, on the first getInstance call.
     */
    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static LoginStatusLivedata INSTANCE = new LoginStatusLivedata();
    }

    private LoginStatusLivedata() {
    }

    public static LoginStatusLivedata getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * setValue must run on the main thread. Until the first Login or Logout the held value is
     * null.
     */
    public void Login() {
        setValue(new LoginStatus(true));
    }

    public void Logout() {
        setValue(new LoginStatus(false));
    }

    public static class LoginStatus {
        boolean login;

        public LoginStatus(boolean login) {
            this.login = login;
        }

        public boolean isLogin() {
            return this.login;
        }

        public boolean isLogout() {
            return !this.login;
        }
    }
}
