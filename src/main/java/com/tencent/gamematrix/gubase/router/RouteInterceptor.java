package com.tencent.gamematrix.gubase.router;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Runs before a routed page opens. It either lets the route go on (chain.process()) or stops it
 * (chain.intercept()), optionally putting another Intent into the stopped response.
 */
public interface RouteInterceptor {

    @NonNull
    RouteResponse intercept(Chain chain);

    interface Chain {

        RouteRequest getRequest();

        /**
         * The Context of the source: the source itself, or the Context of a Fragment source.
         */
        Context getContext();

        /**
         * What the route was started from: a Context, a Fragment or a FragmentAgent.
         */
        Object getSource();

        /**
         * Hands the route on to the next interceptor, and after the last one to the page.
         */
        RouteResponse process();

        /**
         * Stops the route here.
         */
        RouteResponse intercept();
    }
}
