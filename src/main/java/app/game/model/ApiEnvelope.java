/*
 * Groups request and response shapes as plain nested classes with no behaviour: a signed request,
 * a ret/msg result, a repeat-reward config and a task key.
 */
package app.game.model;

import java.util.List;

public class ApiEnvelope {

    public long ts;
    public String code;

    public static class SignedRequest {
        public long ts;
        public String app_id;
        public String scene;
        public String code;
        public String sig;

    }

    public static class ResultWrapper {
        public ResultStatus result;
    }

    public static class ResultStatus {
        public int ret;
        public String msg;
    }

    public static class AgainRewardWrapper {

        public AgainRewardConfig againRewardConfig;
    }

    public static class AgainRewardConfig {
        /**
         * Stays true unless the payload sets it, so a config without this field counts as enabled.
         */
        public boolean enabled = true;
        public List<RewardItem> config;
    }

    public static class RewardItem {
        public String rewardUnit;
        public int rewardCount;
    }


    public static class TaskKeyInfo {
        public String channel;
        public String task_key;
    }
}
