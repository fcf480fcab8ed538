/*
 * Supplies login identity to the auth registry. init keeps the account type in memory and persists
 * a non-empty id and key through the storage provider. The getters fall back to storage when the
 * in-memory value is empty.
 */
package com.tencent.pioneer.lite.provider;

import android.text.TextUtils;

import shared.gamer.auth.account.setup.AuthProviderRegistry;

public class AuthProviderImpl implements IAuthProvider {

    private static final String KEY_ACCOUNT_ID = "key.account.id";
    private static final String KEY_ACCOUNT_KEY = "key.account.key";

    private int accountType = 0;
    private String accountId;
    private String accountKey;

    @Override
    public void onCreate() {
        AuthProviderRegistry.register(this);
    }

    @Override
    public void init(int accountType, String accountId, String accountKey) {

        this.accountType = accountType;

        IStorageProvider storageProvider = GamerProvider.provideStorage();

        // Empty or null arguments are skipped, which leaves the previously stored value in place.
        if (!TextUtils.isEmpty(accountId)) {
            this.accountId = accountId;
            storageProvider.putStorage(null, KEY_ACCOUNT_ID, accountId);
        }

        if (!TextUtils.isEmpty(accountKey)) {
            this.accountKey = accountKey;
            storageProvider.putStorage(null, KEY_ACCOUNT_KEY, accountKey);
        }
    }

    @Override
    public String getAppId() {

        String appId = "YOUR_QQ_APP_ID";
        // Type 1 picks the second app id. The default of 0, and any other value, picks the first.
        if (accountType == 1) {
            appId = "YOUR_WX_APP_ID";
        }

        return appId;
    }

    @Override
    public String getAccountId() {

        // If nothing was stored, the read returns "" and the field stays empty, so every later
        // call reads storage again.
        if (TextUtils.isEmpty(accountId)) {
            accountId = GamerProvider
                    .provideStorage()
                    .getStringStorage(null, KEY_ACCOUNT_ID, "");
        }

        return accountId;
    }

    @Override
    public String getAccountKey() {

        if (TextUtils.isEmpty(accountKey)) {
            accountKey = GamerProvider
                    .provideStorage()
                    .getStringStorage(null, KEY_ACCOUNT_KEY, "");
        }

        return accountKey;
    }

}
