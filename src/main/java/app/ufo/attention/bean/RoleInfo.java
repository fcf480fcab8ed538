/*
 * Holds a player's game role details. The role name is URL-decoded lazily on first read and the
 * result is cached. toString prints the raw fields, including the undecoded role name.
 */
package app.ufo.attention.bean;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.net.URLDecoder;

public class RoleInfo {

    public int iLoginType;
    public int iNeedRegisterChannel;
    public int iPlatID;
    public String iAreaID;
    public String iGameID;
    public String szAppID;
    public String szAreaName;
    public String szGOpenID;
    public String szPartitionID;
    public String szPartitionName;
    public String szPassword;
    public String szPlatName;
    public String szRoleID;
    private String szRoleName;
    public String szSystem;
    private String decodeRoleName;
    private String decodePartitionName;

    /**
     * Decodes szRoleName as UTF-8 and caches it, e.g. "a%20b" becomes "a b". If decoding throws,
     * as it does for a null name or a malformed % sequence, it returns the raw name, or " " when
     * that is empty. An empty decoded result also gives " ".
     */
    public String getRoleName(){
        // An empty cache means not yet decoded, so a name that decodes to empty is decoded again
        // on every call.
        if(TextUtils.isEmpty(decodeRoleName)){
            try {
                decodeRoleName = URLDecoder.decode(szRoleName, "UTF-8");
            } catch (Exception e) {
                if(StringUtil.isEmpty(szRoleName)){
                    return " ";
                }
                return szRoleName;
            }
            if(StringUtil.isEmpty(decodeRoleName)){
                return " ";
            }
        }
        return decodeRoleName;

    }

    @Override
    public String toString() {
        // Uses the raw szRoleName, not the decoded value getRoleName returns.
        return "RoleData{" +
                "iGameID=" + iGameID +
                ", iPlatID=" + iPlatID +
                ", szPlatName='" + szPlatName + '\'' +
                ", iAreaID=" + iAreaID +
                ", szAreaName='" + szAreaName + '\'' +
                ", szPartitionID='" + szPartitionID + '\'' +
                ", szPartitionName='" + szPartitionName + '\'' +
                ", szPassword='" + szPassword + '\'' +
                ", szGOpenID='" + szGOpenID + '\'' +
                ", szRoleID='" + szRoleID + '\'' +
                ", iNeedRegisterChannel=" + iNeedRegisterChannel +
                ", szAppID='" + szAppID + '\'' +
                ", iLoginType=" + iLoginType +
                ", szRoleName='" + szRoleName + '\'' +
                ", szSystem='" + szSystem + '\'' +
                '}';
    }
}
