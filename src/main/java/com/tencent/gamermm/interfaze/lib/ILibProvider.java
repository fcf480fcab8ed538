/*
 * Declares app-wide services. These are the Application and its context, an environment value
 * typed by the Environment constants, and JSON conversion with an option to throw. It also covers
 * toast messages and named events posted with a value and observed under a LifecycleOwner.
 */
package com.tencent.gamermm.interfaze.lib;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.lang.reflect.Type;

public interface ILibProvider {

    void onCreate();

    Application getApp();

    Context getAppContext();

    @Environment
    int getEnv();

    /**
     * env is annotated to take one of the Environment constants.
     */
    void setEnv(@Environment int env);

    String toJson(Object src);

    <T> T fromJson(String json, Type typeOfT, boolean throwExp);

    <T> T fromJson(String json, Class<T> claz, boolean throwExp);

    void showToastMessage(String msg);

    void showToastMessageIf(boolean cond, String msg);

    void showToastMessageLongTime(String msg);

    void postEvent(@NonNull String name, @Nullable Object value);

    void observeEvent(
            @NonNull String name,
            @NonNull LifecycleOwner owner,
            @NonNull Observer<Object> observer);
}
