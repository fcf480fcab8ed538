/*
 * Holds an invitation's status, id, minimum and maximum versions, name and link as public fields.
 */
package app.game.model;

public class InvitationInfo {
    public int iStatus;
    public String szID;
    public String szMinVersion;
    public String szMaxVersion;
    public String szName;
    public String szInvitationLink;

    /**
     * Labels the output "Type1007" rather than the class name, and lists all six fields.
     */
    @Override
    public String toString() {
        return "Type1007{" +
                "iStatus=" + iStatus +
                ", szID='" + szID + '\'' +
                ", szMinVersion='" + szMinVersion + '\'' +
                ", szMaxVersion='" + szMaxVersion + '\'' +
                ", szName='" + szName + '\'' +
                ", szInvitationLink='" + szInvitationLink + '\'' +
                '}';
    }

}
