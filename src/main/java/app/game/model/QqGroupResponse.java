/*
 * Wraps the QqGroup list under the qq_group_list key.
 */
package app.game.model;

import java.util.List;

public class QqGroupResponse {
    public List<QqGroup> qq_group_list;
}
