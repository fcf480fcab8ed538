package com.tencent.gamermm.auth.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import gamer.common.util.LoginStateObservable;

/**
 * The signed-in account on this device: kept in memory and in the app's preferences, with the
 * cookies that sign web pages and API calls in, and the last account for the login page.
 */
public class AccountDataStore {

    private static final String PREFS = "gamer_account";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_LAST_LOGIN = "last_login";
    private static final String KEY_ENV_COOKIE = "env_cookie";

    private static final AccountDataStore INSTANCE = new AccountDataStore();

    private final Gson gson = new Gson();
    private SharedPreferences preferences;
    private AccountBean account = new AccountBean();
    private boolean needLog;

    public static AccountDataStore getInstance() {
        return INSTANCE;
    }

    /** Reads the stored account; env is the server environment the app runs against. */
    public synchronized void init(Context context, int env, boolean needLog) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.needLog = needLog;
        AccountBean stored = read(KEY_ACCOUNT);
        account = stored != null ? stored : new AccountBean();
    }

    public boolean isNeedLog() {
        return needLog;
    }

    /** The current account; never null (empty when nobody is signed in). */
    public synchronized AccountBean getAccountInfo() {
        return account;
    }

    public synchronized String getAccount() {
        return account.mUserAccount;
    }

    public synchronized String getAccountKey() {
        return account.mRaphaelKey;
    }

    public synchronized String getAccountUniKey() {
        return account.mRaphaelUniKey;
    }

    public synchronized boolean isAlreadyLogin() {
        return !TextUtils.isEmpty(account.mUserAccount) && !TextUtils.isEmpty(account.mRaphaelKey);
    }

    public synchronized boolean isAlreadyLoginWithQQ() {
        return isAlreadyLogin() && account.mIsLoginedWithQQ == 1;
    }

    public synchronized boolean isAlreadyLoginWithWX() {
        return isAlreadyLogin() && account.mIsLoginedWithWX == 1;
    }

    /**
     * Takes the signed-in account and stores it; a new sign-in replaces the last-login record. The
     * login-state observers then hear of it (state 2 for a new registration, else 1).
     */
    public synchronized void loginAccount(AccountBean accountInfo, boolean isRegister) {
        account = accountInfo != null ? accountInfo : new AccountBean();
        write();
        setLastLoginBean(account);
        if (isRegister) {
            LoginStateObservable.getInstance().notifyStateTwo(account.mUserAccount, account.mRaphaelKey);
        } else {
            LoginStateObservable.getInstance().notifyStateOne(account.mUserAccount, account.mRaphaelKey);
        }
    }

    /** Stores the current account as it is now. */
    public synchronized void write() {
        save(KEY_ACCOUNT, account);
    }

    /** Signs out: the account is forgotten (the last-login record stays for the login page). */
    public synchronized void clear() {
        account = new AccountBean();
        if (preferences != null) {
            preferences.edit().remove(KEY_ACCOUNT).apply();
        }
    }

    public synchronized String getAccountWxCode() {
        return account.mWXCode;
    }

    public synchronized void setAccountWxCode(String code) {
        account.mWXCode = code;
        write();
    }

    public synchronized void clearAccountWxCode() {
        account.mWXCode = "";
        write();
    }

    public synchronized AccountBean getLastLoginBean() {
        return read(KEY_LAST_LOGIN);
    }

    public synchronized void setLastLoginBean(AccountBean bean) {
        save(KEY_LAST_LOGIN, bean);
    }

    /** The cookie that picks the server environment, e.g. "xianyouenv=dev"; "" for the default one. */
    public synchronized String getEnvCookie() {
        return preferences == null ? "" : preferences.getString(KEY_ENV_COOKIE, "");
    }

    public synchronized void switchEnvCookie(String cookie) {
        if (preferences != null) {
            preferences.edit().putString(KEY_ENV_COOKIE, cookie == null ? "" : cookie).apply();
        }
    }

    /** The cookie header that signs API calls in: account, key and login platform. */
    public synchronized String getRapCookieWithLoginAuth() {
        StringBuilder sb = new StringBuilder();
        for (Pair<String, String> cookie : loginCookies()) {
            sb.append(cookie.first).append('=').append(cookie.second).append(';');
        }
        return sb.toString();
    }

    /**
     * The cookies that sign a web page of host in, as the web pages set them (CookieManager.setCookie:
     * the host, then the cookie). When nobody is signed in, the sign-in cookies go in empty, which
     * signs the page out.
     */
    public synchronized List<Pair<String, String>> getCookiesForWebView(String host) {
        List<Pair<String, String>> cookies = new ArrayList<>();
        if (!isAlreadyLogin()) {
            cookies.add(new Pair<>(host, "uid="));
            cookies.add(new Pair<>(host, "key="));
        }
        for (Pair<String, String> cookie : loginCookies()) {
            cookies.add(new Pair<>(host, cookie.first + "=" + cookie.second));
        }
        return cookies;
    }

    private List<Pair<String, String>> loginCookies() {
        List<Pair<String, String>> cookies = new ArrayList<>();
        if (isAlreadyLogin()) {
            cookies.add(new Pair<>("uid", account.mUserAccount));
            cookies.add(new Pair<>("key", account.mRaphaelKey));
            if (!TextUtils.isEmpty(account.mRaphaelUniKey)) {
                cookies.add(new Pair<>("unikey", account.mRaphaelUniKey));
            }
            cookies.add(new Pair<>("logintype", account.mIsLoginedWithQQ == 1 ? "qq" : "wx"));
        }
        String envCookie = getEnvCookie();
        int eq = envCookie.indexOf('=');
        if (eq > 0) {
            cookies.add(new Pair<>(envCookie.substring(0, eq), envCookie.substring(eq + 1)));
        }
        return cookies;
    }

    private AccountBean read(String key) {
        if (preferences == null) {
            return null;
        }
        String json = preferences.getString(key, null);
        try {
            return TextUtils.isEmpty(json) ? null : gson.fromJson(json, AccountBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void save(String key, AccountBean bean) {
        if (preferences != null) {
            preferences.edit().putString(key, bean == null ? null : gson.toJson(bean)).apply();
        }
    }
}
