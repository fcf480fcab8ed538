package app.web;

import com.tencent.gamermm.interfaze.comm.DefAppUrl;
import com.tencent.gamermm.interfaze.comm.UriEncodeParam;

public interface WebPageRoutes {
    @DefAppUrl("native.page.Login")
    String getLoginUrl();
    
    @DefAppUrl("native.page.Login?next_page=%s&clean_page_stack=%b")
    String getLoginUrlWithNext(@UriEncodeParam String nextPage, boolean cleanPageStack);

    /**
     * Only urlOrData is encoded; title is inserted as given.
     */
    @DefAppUrl("native.page.GamerWebPageActivity?urlOrData=%s&title=%s&follow_h5_title=%b")
    String getWebPageUrl(@UriEncodeParam String urlOrData, String title, boolean followH5Title);
}
