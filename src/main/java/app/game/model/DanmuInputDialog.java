/*
 * Holds a list of video comments received as one response.
 */
package app.game.model;

import com.tencent.mirora.model.bean.VideoCommentBaseBean;

import java.util.List;

public class DanmuInputDialog {

    public List<VideoCommentBaseBean> comment_list;

}
