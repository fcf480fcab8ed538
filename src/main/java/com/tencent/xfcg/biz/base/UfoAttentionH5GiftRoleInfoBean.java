/*
 * Role and server details of a bound game role, parsed from JSON and kept by RoleInfoManager. The
 * role and partition names arrive URL-encoded. Their getters decode them with UTF-8 on first use
 * and cache the result in the private decode fields, decoding again only while that cache is
 * empty.
 */
package com.tencent.xfcg.biz.base;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UfoAttentionH5GiftRoleInfoBean {
  public String iGameID;
  public int iPlatID;
  public String szPlatName;
  public String iAreaID;
  public String szAreaName;
  public String szPartitionID;
  public String szPartitionName;
  public String szPassword;
  public String szGOpenID;
  public String szRoleID;
  public int iNeedRegisterChannel;
  public int iLoginType;
  private String szRoleName; //角色名
  public String szSystem;
  public String szAppID;

  private String decodeRoleName;
  private String decodePartitionName;

  /**
   * A malformed escape makes decode throw IllegalArgumentException; this returns an empty string
   * and caches nothing, so the next call tries again.
   */
  public String getSzPartitionName(){
    if(TextUtils.isEmpty(decodePartitionName)){
      try {
        decodePartitionName = URLDecoder.decode(szPartitionName, "UTF-8");
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        return "";
      }
    }
    return decodePartitionName;
  }

  /**
   * Never returns null. For example, Role+1%21 decodes to Role 1!. A malformed input such as a%
   * falls back to the raw name, and an empty raw or decoded name becomes a single space.
   */
  public String getSzRoleName() {

    if(TextUtils.isEmpty(decodeRoleName)) {
      try {
        // An empty decoded result leaves the cache empty, so the name is decoded again on every
        // call.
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
