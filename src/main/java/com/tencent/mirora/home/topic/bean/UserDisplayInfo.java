/*
 * A plain holder of one user's display values, read and written through matching getters and
 * setters; @Keep stops code shrinkers from removing or renaming the class or its members, so they
 * stay reachable by name.
 */
package com.tencent.mirora.home.topic.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UserDisplayInfo {

    private int iWeekActive;

    /**
     * The element type is a wildcard, so any List can be stored and readers must cast the elements
     * themselves.
     */
    private List<?> newProfile;

    /**
     * Both string fields are public as well as behind accessors, so code may write them directly
     * and skip the setters.
     */
    public String szHeaderUrl;

    public String szNickName;

    public int getIWeekActive() {
        return iWeekActive;
    }

    public List<?> getNewProfile() {
        return newProfile;
    }

    public String getSzHeaderUrl() {
        return szHeaderUrl;
    }

    public String getSzNickName() {
        return szNickName;
    }

    public void setIWeekActive(int iWeekActive) {
        this.iWeekActive = iWeekActive;
    }

    public void setNewProfile(List<?> newProfile) {
        this.newProfile = newProfile;
    }

    public void setSzHeaderUrl(String szHeaderUrl) {
        this.szHeaderUrl = szHeaderUrl;
    }

    public void setSzNickName(String szNickName) {
        this.szNickName = szNickName;
    }

}
