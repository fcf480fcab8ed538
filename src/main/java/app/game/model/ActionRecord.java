/*
 * Carries one action on an object for serialization; the constructor sets plat to 1 and Gson reads
 * action and plat under those names.
 */
package app.game.model;

import com.google.gson.annotations.SerializedName;

public class ActionRecord {

    public long objID;
    public int type;
    @SerializedName("action")
    public int action;
    @SerializedName("plat")
    public int plat;

    public ActionRecord(long objID, int type, int action) {
        this.objID = objID;
        this.type = type;
        this.action = action;
        this.plat = 1;
    }
}
