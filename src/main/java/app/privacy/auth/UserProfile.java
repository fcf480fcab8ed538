/*
 * Holds a user identifier, given to the constructor, in profile_uid.
 */
package app.privacy.auth;

public class UserProfile {
    public String profile_uid;

    public UserProfile(String userId) {
        this.profile_uid = userId;
    }
}
