// Stand-in for the ad SDK's reward result (what a watched reward video earned).
package com.qq.e.tg.rewardAD;

public class RewardResult {
}
