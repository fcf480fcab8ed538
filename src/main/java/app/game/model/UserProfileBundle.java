/*
 * Groups a user's profile, detail, level and relationship data in one object.
 */
package app.game.model;

public class UserProfileBundle {

    public UserProfile baseInfo;
    public UserSexBean detailInfo;
    public LevelInfo2 levelInfo;
    public FanStats relationshipInfo;

}
