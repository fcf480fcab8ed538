/*
 * Groups small data holders for result codes, id and URL pairs, error lists, page and action
 * requests, and paged article records. Only constructors and field defaults carry logic, and none
 * of the classes validates its input.
 */
package app.game.model;

import com.tencent.mirora.model.bean.VideoDetailArticleBean;

import java.util.ArrayList;
import java.util.List;

public class ErrorResultWrapper {

    public int check_result;
    public int code;

    public static class NickTextItem {
        public NickTextItem(String nick, String text) {
            this.nick = nick;
            this.text = text;
        }

        public String nick;
        public String text;
    }

    public static class IdUrlListResult {
        /**
         * Both list holders start with an empty ArrayList, so a freshly built result yields no
         * items instead of null; ArticleRecordList.list below has no such default.
         */
        public List<IdUrlItem> list = new ArrayList<>();
    }

    public static class ErrorListResult {
        public List<ErrorItem> list = new ArrayList<>();
    }

    public static class ErrorItem {
        public int code;
        public int label;
        public String id;
        public String msg;
    }

    public static class IdUrlItem {
        public IdUrlItem(String id, String url) {
            this.id = id;
            this.url = url;
        }

        public String id;
        public String url;
    }

    public static class PageRequest {
        /**
         * Copies the two arguments unchanged; zero or negative values are accepted as given.
         */
        public PageRequest(int pageNum, int pageSize) {
            page_num = pageNum;
            page_size = pageSize;
        }

        public int page_num;
        public int page_size;
    }

    public static class ArticleRecordList {
        public int total;
        public List<VideoDetailArticleBean> list;
    }

    public static class ActionRecordResult {
        public ArticleRecordList action_record_list;
    }

    public static class ActionRequest {
        public ActionRequest(int action_type, String id) {
            this.action = action_type;
            this.id = id;
        }

        public int action;
        public String id;
    }
}
