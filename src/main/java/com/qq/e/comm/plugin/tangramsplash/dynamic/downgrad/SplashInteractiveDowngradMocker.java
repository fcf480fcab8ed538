/*
 * Overwrites a SplashAdInfo with hand-built interactive splash data so that each native
 * interaction style can be shown without server data. Each public mock marks the ad as native,
 * sets its display and interaction type, and makes sure an InteractiveInfo exists before filling
 * it. The twist, flip and lean-forward mocks read an underscore-separated string from
 * SettingsManager and parse it. On an empty, wrongly sized or unparsable string they fall back to
 * the matching fill*Defaults helper. Flip and lean-forward strings may also carry a
 * comma-separated hot area that becomes an AdButtonInfo.
 */
package com.qq.e.comm.plugin.tangramsplash.dynamic.downgrad;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.model.AdButtonInfo;
import com.qq.e.comm.plugin.base.ad.model.SplashAdInfo;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;

public class SplashInteractiveDowngradMocker {
    /**
     * Mutates splashAdInfo in place; a null argument is logged and ignored.
     */
    public static void mockNativeTwistData(SplashAdInfo splashAdInfo) {

        if (splashAdInfo == null) {
            GDTLogger.e("[mockNativeTwistData] splashAdInfo == null");
            return;
        }

        // The flag is a local constant set to true, so the style block below always runs.
        final boolean ENABLE_USE_TWIST_CONFIG = true;

        // Debug Mock 扭动手机全屏样式
        if (ENABLE_USE_TWIST_CONFIG) {
            splashAdInfo.setDisplayType(0);
            splashAdInfo.setInteractiveType("ShakeInteractive");
            splashAdInfo.setNativeInteractive(true);
        }


        // An existing InteractiveInfo is reused, and only the fields set below change on it.
        InteractiveInfo interactiveInfo = splashAdInfo.getInteractiveInfo();

        if (interactiveInfo == null) {
            interactiveInfo = new InteractiveInfo();
            splashAdInfo.setInteractiveInfo(interactiveInfo);
        }

        // Every mock except slide-and-click fixes the interaction window at start 0 and end 6.
        interactiveInfo.setStartTime(0);
        interactiveInfo.setEndTime(6);

        boolean noConfig = false;
        try {
            // Format is title_description_twistType_twistAngle_reverseAngle; the default string
            // parses to type 5, angle 35.0 and reverse angle 10, the same numbers
            // fillTwistDefaults writes.
            String twistConfig = SettingsManager.getString(null, "dynamicMockTwistConfig", "扭动手机_跳转详情页或第三方应用_5_35_10");
            GDTLogger.i("[mockNativeTwistData] :" + twistConfig);

            if (TextUtils.isEmpty(twistConfig)) {
                fillTwistDefaults(interactiveInfo);
                return;
            } else {
                String[] twistParams = twistConfig.split("_");
                // Exactly five parts are required; for example, a title containing an underscore
                // gives six parts, and the whole string is replaced by the defaults.
                if (twistParams == null || twistParams.length != 5) {
                    fillTwistDefaults(interactiveInfo);
                    return;
                } else {
                    interactiveInfo.setTitle(twistParams[0]);
                    interactiveInfo.setDescription(twistParams[1]);
                    interactiveInfo.setTwistType(Integer.parseInt(twistParams[2]));
                    // The angle is parsed as an int and widened to double, so a value such as
                    // "35.5" throws NumberFormatException and lands in the catch.
                    interactiveInfo.setTwistAngle((double) Integer.parseInt(twistParams[3]));
                    interactiveInfo.setTwistReverseAngle(Integer.parseInt(twistParams[4]));
                }

            }
        } catch (Throwable e) {
            // Title and description may already hold the configured text here, but
            // fillTwistDefaults below overwrites them along with the angles and type.
            GDTLogger.e("fetch twistConfig error:", e);
            noConfig = true;
        }

        // config could not be parsed, just use default value
        GDTLogger.i("[mockNativeTwistData] noConfig:" + noConfig);
        if (noConfig) {
            fillTwistDefaults(interactiveInfo);
        }
    }

    /**
     * Same flow as the twist mock, but for the icon flip style; a null argument returns silently.
     */
    public static void mockNativeFlipIconData(SplashAdInfo splashAdInfo) {

        if (splashAdInfo == null) {
            return;
        }

        final boolean ENABLE_USE_FLIP_CONFIG = true;

        // Debug Mock 翻转icon原生样式
        if (ENABLE_USE_FLIP_CONFIG) {
            splashAdInfo.setDisplayType(0);
            splashAdInfo.setInteractiveType("IconFlipInteractive");
            splashAdInfo.setNativeInteractive(true);
        }


        InteractiveInfo interactiveInfo = splashAdInfo.getInteractiveInfo();

        if (interactiveInfo == null) {
            interactiveInfo = new InteractiveInfo();
            splashAdInfo.setInteractiveInfo(interactiveInfo);
        }

        interactiveInfo.setStartTime(0);
        interactiveInfo.setEndTime(6);

        boolean noConfig = false;
        try {
            // 标题_描述_翻转前倾角_翻转后倾角_热区参数
            String flipConfig = SettingsManager.getString(null, "dynamicMockFlipIconConfig", "翻转手机_跳转详情页或第三方应用_35_10");
            GDTLogger.i("[mockNativeFlipIconData] :" + flipConfig);

            if (TextUtils.isEmpty(flipConfig)) {
                fillFlipIconDefaults(interactiveInfo);
                return;
            } else {
                String[] flipParams = flipConfig.split("_");
                // At least four parts are needed: title, description, forward angle and backward
                // angle. Extra parts do not trigger the defaults.
                if (flipParams == null || flipParams.length < 4) {
                    fillFlipIconDefaults(interactiveInfo);
                    return;
                } else {
                    interactiveInfo.setTitle(flipParams[0]);
                    interactiveInfo.setDescription(flipParams[1]);
                    // With the default string this gives forward 35 and backward 10, matching
                    // fillFlipIconDefaults.
                    interactiveInfo.setFlipForwardAngle(Integer.parseInt(flipParams[2]));
                    interactiveInfo.setFlipBackwardAngle(Integer.parseInt(flipParams[3]));
                    //setup hot area config
                    setFlipHotArea(splashAdInfo,flipParams);

                }

            }
        } catch (Throwable e) {
            // setFlipHotArea catches its own errors, so reaching here means a title or angle step
            // failed, and all four fields are reset to defaults.
            GDTLogger.e("fetch flipConfig error:", e);
            noConfig = true;
        }

        GDTLogger.i("[mockNativeFlipIconData] noConfig:" + noConfig);
        if (noConfig) {
            fillFlipIconDefaults(interactiveInfo);
        }
    }


    /**
     * Lean-forward style. A good parse, a rejected string and a parse failure each end with a
     * type-10 AdButtonInfo added, from the hot area, its fallback or fillLeanForwardDefaults.
     */
    public static void mockNativeLeanForwardData(SplashAdInfo splashAdInfo) {

        if (splashAdInfo == null) {
            return;
        }

        final boolean ENABLE_USE_LEANFF_CONFIG = true;

        // Debug Mock 前倾手机原生样式
        if (ENABLE_USE_LEANFF_CONFIG) {
            splashAdInfo.setDisplayType(0);
            splashAdInfo.setInteractiveType("LeanForwardInteractive");
            splashAdInfo.setNativeInteractive(true);
        }


        InteractiveInfo interactiveInfo = splashAdInfo.getInteractiveInfo();

        if (interactiveInfo == null) {
            interactiveInfo = new InteractiveInfo();
            splashAdInfo.setInteractiveInfo(interactiveInfo);
        }

        interactiveInfo.setStartTime(0);
        interactiveInfo.setEndTime(6);

        boolean noConfig = false;
        try {
            // 标题_描述_前倾角度_热区参数
            String flipConfig = SettingsManager.getString(null, "dynamicMockLeanForwardConfig", "前倾手机_跳转详情页或第三方应用_35_0,0,0,75000000,0,1000");
            GDTLogger.i("[mockNativeLeanForwardData] :" + flipConfig);

            if (TextUtils.isEmpty(flipConfig)) {
                fillLeanForwardDefaults(splashAdInfo, interactiveInfo);
                return;
            } else {
                String[] flipParams = flipConfig.split("_");
                // Three parts suffice; without a fourth, setLeanForwardHotArea adds a type-10
                // button with no coordinates set.
                if (flipParams == null || flipParams.length < 3) {
                    fillLeanForwardDefaults(splashAdInfo, interactiveInfo);
                    return;
                } else {
                    interactiveInfo.setTitle(flipParams[0]);
                    interactiveInfo.setDescription(flipParams[1]);
                    interactiveInfo.setLeanForwardAngle(Integer.parseInt(flipParams[2]));
                    //setup hot area config
                    setLeanForwardHotArea(splashAdInfo, flipParams, interactiveInfo);

                }

            }
        } catch (Throwable e) {
            // setLeanForwardHotArea rethrows its parse errors as RuntimeException, so a bad hot
            // area also ends here. fillLeanForwardDefaults then resets the angle to 35 and adds
            // its own type-10 button.
            GDTLogger.e("fetch lean forward Config error:", e);
            noConfig = true;
        }

        GDTLogger.i("[mockNativeLeanForwardData] noConfig:" + noConfig);
        if (noConfig) {
            fillLeanForwardDefaults(splashAdInfo,interactiveInfo);
        }
    }

    /**
     * Fixed shake configuration with no settings lookup; a null argument is ignored.
     */
    public static void mockNativeShakePlusData(SplashAdInfo splashAdInfo) {
        if (splashAdInfo != null) {
            final boolean ENABLE_USE_SHAKEPLUS_CONFIG = true;

            // Debug Mock 摇一摇
            if (ENABLE_USE_SHAKEPLUS_CONFIG) {
                splashAdInfo.setDisplayType(0);
                splashAdInfo.setInteractiveType("ShakePlusInteractive");
                splashAdInfo.setNativeInteractive(true);
            }


            InteractiveInfo interactiveInfo = splashAdInfo.getInteractiveInfo();

            if (interactiveInfo == null) {
                interactiveInfo = new InteractiveInfo();
                splashAdInfo.setInteractiveInfo(interactiveInfo);
            }

            interactiveInfo.setStartTime(0);
            interactiveInfo.setEndTime(6);
            interactiveInfo.setShakeType(1);
            interactiveInfo.setShakeCount(2);
            interactiveInfo.setShakeInterval(1000);
            interactiveInfo.setShakeDuration(1000);
            interactiveInfo.setShakeSampleRate(500);
            interactiveInfo.setShakeDelay(0);
            interactiveInfo.setTitle("摇动手机");
            interactiveInfo.setDescription("跳转详情页或第三方应用");
            interactiveInfo.setShakeThreshold(150);
            interactiveInfo.setShakeAngle(60);
            interactiveInfo.setShakeDirection(1);
        }
    }

    /**
     * Uses display type 2 and adds two buttons. The first is type 3, with bottom and bottom margin
     * rate read from settings (default arguments 46182 and 416). The second is type 1, with fixed
     * edges.
     */
    public static void mockNativeSlideAndClickData(SplashAdInfo splashAdInfo) {
        if(splashAdInfo == null) {
            return;
        }
        final boolean ENABLE_USE_SLIDE_AND_CLICK_DISPLAY = true;


        // Debug Mock 滑动点击
        if(ENABLE_USE_SLIDE_AND_CLICK_DISPLAY) {
            splashAdInfo.setDisplayType(2);
            splashAdInfo.setInteractiveType("SlideAndClickInteractive");
            splashAdInfo.setNativeInteractive(true);
            // Valid height comes from the "dynamicMockValidHeight" setting, with 110 passed as its
            // default argument.
            splashAdInfo.setValidHeight(SettingsManager.getInt("dynamicMockValidHeight", 110));
            AdButtonInfo adButtonInfo = new AdButtonInfo();
            adButtonInfo.setBottom(SettingsManager.getInt("dynamicMockAspectRadio", 46182)); // 小按钮长宽比
            adButtonInfo.setBottomMarginRate(SettingsManager.getInt("dynamicMockBottomMarginRate", 416)); // 小按钮据屏幕底部高度比例
            adButtonInfo.setType(3);

            AdButtonInfo adButtonInfo2 = new AdButtonInfo();
            adButtonInfo2.setLeft(9066);
            adButtonInfo2.setTop(9066);
            adButtonInfo2.setRight(17487);
            adButtonInfo2.setBottom(495161);
            adButtonInfo2.setType(1);
            splashAdInfo.addButtonInfo(adButtonInfo);
            splashAdInfo.addButtonInfo(adButtonInfo2);

            // Unlike the other mocks, no start or end time is set here, so an existing
            // InteractiveInfo keeps whatever window it had.
            InteractiveInfo interactiveInfo = splashAdInfo.getInteractiveInfo();
            if(interactiveInfo == null) {
                interactiveInfo = new InteractiveInfo();
                splashAdInfo.setInteractiveInfo(interactiveInfo);
            }
            interactiveInfo.setSlideDistance(8);
            interactiveInfo.setTextColor("0xFFFFFFFF");
            interactiveInfo.setClickEnabled(true);
            interactiveInfo.setTitle("点击或滑动跳转详情页或第三方应用");
        }
    }

    /**
     * Writes the same angles and text as the default flip config string; null is ignored.
     */
    private static void fillFlipIconDefaults(InteractiveInfo interactiveInfo) {
        if (interactiveInfo == null) {
            return;
        }
        interactiveInfo.setFlipForwardAngle(35);
        interactiveInfo.setFlipBackwardAngle(10);
        interactiveInfo.setTitle("翻转手机");
        interactiveInfo.setDescription("跳转详情页或第三方应用");
    }

    /**
     * Mirrors the default twist string: type 5, angle 35.0, reverse angle 10, and the same title
     * and description.
     */
    private static void fillTwistDefaults(InteractiveInfo interactiveInfo) {
        if (interactiveInfo == null) {
            return;
        }
        interactiveInfo.setTwistAngle(35.0);
        interactiveInfo.setTwistReverseAngle(10);
        interactiveInfo.setTwistType(5);
        interactiveInfo.setTitle("扭动手机");
        interactiveInfo.setDescription("跳转详情页或第三方应用");
    }


    /**
     * Adds a type-2 hot area button only when the config has exactly five parts and its fifth part
     * splits into four comma-separated ints (left,top,right,bottom). Any other shape is skipped
     * without a log entry.
     */
    private static void setFlipHotArea(SplashAdInfo adInfo, String[] flipParams) {

        try {

            if (adInfo != null && flipParams != null) {

                if (flipParams.length == 5 && !TextUtils.isEmpty(flipParams[4])) {
                    String hotAreaConfig = flipParams[4];
                    GDTLogger.i("[mockNativeFlipIconData] hotAreaConfig:" + hotAreaConfig);

                    String[] hotAreaParams = hotAreaConfig.split(",");

                    if (hotAreaParams != null) {
                        // For example, "10,20,300,400" gives left 10, top 20, right 300 and bottom
                        // 400. A parse error is only logged and adds no button, because
                        // addButtonInfo runs after all four parses.
                        if (hotAreaParams.length == 4) {
                            AdButtonInfo adButtonInfo3 = new AdButtonInfo();
                            adButtonInfo3.setLeft(Integer.parseInt(hotAreaParams[0]));
                            adButtonInfo3.setTop(Integer.parseInt(hotAreaParams[1]));
                            adButtonInfo3.setRight(Integer.parseInt(hotAreaParams[2]));
                            adButtonInfo3.setBottom(Integer.parseInt(hotAreaParams[3]));
                            adButtonInfo3.setType(2);
                            adInfo.addButtonInfo(adButtonInfo3);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            GDTLogger.e("setFlipHotArea error:", e);
        }
    }

    /**
     * Reads the fourth part as x1,y1,x1+w1,y1+h1,hasMultiHotArea,isFullScreen. Exactly six values
     * produce a positioned type-10 button; any other non-empty shape, or a missing part, produces
     * a default one.
     */
    private static void setLeanForwardHotArea(SplashAdInfo adInfo, String[] leanforwardParams, InteractiveInfo interactiveInfo) {

        if (adInfo != null && leanforwardParams != null && interactiveInfo != null) {
            try {

                if (leanforwardParams.length >= 4 && !TextUtils.isEmpty(leanforwardParams[3])) {
                    String hotAreaConfig = leanforwardParams[3];
                    GDTLogger.i("[mockNativeLeanForwardData] hotAreaConfig:" + hotAreaConfig);

                    String[] hotAreaParams = hotAreaConfig.split(",");

                    if (hotAreaParams != null) {
                        //x1,y1,x1+w1,y1+h1,hasMultiHotArea,isFullScreen
                        if (hotAreaParams.length == 6) {
                            // Both flags are parsed before the button is built, so a bad flag
                            // value leaves adInfo without a new button before the error is
                            // rethrown.
                            int hasMulHotArea = Integer.parseInt(hotAreaParams[4]);
                            int isFullScreen = Integer.parseInt(hotAreaParams[5]);
                            AdButtonInfo adButtonInfo = new AdButtonInfo();
                            adButtonInfo.setLeft(Integer.parseInt(hotAreaParams[0]));
                            adButtonInfo.setTop(Integer.parseInt(hotAreaParams[1]));
                            adButtonInfo.setRight(Integer.parseInt(hotAreaParams[2]));
                            adButtonInfo.setBottom(Integer.parseInt(hotAreaParams[3]));
                            adButtonInfo.setType(10);
                            adInfo.addButtonInfo(adButtonInfo);
                            // Only the value 1 sets the hot area types to [1]; any other value
                            // leaves them as they were.
                            if (hasMulHotArea == 1) {
                                JSONArray hotAreaArr = new JSONArray();
                                hotAreaArr.put(1);
                                interactiveInfo.setHotAreaTypes(hotAreaArr);
                            }

                            // The sixth value is stored as the valid height as-is; for example,
                            // 1000 becomes a valid height of 1000.
                            adInfo.setValidHeight(isFullScreen);
                            // Returning here skips the default button added below.
                            return;
                        }
                    }
                }
                // no usable hot area config, fall back to a default hot area
                AdButtonInfo adButtonInfo = new AdButtonInfo();
                adButtonInfo.setType(10);
                adInfo.addButtonInfo(adButtonInfo);
            } catch (Throwable e) {
                GDTLogger.e("setLeanForwardHotArea error:", e);
                // Unlike setFlipHotArea, the error is rethrown, so mockNativeLeanForwardData falls
                // back to its defaults.
                throw new RuntimeException(e);
            }
        }
    }
    /**
     * Sets angle 35 and the default text, and adds a type-10 button with no coordinates; nothing
     * happens unless both arguments are non-null.
     */
    private static void fillLeanForwardDefaults(SplashAdInfo adInfo, InteractiveInfo interactiveInfo) {
        if (adInfo != null && interactiveInfo != null) {
            interactiveInfo.setLeanForwardAngle(35);
            AdButtonInfo adButtonInfo = new AdButtonInfo();
            adButtonInfo.setType(10);
            adInfo.addButtonInfo(adButtonInfo);
            interactiveInfo.setTitle("前倾手机");
            interactiveInfo.setDescription("跳转详情页或第三方应用");
        }}

}
