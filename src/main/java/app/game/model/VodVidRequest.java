/*
 * Request body carrying a list of video IDs, stored as given.
 */
package app.game.model;

import java.util.List;

public class VodVidRequest {

    public VodVidRequest(List<String> vids) {
        vid_list = vids;
    }

    public List<String> vid_list;
}
