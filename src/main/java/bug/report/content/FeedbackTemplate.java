/*
 * Parses a feedback template from JSON and always returns a usable object.
 */
package bug.report.content;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class FeedbackTemplate {

    public String fbTemplate = "";

    /**
     * Null input, malformed JSON and input Gson maps to null all yield a fresh instance with an
     * empty fbTemplate; syntax errors are printed, not thrown.
     */
    public static FeedbackTemplate fromJson(String json) {
        FeedbackTemplate object = null;
        if (json != null) {
            try {
                Gson gson = new Gson();
                object = gson.fromJson(json, FeedbackTemplate.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null == object ? new FeedbackTemplate() : object;
    }

}
