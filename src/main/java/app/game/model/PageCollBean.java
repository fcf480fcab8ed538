/*
 * Nests one page's collection: CollList holds items and a total, and each CollItem pairs a
 * card_type with a CollObject holding article and live lists.
 */
package app.game.model;

import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean;
import com.tencent.mirora.model.bean.VideoBaseArticleBean;

import java.util.List;

public class PageCollBean {

    /**
     * All three types are non-static inner classes, so each instance belongs to an enclosing
     * instance.
     */
    public class CollObject {
        public List<VideoBaseArticleBean> articleList;
        public List<HuyaLiveInfoBaseBean.HuyaLiveLineBean> live_info_list;
    }

    public class CollItem {
        public CollObject object;
        public int card_type;
    }

    public class CollList {

        public List<CollItem> collList;
        public int total;
    }

    public CollList page_coll_list;

}
