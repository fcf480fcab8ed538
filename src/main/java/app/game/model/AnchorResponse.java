/*
 * Holds the list of LiveInfo entries that JSON deserialization places under the anchorList key.
 */
package app.game.model;

import java.util.List;

public class AnchorResponse {


    public List<LiveInfo> anchorList;
}
