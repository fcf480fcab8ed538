/*
 * Pairs a display name with the Fragment that shows that page; both are fixed at construction, and
 * toString prints only the name, e.g. "Pagename = X".
 */
package com.tencent.gamematrix.tvcheckmodule.bean;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class Page {

    private String pageName;
    private Fragment fragment;

    public Page(String pageName, Fragment fragment) {
        this.pageName = pageName;
        this.fragment = fragment;
    }

    public String getPageName() {
        return pageName;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @NonNull
    @Override
    public String toString() {
        return "Pagename = " + pageName;
    }
}
