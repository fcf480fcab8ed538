/*
 * Group entry whose JSON names (id, group_name, group_desc) differ from its Java field names.
 */
package app.game.model;

import com.google.gson.annotations.SerializedName;

public class QqGroup {
    @SerializedName("id")
    public int iIndexID;
    @SerializedName("group_name")
    public String szGroupName;
    @SerializedName("group_desc")
    public String szGroupDesc;
}
