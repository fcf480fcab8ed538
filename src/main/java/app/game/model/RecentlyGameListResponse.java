/*
 * Holds banner rows of game lists and the user's recent games. Each recent game pairs a cloud
 * config with store info, and its getters return fallback values when either part is absent. The
 * toString methods nest, so printing the response prints every list element through its own
 * toString.
 */
package app.game.model;

import com.tencent.mirora.model.bean.ZennoRioConfigBean;

import java.util.List;

public class RecentlyGameListResponse {

    @Override
    public String toString() {
        return "RecentlyGameListResponseBean{" +
                "bannerList=" + bannerList +
                ", userRecentlyGameList=" + userRecentlyGameList +
                '}';
    }

    /**
     * One banner row holding a list of games.
     */
    public static class RecentlyGameListBean {

        @Override
        public String toString() {
            return "RecentlyGameListBean{" +
                    "gameList=" + gameList +
                    '}';
        }

        public List<RecentlyGameBean> gameList;
    }

    public static class RecentlyGameBean {
        @Override
        public String toString() {
            return "RecentlyGameBean{" +
                    "zennoRioInfo=" + zennoRioInfo +
                    ", gameStore=" + gameStore +
                    '}';
        }

        public ZennoRioConfigBean zennoRioInfo;

        public GameStoreInfo gameStore;

        /**
         * Returns 0 when zennoRioInfo is absent.
         */
        public int getCloudType() {
            return zennoRioInfo == null ? 0 : zennoRioInfo.iCloudType;
        }

        /**
         * Returns 0 when gameStore is absent.
         */
        public long getGameId() {
            return gameStore == null ? 0 : gameStore.iGameID;
        }

        /**
         * Returns "" only when gameStore itself is null; a present gameStore with a null
         * szGameIcon still returns null.
         */
        public String getGameIcon() {
            return gameStore == null ? "" : gameStore.szGameIcon;
        }

        /**
         * Falls back the same way as getGameIcon, so the result can still be null.
         */
        public String getGameName() {
            return gameStore == null ? "" : gameStore.szGameName;
        }

        /**
         * Returns 0 when gameStore is absent.
         */
        public int getGameType() {
            return gameStore == null ? 0 : gameStore.iGameType;
        }

    }

    public List<RecentlyGameListBean> bannerList;
    public List<RecentlyGameBean> userRecentlyGameList;

    /**
     * Its toString prints the label "GameStore", not the class name.
     */
    public static class GameStoreInfo {
        @Override
        public String toString() {
            return "GameStore{" +
                    "iGameID=" + iGameID +
                    ", iGameType=" + iGameType +
                    ", szGameIcon='" + szGameIcon + '\'' +
                    ", szGameName='" + szGameName + '\'' +
                    '}';
        }

        public long iGameID;
        public int iGameType;
        public String szGameIcon;
        public String szGameName;
    }
}
