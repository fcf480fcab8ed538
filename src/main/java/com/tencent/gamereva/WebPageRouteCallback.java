/*
 * Route callback that, when routing reports NOT_FOUND, falls back to opening the unresolved URI in
 * the in-app web page, carrying the given title and the follow-H5-title flag. Navigation starts
 * from the fragment if one was given, else from the context; any other status is ignored.
 */
package com.tencent.gamereva;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.tencent.gamereva.router.RouteCallback;
import com.tencent.gamereva.router.RouteStatus;
import com.tencent.gamereva.router.Router;

public class WebPageRouteCallback implements RouteCallback {

    private Context mContext;
    private String mTitle;
    private Fragment mFragment;
    private boolean mFollowH5Title;

    /**
     * @param mFollowH5Title 是否使用H5上的页面标题
     */
    public WebPageRouteCallback(Context context, String title, boolean mFollowH5Title) {
        this.mContext = context;
        this.mTitle = title;
        this.mFollowH5Title = mFollowH5Title;
    }

    /**
     * @param mFollowH5Title 是否使用H5上的页面标题
     */
    public WebPageRouteCallback(Fragment fragment, String title, boolean mFollowH5Title) {
        this.mFragment = fragment;
        this.mTitle = title;
        this.mFollowH5Title = mFollowH5Title;
    }

    @Override
    public void callback(RouteStatus status, Uri uri, String des) {
        if (status == RouteStatus.NOT_FOUND) {
            // Each constructor sets only one of mFragment or mContext, so the fragment branch is
            // taken only when the fragment constructor was used.
            if (mFragment != null) {
                Router.build(UfoHelper.route().urlOfGamerWebPage(uri.toString(), mTitle, mFollowH5Title)).go(mFragment);
            } else if (mContext != null) {
                Router.build(UfoHelper.route().urlOfGamerWebPage(uri.toString(), mTitle, mFollowH5Title)).go(mContext);
            } else {
                // Reached only when the chosen constructor was passed null, because each
                // constructor sets exactly one navigation target.
                throw new IllegalArgumentException("context or fragment must not be null");
            }
        }
    }
}
