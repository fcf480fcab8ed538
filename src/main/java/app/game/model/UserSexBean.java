package app.game.model;

public class UserSexBean {
    /**
     * 0 means undisclosed.
     */
    public int iSex;//性别 0=保密 1=男 2 = 女
}
