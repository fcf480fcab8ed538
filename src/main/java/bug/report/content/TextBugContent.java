/*
 * Plain-text bug report: the description is returned unchanged as the text.
 */
package bug.report.content;

import java.util.List;

public class TextBugContent extends BugContent {

    public String desc;

    public TextBugContent(String desc) {
        this.desc = desc;
    }


    public static TextBugContent create(String szDesc) {
        return new TextBugContent(szDesc);
    }

    @Override
    public String getText() {
        return desc;
    }

    @Override
    public List<String> getImageUrls() {
        // No images: null is returned, and BugSubmission.getImageUrls passes it on as is.
        return null;
    }
}
