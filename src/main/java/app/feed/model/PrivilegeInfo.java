/*
 * Holds privilege names, their icons and an activity text. All start as empty values, so a missing
 * JSON key leaves them non-null.
 */
package app.feed.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 特权信息
 */
public class PrivilegeInfo {

    public ActivityInfo2 activity = new ActivityInfo2();
    public List<String> privilegeArr = new ArrayList<>();
    public List<String> privilegeIconArr = new ArrayList<>();

    public static class ActivityInfo2 {
        public String text = "";
    }
}
