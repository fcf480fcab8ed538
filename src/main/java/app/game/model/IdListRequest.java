/*
 * Request body with an app id, an open id and a list of ids; the constructor stores the given
 * array itself.
 */
package app.game.model;

public class IdListRequest {
    public String app_id;
    public String open_id;
    public int[] ids;

    public IdListRequest(String app_id, String open_id, int[] ids) {
        this.app_id = app_id;
        this.open_id = open_id;
        this.ids = ids;
    }
}
