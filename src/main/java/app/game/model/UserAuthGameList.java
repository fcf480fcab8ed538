/*
 * List of games that need player identity verification, plus the account name.
 */
package app.game.model;

import java.util.List;

/**
 * 玩家身份校验-游戏列表
 */
public class UserAuthGameList {
    public List<AuthGame> needAuthGames;
    public String accountName; // 账号名称

    /**
     * Prints only needAuthGames and leaves accountName out.
     */
    @Override
    public String toString() {
        return "UserAuthGameListResponseBean{"
                + "needAuthGames="
                + needAuthGames
                + '}';
    }

    public static class AuthGame {
        public String gameID;
        public String gameName;

        /**
         * Quotes both the ID and the name; null fields print as null inside the quotes.
         */
        @Override
        public String toString() {
            return "UserAuthGameBean{"
                    + "gameID='"
                    + gameID
                    + '\''
                    + ", gameName='"
                    + gameName
                    + '\''
                    + '}';
        }
    }
}
