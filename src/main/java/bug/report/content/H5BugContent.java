/*
 * Holds an H5 bug report: environment data plus a description, image addresses, a video and a log
 * address. It reads two formats, either one JSON object mapped straight onto the fields, or a JSON
 * array of typed ContentItem entries that parseList sorts into detail and env. serialize writes
 * the array format back using the same type codes. getText turns emoji aliases in the description
 * into Unicode characters.
 */
package bug.report.content;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vdurmont.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.List;

public class H5BugContent extends BugContent {

    public BugEnv env = new BugEnv();
    public BugDetail detail = new BugDetail();

    public static H5BugContent parseContent(String content, String submitType) {
        //如果是h5原生上传，content 是 Json
        if ("9".equalsIgnoreCase(submitType)) {
            return parseJson(content);
        }
        return parseList(content);
    }

    public static H5BugContent parseJson(String content) {
        H5BugContent bugContent;
        try {
            // A syntax error gives an empty report, while null or empty input makes Gson return
            // null, which is passed on.
            bugContent = new Gson().fromJson(content, H5BugContent.class);
        } catch (JsonSyntaxException syntaxException) {
            bugContent = new H5BugContent();
        }
        return bugContent;
    }

    public static H5BugContent parseList(String content) {
        List<ContentItem> items;
        try {
            Gson gson = new Gson();
            items = gson.fromJson(content, new TypeToken<List<ContentItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            items = new ArrayList<>();
        }
        // Gson returns null for empty input, so this keeps the loop below from failing.
        if (items == null) {
            items = new ArrayList<>();
        }

        H5BugContent h5Content = new H5BugContent();
        for (ContentItem item : items) {
            // Type codes: 0 description, 1 one image address (may repeat), 3 video, 4 env JSON, 5
            // log address; other codes are skipped, and for 0, 3, 4 and 5 a later entry overwrites
            // an earlier one.
            switch (item.type) {
                //content
                case 0: {
                    h5Content.detail.szDesc = item.content;
                    break;
                }
                //图片
                case 1: {
                    h5Content.detail.szImgUrls.add(item.content);
                    break;
                }
                case 3: {
                    h5Content.detail.szVideo = item.content;
                    break;
                }
                //log
                case 5: {
                    h5Content.detail.szLogUrl = item.content;
                    break;
                }
                //extinfo
                case 4: {
                    // env JSON that fails to parse gives an empty BugEnv rather than dropping the
                    // whole report.
                    h5Content.env = BugEnv.fromJson(item.content);
                    break;
                }
            }
        }

        return h5Content;
    }

    /**
     * Writes entries in the order env, description, video, each image, log, using the codes
     * parseList reads; a null description, video or log is still written as an entry.
     */
    public static String serialize(H5BugContent content) {
        List<ContentItem> items = new ArrayList<>();
        items.add(new ContentItem(4, BugEnv.toJson(content.env)));
        items.add(new ContentItem(0, content.detail.szDesc));
        items.add(new ContentItem(3, content.detail.szVideo));
        if (content.detail.szImgUrls != null) {
            for (String url : content.detail.szImgUrls) {
                items.add(new ContentItem(1, url));
            }
        }
        items.add(new ContentItem(5, content.detail.szLogUrl));

        return new Gson().toJson(items);
    }

    @Override
    public String getText() {
        return getDisplayText().toString();
    }

    @Override
    public List<String> getImageUrls() {
        // Returns detail's own list, or null when detail is null, which can happen when the
        // object-format JSON sets it to null.
        return detail != null ? detail.szImgUrls : null;
    }

    public CharSequence getDisplayText() {
        // If emoji conversion throws, the raw description is returned instead.
        if (detail == null || detail.szDesc == null) {
            return "";
        }
        try {
            return EmojiParser.parseToUnicode(detail.szDesc);
        } catch (Exception e) {
            return detail.szDesc;
        }
    }

    public static class BugDetail {
        public String szDesc;
        public List<String> szImgUrls = new ArrayList<>();
        public String szLogUrl;
        public String szVideo;
    }
}
