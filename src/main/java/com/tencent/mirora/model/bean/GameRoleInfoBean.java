/*
 * Holds one game role's platform, area and partition labels plus a nested RoleInfo that pairs a
 * profile record with a per-mode match record, and derives display statistics from that match
 * record. RoleInfo's getters add up or divide the solo, duo and squad figures, with the plain and
 * FPP sets handled separately, and round each result to one decimal. Most derived values are
 * stored in private fields that start at -1 and are filled on first call. recordInfo must be set
 * before any derived getter runs, because every one reads it directly.
 */
package com.tencent.mirora.model.bean;

public class GameRoleInfoBean {
    public int iPlatID;
    public String szPlatName;
    public int iAreaID;
    public String szAreaName;
    public String szPartitionID;
    public String szPartitionName;
    /**
     * Nested record for the role; the derived statistics below live on this object rather than on
     * the outer bean.
     */
    public RoleInfo roleInfoObj;
    public static class RoleInfo{
        public BaseInfo baseInfo;
        public RecordInfo recordInfo;

        /**
         * Every field here is a String, including numeric-looking ones such as level, gold and
         * exp, so callers must parse them themselves.
         */
        public static class BaseInfo  {
            public String _idip_msg_id_;
            public String _idip_req_id_;
            public String charac_no; // 角色编号
            public String charac_name; // 角色名
            public String level;
            public String is_online;
            public String gold;
            public String diamond;
            public String picture;
            public String ranking;
            public String weekintegral;
            public String historyintegral;
            public String register_time;
            public String lastlogintime;
            public String lastlogouttime;
            public String online_time;
            public String unionid;
            public String anchor;
            public String exp;
            public String szRoleName;
            public String szRoleID;
        }
        /**
         * Counts and rank ratings are int or float and feed the RoleInfo getters; kill and win
         * ratings and game times stay as strings and are not used by any calculation here. The FPP
         * fields mirror the plain ones one for one.
         */
        public static class RecordInfo {
            public String _idip_msg_id_;
            public String _idip_req_id_;
            public String totalrankrating; //总赛排位积分
            public int solosessions;  //单人总场次
            public float solorankrating;    //单人排位积分
            public int solowinnum;    //单人胜利
            public int solodienum;    //单人死亡
            public String solokillrating; //单人击杀评级
            public String solowinrating;  //单人吃鸡率
            public int duosessions; //双排总场次
            public float duorankrating;    //双排排位积分
            public int duowinnum;   //双排胜利
            public int duodienum; //双排死亡
            public String duokillrating; //双排击杀评级
            public String duowinrating; //双排吃鸡率
            public int squadsessions; //四排总场次
            public float squadrankrating;   //四排排位积分
            public int squadwinnum;   //四排胜利
            public int squaddienum; //四排死亡
            public String squadkillrating;  //四排击杀评级
            public String squadwinrating; //四排吃鸡率
            public String sologametime;   //单人游戏时长
            public String duogametime;    //双排游戏时长
            public String squadgametime;  //四排游戏时长
            public int solokillnum;    //单人击杀数
            public int duokillnum; //双排击杀数
            public int squadkillnum;   //四排击杀数
            public String fpptotalrankrating; //（FPP）总赛排位积分
            public int fppsolosessions;   //（FPP）单人总场次
            public float fppsolorankrating;   //（FPP）单人排位积分
            public int fppsolowinnum; //（FPP）单人胜利
            public int fppsolodienum; //（FPP）单人死亡
            public String fppsolokillrating;  //（FPP）单人击杀评级
            public String fppsolowinrating;   //（FPP）单人吃鸡率
            public int fppduosessions;    //（FPP）双排总场次
            public float fppduorankrating; //（FPP）双排排位积分
            public int fppduowinnum;  //（FPP）双排胜利
            public int fppduodienum;  //（FPP）双排死亡
            public String fppduokillrating;   //（FPP）双排击杀评级
            public String fppduowinrating;    //（FPP）双排吃鸡率
            public int fppsquadsessions;  //（FPP）四排总场次
            public float fppsquadrankrating;  //（FPP）四排排位积分
            public int fppsquadwinnum;    //（FPP）四排胜利
            public int fppsquaddienum;    //（FPP）四排死亡
            public String fppsquadkillrating; //（FPP）四排击杀评级
            public String fppsquadwinrating;  //（FPP）四排吃鸡率
            public String fppsologametime;    //（FPP）单人游戏时长
            public String fppduogametime; //（FPP）双排游戏时长
            public String fppsquadgametime;   //（FPP）四排游戏时长
            public int fppsolokillnum;    //（FPP）单人击杀数
            public int fppduokillnum; //（FPP）双排击杀数
            public int fppsquadkillnum;   //（FPP）四排击杀数
        }

        /**
         * Cache slots for the derived getters; -1 means "not computed yet". Nothing resets them,
         * so a value reflects recordInfo as it was at the first call that filled the slot.
         */
        private int mTotalCount = -1;
        private int mFpTotalCount = -1;
        private int mTotalWinCount = -1;
        private int mFpTotalWinCount = -1;
        private int mTotalKillCount = -1;
        private int mFpTotalKillCount = -1;
        private float mTotalWinRate = -1;
        private float mFpTotalWinRate = -1;
        private float mTotalKd = -1;
        private float mFpTotalKd = -1;
        private float mSoloWinRate = -1;
        private float mFpSoloWinRate = -1;
        private float mDuoWinRate = -1;
        private float mFpDuoWinRate = -1;
        private float mSquadWinRate = -1;
        private float mFpSquadWinRate = -1;
        private float mSoloKd = -1;
        private float mFpSoloKd = -1;
        private float mDuoKd = -1;
        private float mFpDuoKd = -1;
        private float mSquadKd = -1;
        private float mFpSquadKd = -1;
        private float mTotalScore = -1;
        private float mFpTotalScore = -1;

        /**
         * Rounds the raw rating to one decimal, not cached: 1523.46 becomes 15234.6, rounds to
         * 15235, then divides back to 1523.5. The same steps apply to the five score getters that
         * follow.
         */
        public float getSoloScore(){
            return Math.round(recordInfo.solorankrating*10)/10f;
        }
        public float getFpSoloScore(){
            return Math.round(recordInfo.fppsolorankrating*10)/10f;
        }
        public float getDuoScore(){
            return Math.round(recordInfo.duorankrating*10)/10f;
        }
        public float getFpDuoScore(){
            return Math.round(recordInfo.fppduorankrating*10)/10f;
        }
        public float getSquadScore(){
            return Math.round(recordInfo.squadrankrating*10)/10f;
        }
        public float getFpSquadScore(){
            return Math.round(recordInfo.fppsquadrankrating*10)/10f;
        }
        /**
         * Integer sums are cached on an exact -1 check; a sum of 0 is a valid cached value, so
         * games with no sessions are not recounted.
         */
        public int getTotalCount() {
            if (mTotalCount == -1) mTotalCount = recordInfo.solosessions + recordInfo.duosessions + recordInfo.squadsessions;
            return mTotalCount;
        }
        public int getFpTotalCount() {
            if (mFpTotalCount == -1) mFpTotalCount = recordInfo.fppsolosessions + recordInfo.fppduosessions + recordInfo.fppsquadsessions;
            return mFpTotalCount;
        }
        /**
         * Adds the raw ratings first and rounds once, so the result can differ from adding the
         * rounded per-mode scores: 0.04 three times gives 0.12, shown as 0.1, while each
         * getSoloScore-style value is 0.0. The cache test is < 0, so a negative sum is recomputed
         * on every call.
         */
        public float getTotalScore() {
            if (mTotalScore < 0) {
                mTotalScore = recordInfo.solorankrating + recordInfo.duorankrating + recordInfo.squadrankrating;
                mTotalScore = Math.round(mTotalScore*10)/10f;
            }
            return mTotalScore;
        }
        public float getFpTotalScore() {
            if (mFpTotalScore < 0) {
                mFpTotalScore = recordInfo.fppsolorankrating + recordInfo.fppduorankrating + recordInfo.fppsquadrankrating;
                mFpTotalScore = Math.round(mFpTotalScore*10)/10f;
            }
            return mFpTotalScore;
        }
        /**
         * Win and kill totals below follow the same sum-and-cache pattern as getTotalCount.
         */
        public int getTotalWinCount() {
            if (mTotalWinCount == -1) mTotalWinCount = recordInfo.solowinnum + recordInfo.duowinnum + recordInfo.squadwinnum;
            return mTotalWinCount;
        }
        public int getFpTotalWinCount() {
            if (mFpTotalWinCount == -1) mFpTotalWinCount = recordInfo.fppsolowinnum + recordInfo.fppduowinnum + recordInfo.fppsquadwinnum;
            return mFpTotalWinCount;
        }
        public int getTotalKillCount() {
            if (mTotalKillCount == -1) mTotalKillCount = recordInfo.solokillnum + recordInfo.duokillnum + recordInfo.squadkillnum;
            return mTotalKillCount;
        }
        public int getFpTotalKillCount() {
            if (mFpTotalKillCount == -1) mFpTotalKillCount = recordInfo.fppsolokillnum + recordInfo.fppduokillnum + recordInfo.fppsquadkillnum;
            return mFpTotalKillCount;
        }
        /**
         * Returns a fraction of games won, not a percentage, rounded to one decimal: 3 wins in 40
         * games gives 0.075, times 10 is 0.75, rounds to 1, giving 0.1. With zero games it returns
         * 0 without touching the cache, which keeps a later non-zero count from being hidden by a
         * stored 0.
         */
        public float getTotalWinRate(){
            int totalCount = getTotalCount();
            if (totalCount == 0) return 0;
            if (mTotalWinRate < 0)mTotalWinRate = Math.round((float)getTotalWinCount()/totalCount*10)/10f;
            return mTotalWinRate;
        }
        /**
         * Same steps as getTotalWinRate, using only the FPP session and win counts.
         */
        public float getFpTotalWinRate(){
            int fpTotalCount = getFpTotalCount();
            if (fpTotalCount == 0) return 0;
            if (mFpTotalWinRate < 0)mFpTotalWinRate = Math.round((float)getFpTotalWinCount()/fpTotalCount*10)/10f;
            return mFpTotalWinRate;
        }
        /**
         * Deaths are summed on each call and not cached; only the ratio is. Example: 25 kills over
         * 10 deaths gives 2.5. With no deaths the method returns 0 instead of dividing by zero,
         * and the cache is left at -1.
         */
        public float getTotalKd() {
            int totalDie = recordInfo.solodienum + recordInfo.duodienum + recordInfo.squaddienum;
            if (totalDie == 0) return 0;
            if (mTotalKd < 0) mTotalKd = Math.round((float)getTotalKillCount()/totalDie*10)/10f;
            return mTotalKd;
        }
        /**
         * FPP counterpart of getTotalKd, taking kills from getFpTotalKillCount and summing the
         * three FPP death counts.
         */
        public float getFpTotalKd() {
            int fpTotalDie = recordInfo.fppsolodienum + recordInfo.fppduodienum + recordInfo.fppsquaddienum;
            if (fpTotalDie == 0) return 0;
            if (mFpTotalKd < 0) mFpTotalKd = Math.round((float)getFpTotalKillCount()/fpTotalDie*10)/10f;
            return mFpTotalKd;
        }
        /**
         * Per-mode win rate: the zero-session guard runs before the cache check, so the guard is
         * evaluated on every call. Example: 5 wins in 12 solo games is 0.4167, times 10 is 4.167,
         * rounds to 4, giving 0.4.
         */
        public float getSoloWinRate(){
            if (recordInfo.solosessions == 0) return 0;
            if (mSoloWinRate < 0) mSoloWinRate = Math.round((float)recordInfo.solowinnum/recordInfo.solosessions*10)/10f;
            return mSoloWinRate;
        }
        public float getFpSoloWinRate(){
            if (recordInfo.fppsolosessions == 0) return 0;
            if (mFpSoloWinRate < 0) mFpSoloWinRate = Math.round((float)recordInfo.fppsolowinnum/recordInfo.fppsolosessions*10)/10f;
            return mFpSoloWinRate;
        }
        /**
         * Duo version of getSoloWinRate; the squad and FPP variants below repeat it with their own
         * counters.
         */
        public float getDuoWinRate(){
            if (recordInfo.duosessions == 0) return 0;
            if (mDuoWinRate < 0) mDuoWinRate = Math.round((float)recordInfo.duowinnum/recordInfo.duosessions*10)/10f;
            return mDuoWinRate;
        }
        public float getFpDuoWinRate(){
            if (recordInfo.fppduosessions == 0) return 0;
            if (mFpDuoWinRate < 0) mFpDuoWinRate = Math.round((float)recordInfo.fppduowinnum/recordInfo.fppduosessions*10)/10f;
            return mFpDuoWinRate;
        }
        public float getSquadWinRate(){
            if (recordInfo.squadsessions == 0) return 0;
            if (mSquadWinRate < 0) mSquadWinRate = Math.round((float)recordInfo.squadwinnum/recordInfo.squadsessions*10)/10f;
            return mSquadWinRate;
        }
        public float getFpSquadWinRate(){
            if (recordInfo.fppsquadsessions == 0) return 0;
            if (mFpSquadWinRate < 0) mFpSquadWinRate = Math.round((float)recordInfo.fppsquadwinnum/recordInfo.fppsquadsessions*10)/10f;
            return mFpSquadWinRate;
        }
        /**
         * Kills per death for one mode, rounded to one decimal: 7 kills over 3 deaths is 2.333,
         * times 10 rounds to 23, giving 2.3. Zero deaths returns 0 uncached.
         */
        public float getSoloKd() {
            if (recordInfo.solodienum == 0) return 0;
            if (mSoloKd < 0) mSoloKd = Math.round((float)recordInfo.solokillnum/recordInfo.solodienum*10)/10f;
            return mSoloKd;
        }
        public float getFpSoloKd() {
            if (recordInfo.fppsolodienum == 0) return 0;
            if (mFpSoloKd < 0) mFpSoloKd = Math.round((float)recordInfo.fppsolokillnum/recordInfo.fppsolodienum*10)/10f;
            return mFpSoloKd;
        }
        public float getDuoKd() {
            if (recordInfo.duodienum == 0) return 0;
            if (mDuoKd < 0) mDuoKd = Math.round((float)recordInfo.duokillnum/recordInfo.duodienum*10)/10f;
            return mDuoKd;
        }
        public float getFpDuoKd() {
            if (recordInfo.fppduodienum == 0) return 0;
            if (mFpDuoKd < 0) mFpDuoKd = Math.round((float)recordInfo.fppduokillnum/recordInfo.fppduodienum*10)/10f;
            return mFpDuoKd;
        }
        public float getSquadKd() {
            if (recordInfo.squaddienum == 0) return 0;
            if (mSquadKd < 0) mSquadKd = Math.round((float)recordInfo.squadkillnum/recordInfo.squaddienum*10)/10f;
            return mSquadKd;
        }
        /**
         * Last of the per-mode ratios; like the others it caches only once deaths are non-zero,
         * and a result of exactly 0, from zero kills, is cached because 0 is not below the
         * sentinel test.
         */
        public float getFpSquadKd() {
            if (recordInfo.fppsquaddienum == 0) return 0;
            if (mFpSquadKd < 0) mFpSquadKd = Math.round((float)recordInfo.fppsquadkillnum/recordInfo.fppsquaddienum*10)/10f;
            return mFpSquadKd;
        }
    }
}
