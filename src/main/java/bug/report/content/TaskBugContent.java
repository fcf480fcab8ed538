/*
 * Parses task-style bug reports, which arrive as a JSON array of labelled items, and uses the
 * first item's content as the report text.
 */
package bug.report.content;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TaskBugContent extends BugContent {
    private List<TaskBugItem> taskBugH5s;

    /**
     * A syntax error leaves an empty list, while null or empty input leaves taskBugH5s null;
     * getText handles both.
     */
    public static TaskBugContent fromJson(String content) {
        TaskBugContent bugContent = new TaskBugContent();
        try {
            Gson gson = new Gson();
            bugContent.taskBugH5s = gson.fromJson(content, new TypeToken<List<TaskBugItem>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            bugContent.taskBugH5s = new ArrayList<>();
        }
        return bugContent;
    }

    @Override
    public String getText() {
        // Only the first item counts, e.g. with two items the first one's content is returned; an
        // empty or missing list gives "".
        return taskBugH5s != null && taskBugH5s.size() > 0 ? taskBugH5s.get(0).content : "";
    }

    @Override
    public List<String> getImageUrls() {
        // Task reports carry no images, and null is returned rather than an empty list.
        return null;
    }

    public static class TaskBugItem {
        public String id;
        public String label;
        public String content = "";
        public int type;
    }
}
