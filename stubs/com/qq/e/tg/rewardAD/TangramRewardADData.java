// Stand-in for the ad SDK's data of a playing reward video.
package com.qq.e.tg.rewardAD;

public class TangramRewardADData {
}
