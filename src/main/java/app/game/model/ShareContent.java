/*
 * Share payload with text, sender and presenter ids; text size defaults to 14 and width to
 * MATCH_PARENT.
 */
package app.game.model;

import android.view.ViewGroup;

public class ShareContent {
    public String content;
    public float textSize = 14f;
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
    public CharSequence comment;
    public String fromAppName;
    public String senderNick;
    public long senderUid;
    public long presenterUid;

}
