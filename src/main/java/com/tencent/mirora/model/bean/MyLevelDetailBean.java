/*
 * Holds the current level and exp with a per-level table, and computes progress toward the next
 * level from them.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class MyLevelDetailBean {

    public int currentLevel;
    public int iCurrentExp;
    public List<LevelInfoArrBean> levelInfoArr;


    public static class LevelInfoArrBean {
        public int iLevel;
        public int iNeedTotalExp;
        public int iRewardTime;
        public List<?> rewardArr;
    }


    /**
     * @return 当前经验值占下一级所需总经验的百分比
     *  如果当前经验为70，下一级所需总经验为100，那么返回70
     */
    public int getNextLevelProgress() {

        if(levelInfoArr != null){
            for (LevelInfoArrBean bean : levelInfoArr) {
                if(bean.iLevel == currentLevel + 1 ){
                    // Multiplies before the integer division so the percentage keeps precision,
                    // e.g. 1 of 3 gives 33. A zero iNeedTotalExp throws ArithmeticException.
                    return 100 * iCurrentExp / bean.iNeedTotalExp;
                }
            }
        }
        return 0;
    }
}
