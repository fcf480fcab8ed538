/*
 * Turns raw ad JSON into a small config string for a playable ad. It reads the template id under
 * pass_through_data.dynamic_template_info, gets that template's file path from TemplateManager,
 * and merges the file text with the dynamic template info through AdDynamicDomMerge. From the
 * merged JSON it copies the countdown, reward settings and game duration into a new object. Every
 * outcome except empty input and a thrown error sends one success or failure metric to
 * PlayableMetricReporter, with the milliseconds elapsed since mergeStart.
 */
package com.qq.e.comm.plugin.playable.data;

import android.text.TextUtils;

import com.qq.e.comm.plugin.playable.report.PlayableMetricReporter;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.fodder.TemplateManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayableAppInfoHelper {
    private static final String TAG = "PlayableAppInfoHelper ";

    /**
     * Keys read from the raw ad JSON.
     */
    public static final String REWARD_INFO = "reward_info";
    public static final String REWARD_TIME = "reward_time";
    public static final String PASS_THROUGH_DATA = "pass_through_data";
    public static final String DYNAMIC_TEMPLATE_INFO = "dynamic_template_info";
    public static final String TEMPLATE_ID = "template_id";

    public static final String CONFIG = "config";
    public static final String CHILDREN = "children";
    public static final String ID = "id";

    // vertical模板用
    public static final String VERTICAL = "vertical";
    /**
     * Ids and keys looked up inside the merged template JSON.
     */
    public static final String ROOT = "root";
    public static final String BOTTOM_CARD_CONTAINER = "BottomCardContainer";
    public static final String MAX_DURATION = "maxDuration";
    public static final String REWARD_CONFIG = "RewardConfig";


    /**
     * Keys written into the output JSON; rewardType and rewardTime are also the names read from
     * the RewardConfig node.
     */
    public static final String COUNTDOWN_SECONDS = "countdownSeconds";
    public static final String REWARD_TYPE = "rewardType";
    public static final String REWARD_TIME_PASS = "rewardTime";
    public static final String GAME_TOTAL_SECONDS = "gameTotalSeconds";


    /**
     * Failure codes passed to the merge metric; success reports code 0.
     */
    public static final int ERROR_GET_AD_INFO_INVALID_JSON = -300;
    public static final int ERROR_GET_AD_INFO_JSON_PARSE = -301;
    public static final int ERROR_GET_AD_INFO_TEMPLATE_ID_NULL = -302;
    public static final int ERROR_GET_AD_INFO_TEMPLATE_NOT_FOUND = -303;
    public static final int ERROR_GET_AD_INFO_MERGE_FAIL = -304;
    public static final int ERROR_GET_AD_INFO_NULL = -305;

    /**
     * mergeStart must be a System.currentTimeMillis() value, since each report subtracts it from
     * the current time. Returns the output JSON string, or null on any failure.
     */
    public static String getAppInfoString(JSONObject rawInfoJson, long mergeStart){
        String realConfigString = null;
        try {
            // Empty input returns null before any metric is sent.
            if (JsonUtil2.isEmpty(rawInfoJson)) {
                return null;
            }
            JSONObject passThroughData = JsonUtil2.getObject(rawInfoJson, PASS_THROUGH_DATA);
            JSONObject dynamicTemplateInfo = JsonUtil2.getObject(passThroughData, DYNAMIC_TEMPLATE_INFO);
            String templateId = JsonUtil2.getString(dynamicTemplateInfo, TEMPLATE_ID);
            String mergeConfigString;
            if (TextUtils.isEmpty(templateId)) {
                mergeConfigString = null;
                // Only the specific error is reported for this call, then null is returned.
                PlayableMetricReporter.reportMergeAppInfoResult(false, ERROR_GET_AD_INFO_TEMPLATE_ID_NULL, templateId, System.currentTimeMillis() - mergeStart);
                return null;

            } else {
                //1、有templateId，通过数据合并动态拼接领奖及倒计时
                String templatePath = TemplateManager.getInstance().getTemplatePath(templateId, false, 0L, "");
                if (TextUtils.isEmpty(templatePath)) {
                    mergeConfigString = null;
                    PlayableMetricReporter.reportMergeAppInfoResult(false, ERROR_GET_AD_INFO_TEMPLATE_NOT_FOUND, templateId, System.currentTimeMillis() - mergeStart);
                    return null;
                } else {
                    // The template file text is the base and the serialized dynamic template info
                    // is the overlay. Read or merge errors skip the failure metrics and go to the
                    // catch block.
                    String baseConfigString = FileUtil.read(new File(templatePath));
                    mergeConfigString = AdDynamicDomMerge.INSTANCE.dynamicMerge(baseConfigString, dynamicTemplateInfo.toString());
                    GDTLogger.i(TAG + "get mergeData :" + mergeConfigString);
                }
            }

            // An empty merge result is reported as ERROR_GET_AD_INFO_MERGE_FAIL, and
            // realConfigString stays null.
            if (!TextUtils.isEmpty(mergeConfigString)) {
                JSONObject newInfo = JsonUtil2.create();
                JSONObject rewardInfo = JsonUtil2.getObject(rawInfoJson, REWARD_INFO);
                // reward_info.reward_time becomes the output's countdownSeconds.
                int countdownSeconds =  JsonUtil2.getInt(rewardInfo, REWARD_TIME);
                JsonUtil2.putInt(newInfo, COUNTDOWN_SECONDS, countdownSeconds);
                JSONObject mergeConfig = JsonUtil2.parse(mergeConfigString);
                JSONObject config = JsonUtil2.getObject(mergeConfig, CONFIG);
                JSONArray configArray = JsonUtil2.getArray(config, CHILDREN);
                // 通过数据合并下发的领奖配置
                if (!JsonArrayUtil.isEmpty(configArray)) {
                    // Only the first child of config.children with id RewardConfig is used. If
                    // there is none, rewardType and rewardTime are left out of the output.
                    for (int i = 0; i < configArray.length(); i++) {
                        JSONObject config_inner = JsonArrayUtil.getObject(configArray, i);
                        String id = JsonUtil2.getString(config_inner, ID);
                        if (TextUtils.equals(id, REWARD_CONFIG)) {
                            int rewardType = JsonUtil2.getInt(config_inner, REWARD_TYPE);
                            int rewardTime = JsonUtil2.getInt(config_inner, REWARD_TIME_PASS);
                            JsonUtil2.putInt(newInfo, REWARD_TYPE, rewardType);
                            JsonUtil2.putInt(newInfo, REWARD_TIME_PASS, rewardTime);
                            break;
                        }
                    }
                }

                JSONObject vertical = JsonUtil2.getObject(mergeConfig, VERTICAL);
                //vertical为根节点
                if (TextUtils.equals(JsonUtil2.getString(vertical, ID), ROOT)) {
                    JSONArray rootChildren = JsonUtil2.getArray(vertical, CHILDREN);
                    if (!JsonArrayUtil.isEmpty(rootChildren)) {
                        for (int i = 0; i < rootChildren.length(); i++) {
                            JSONObject root = JsonArrayUtil.getObject(rootChildren, i);
                            String id = JsonUtil2.getString(root, ID);
                            if (TextUtils.equals(id, BOTTOM_CARD_CONTAINER)) {
                                int gameTotalSeconds = JsonUtil2.getInt(root, MAX_DURATION);
                                JsonUtil2.putInt(newInfo, GAME_TOTAL_SECONDS, gameTotalSeconds);
                                break;
                            }
                        }
                    }
                }
                // Example shape:
                // {"countdownSeconds":30,"rewardType":1,"rewardTime":15,"gameTotalSeconds":60},
                // with keys present only when their source nodes were found.
                realConfigString = newInfo.toString();
                PlayableMetricReporter.reportMergeAppInfoResult(true, 0, templateId, System.currentTimeMillis() - mergeStart);
            } else {
                PlayableMetricReporter.reportMergeAppInfoResult(false, ERROR_GET_AD_INFO_MERGE_FAIL, templateId, System.currentTimeMillis() - mergeStart);
            }
            GDTLogger.i(TAG + "get mergeConfigString :" + realConfigString);

        } catch (Throwable e) {
            // Any Throwable is only logged, and the method returns realConfigString, which is null
            // unless the output was already built.
            GDTLogger.e(TAG + "merge template info error :", e);
        }

        return realConfigString;
    }
}
