/*
 * Declares app route templates, one per method, for the login page and a generic web page; each
 * template's %s and %b placeholders line up in order with the method's parameters, strings marked
 * UriEncodeParam and booleans.
 */
package app.web;

import com.tencent.gamermm.interfaze.comm.DefAppUrl;
import com.tencent.gamermm.interfaze.comm.UriEncodeParam;

public interface WebPageRoutes {
    @DefAppUrl("native.page.Login")
    String getLoginUrl();
    
    @DefAppUrl("native.page.Login?next_page=%s&clean_page_stack=%b")
    String getLoginUrlWithNext(@UriEncodeParam String nextPage, boolean cleanPageStack);

    /**
     * urlOrData and title are encoded.
     */
    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=%b")
    String getWebPageUrl(@UriEncodeParam String urlOrData, @UriEncodeParam String title, boolean followH5Title);
}
