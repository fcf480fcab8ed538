/*
 * Process-wide singleton bus that carries a user id and key together as a Value. post drops empty
 * ids or keys and the id "0" before handing a new Value to the inherited postValue.
 */
package com.tencent.gamematrix.gubase.util.LocalBus;

import android.text.TextUtils;

public class AccountLiveData extends BaseLiveData<AccountLiveData.Value> {

    public static class StaticSingletonHolder {
        private static final AccountLiveData DEFAULT_BUS = new AccountLiveData();

        private StaticSingletonHolder() {}
    }

    public static AccountLiveData get() {
        return StaticSingletonHolder.DEFAULT_BUS;
    }

    public static class Value{
        public String userId;
        public String userKey;

        public Value(String userId, String userKey) {
            this.userId = userId;
            this.userKey = userKey;
        }
    }

    public void post(String userId, String userKey) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userKey)) {

            return;
        }

        // An id of "0" is rejected just like an empty one, so observers never get a Value for it.
        if (userId.equals("0"))
        {

            return;
        }

        postValue(new Value(userId, userKey));
    }
}
