package com.tencent.gamematrix.gubase.router;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * A route being built by Router.build(url): extras, flags and a request code are added, then
 * go() opens the page, getIntent() only builds its Intent and getFragment() makes a routed
 * fragment.
 */
public interface IRouter {

    IRouter with(String key, Object value);

    IRouter addFlags(int flags);

    IRouter requestCode(int requestCode);

    IRouter callback(RouteCallback callback);

    /**
     * Records where the page was opened from, under the extra Router.getRoutePageSource().
     */
    IRouter pageSource(String pageSource);

    /**
     * Brings an open instance of the page to the top instead of stacking another one.
     */
    IRouter singleTask();

    void go(Context context);

    void go(Fragment fragment);

    void go(FragmentAgent agent);

    /**
     * Runs the interceptors and returns the Intent of the page, or null when there is none.
     */
    Intent getIntent(Object source);

    /**
     * Makes the routed fragment with the route's extras as its arguments, or null.
     */
    Object getFragment(Object source);
}
