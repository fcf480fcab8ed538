/*
 * Builds event reports that carry fixed app and device fields, and uploads files, through
 * reporting libraries found at runtime by reflection. init must run first: it copies identifiers
 * from TransceiverManager and DeviceInfo, then resolves the tdm* Method handles or, failing that,
 * beaconMethod, and sets the static availability flags. reportEvent merges the fixed fields with
 * the caller's map and sends the result through the first usable channel. upload sends a file
 * either through the binary report method or by HTTP to a host that passes checks, deletes the
 * local file on success and returns an ErrorCode value.
 */
package com.fensavio.transceiver.transceivertool.report;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.net.DeviceInfo;
import com.fensavio.transceiver.transceivertool.net.FileUtils2;
import com.fensavio.transceiver.transceivertool.net.HttpClient;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    /**
     * These stay false until init finds a library whose uid is longer than 3 characters. Both
     * reportEvent and upload check them before invoking anything.
     */
    private static boolean beaconAvailable = false;
    private static boolean tdmAvailable = false;
    /**
     * Resolved once by init and invoked reflectively, so the reporting libraries are not needed at
     * compile time.
     */
    private static Object tdmInstance;
    private static Method tdmReportEventMethod;
    private static Method tdmReportBinaryMethod;
    private static Method beaconMethod;
    /**
     * The string fields below are filled by init, and reportEvent sends "" in place of any that
     * are null.
     */
    private String manufacturer;
    private String brand;
    private String model;
    private String mobileType;
    private String osType;
    private String osVersion;
    private String appId;
    private String uniqueId;
    private String executeScene;
    private String sdkVersion;
    private String openId;
    private String isRoot;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * uploadMethod is matched ignoring case against "tdm-binary" and "cos-put", and any other
     * value returns ERROR_REPORTER_METHOD_UNSUPPORT. In both branches the local file is deleted
     * only on success.
     */
    public int upload(String filePath, String fileName, String host, String headers, String uploadMethod) {
        ErrorCode ret;
        if (uploadMethod.compareToIgnoreCase("tdm-binary") == 0) {
            // When any handle is missing, the call returns without reading the file.
            if (!tdmAvailable || tdmInstance == null || tdmReportBinaryMethod == null) {
                LogUtil2.debug("", "upload file by tdm, reporter unAvail ");
                ret = ErrorCode.ERROR_REPORTER_UNAVAIL;
            } else {
                try {
                    // The whole file is read into memory and passed with its length, using the
                    // same event id 20014 that reportEvent uses.
                    byte[] bytes = FileUtils2.readBytes(filePath);
                    tdmReportBinaryMethod.invoke(tdmInstance, 20014, fileName, bytes, bytes.length);
                    LogUtil2.debug("", "upload file by tdm, ok ");
                    FileUtils2.delete(filePath);
                    return ErrorCode.SUCCESS.getCode();
                } catch (Exception e) {
                    LogUtil2.error("", String.format("upload file by tdm, exception:%s", new Object[]{e.toString()}));
                    ret = ErrorCode.ERROR_REPORTER_EXE_FAIL;
                }
            }
        } else if (uploadMethod.compareToIgnoreCase("cos-put") == 0) {
            // Hosts shorter than 10 characters are rejected before any parsing.
            if (host == null || host.length() < 10) {
                LogUtil2.error("", "uplod file by cos-put, host==null||host.length()<10");
                ret = ErrorCode.ERROR_PARAM_TASK_INVALID;
            } else if (host.startsWith("transceivertool") && host.endsWith(".myqcloud.com")) {
                // The host must split on dots into exactly 5 labels, and the second label must
                // equal "cos" ignoring case. Together with the prefix and suffix checks, this
                // accepts only hosts shaped like prefix-label.cos.one-label plus the two labels of
                // the fixed suffix.
                String[] hostArray = host.split("\\.");
                if (hostArray.length != 5) {
                    LogUtil2.error("", "uplod file by cos-put, parse hostArray length failed:" + hostArray.length);
                    ret = ErrorCode.ERROR_PARAM_TASK_INVALID;
                } else if (!hostArray[0].endsWith("") || hostArray[1].compareToIgnoreCase("cos") != 0) {
                    LogUtil2.error("", "uplod file by cos-put, parse COS_DEFAULT_APPID or cos failed");
                    ret = ErrorCode.ERROR_PARAM_TASK_INVALID;
                } else {
                    String cosUrl = String.format("https://%s/%s", host, fileName);
                    HttpClient httpClient = new HttpClient();
                    // Each timeout is 3 seconds, shorter than the 10 seconds QosManager uses.
                    httpClient.setReadTimeout(3000);
                    httpClient.setConnectTimeout(3000);
                    int responseCode = httpClient.uploadFile(cosUrl, headers, filePath);
                    // A result of 0 means no response was received. Only 200 counts as success,
                    // and every other status is reported as ERROR_AUTH_COS.
                    if (responseCode == 0) {
                        LogUtil2.debug("", "upload file by cos-put, http resp is null ");
                        ret = ErrorCode.ERROR_HTTP_RESP_NULL;
                    } else if (responseCode == 200) {
                        LogUtil2.debug("", "upload file by cos-put, ok ");
                        FileUtils2.delete(filePath);
                        ret = ErrorCode.SUCCESS;
                    } else {
                        LogUtil2.error("", "upload file by cos-put, Remote cosServer response:cos auth fail");
                        ret = ErrorCode.ERROR_AUTH_COS;
                    }
                }
            } else {
                LogUtil2.error("", "uplod file by cos-put, parse COS_DEFAULT_BUCKET or COS_DEFAULT_DOMAIN failed");
                ret = ErrorCode.ERROR_PARAM_TASK_INVALID;
            }
        } else {
            LogUtil2.error("", String.format("unSupport uploadMethod:%s", new Object[]{uploadMethod}));
            ret = ErrorCode.ERROR_REPORTER_METHOD_UNSUPPORT;
        }
        return ret.getCode();
    }

    /**
     * Uses a new map per call. Every fixed key is preset to "" so that the payload always has the
     * same keys, and then the non-null field values replace those defaults. ConcurrentHashMap
     * rejects null keys and values, which is why null values become "". A null key in eventMap
     * would throw before anything is sent.
     */
    public void reportEvent(String eventCode, Map<String, String> eventMap) {
        Map<String, String> fixedMap = new ConcurrentHashMap<>();
        SimpleDateFormat formatter = new SimpleDateFormat("", Locale.getDefault());
        String currentTime = formatter.format(new Date());
        fixedMap.put("report_time", currentTime);
        fixedMap.put("sdk_version", "");
        fixedMap.put("appid", "");
        fixedMap.put("manufacturer", "");
        fixedMap.put("model", "");
        fixedMap.put("mobile_type", "");
        fixedMap.put("open_id", "");
        fixedMap.put("", "");
        fixedMap.put("executeScene", "");
        fixedMap.put("os_type", "");
        fixedMap.put("os_version", "");
        fixedMap.put("is_root", "");
        fixedMap.put("netprottype", "");
        fixedMap.put("netaccesstype", "");
        if (sdkVersion != null) {
            fixedMap.put("sdk_version", sdkVersion);
        }

        if (appId != null) {
            fixedMap.put("appid", appId);
        }

        if (manufacturer != null) {
            fixedMap.put("manufacturer", manufacturer);
        }

        if (model != null) {
            fixedMap.put("model", model);
        }

        if (mobileType != null) {
            fixedMap.put("mobile_type", mobileType);
        }

        if (openId != null) {
            fixedMap.put("open_id", openId);
        }

        if (uniqueId != null) {
            fixedMap.put("", uniqueId);
        }

        if (executeScene != null) {
            fixedMap.put("executeScene", executeScene);
        }

        if (osType != null) {
            fixedMap.put("os_type", osType);
        }

        if (osVersion != null) {
            fixedMap.put("os_version", osVersion);
        }

        if (isRoot != null) {
            fixedMap.put("is_root", isRoot);
        }

        // The network fields are read from TransceiverManager at each call, so they reflect the
        // current values rather than those at init time.
        if (TransceiverManager.getInstance().ipStackType != null) {
            fixedMap.put("netprottype", TransceiverManager.getInstance().ipStackType);
        }

        if (TransceiverManager.getInstance().networkType != null) {
            fixedMap.put("netaccesstype", TransceiverManager.getInstance().networkType);
        }

        // Caller entries are applied last, so they override fixed keys of the same name.
        Iterator<Map.Entry<String, String>> entrys = eventMap.entrySet().iterator();

        while (entrys.hasNext()) {
            Map.Entry<String, String> ele = entrys.next();
            if (ele.getValue() != null) {
                fixedMap.put(ele.getKey(), ele.getValue());
            } else {
                fixedMap.put(ele.getKey(), "");
            }
        }

        boolean beaconRet = false;

        // Prefer TDM; fall back to beacon when TDM is unavailable
        try {
            // The tdm handle is tried first, and beacon only when tdm is unusable. Exceptions from
            // either path are caught and logged, so sending never throws out of reportEvent.
            if (tdmAvailable && tdmInstance != null && tdmReportEventMethod != null) {
                tdmReportEventMethod.invoke(tdmInstance, 20014, "" + eventCode, fixedMap);
                LogUtil2.info("", String.format("", fixedMap.toString()));
            } else if (beaconAvailable && beaconMethod != null) {
                try {
                    // The method is static, so it is invoked with a null target. The argument
                    // types follow the signature looked up in init: String, boolean, long, long,
                    // Map, boolean, boolean.
                    beaconRet = (Boolean) beaconMethod.invoke(null, "" + eventCode, true, -1, -1, fixedMap, true, true);
                    LogUtil2.info("", String.format("[beacon]%s %s", beaconRet, fixedMap.toString()));
                } catch (Exception e) {
                    LogUtil2.info("", String.format("[beacon]%s %s", beaconRet, e.toString()));
                }
            } else {
                LogUtil2.debug("", "tdm reportEvent is not Available");
            }
        } catch (Exception e) {
            LogUtil2.debug("", "ReportBase:report2Tdm: exception.");
        }
    }

    public String getDeviceModel() {
        return this.model;
    }

    /**
     * Sets the fields first and then probes the libraries. Until this runs, upload reports the
     * reporter as unavailable and reportEvent sends only defaults.
     */
    public void init() {
        this.appId = TransceiverManager.getInstance().packageName;
        this.openId = TransceiverManager.getInstance().appId;
        this.uniqueId = TransceiverManager.getInstance().xid;
        this.executeScene = TransceiverManager.getInstance().sceneType;
        this.model = "";
        this.manufacturer = DeviceInfo.getInstance().getDevice();
        this.mobileType = String.valueOf(DeviceInfo.isEmulator());
        this.sdkVersion = "1.1.0.2.7";
        this.osVersion = "";
        this.osType = "android";
        this.isRoot = String.valueOf(DeviceInfo.isRooted());
        LogUtil2.info("", "ENQ transceivertool version is " + "1.1.0.2.7");

        Class<?> tdm$TDataMasterClass = null;

        try {
            tdm$TDataMasterClass = Class.forName("com.tdatamaster.tdm.TDataMaster");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The second class name is tried only when the first cannot be loaded.
        if (tdm$TDataMasterClass == null) {
            try {
                tdm$TDataMasterClass = Class.forName("com.tencent.tdm.TDataMaster");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (tdm$TDataMasterClass != null) {
            try {
                // The instance and method handles are stored before the uid check. If that check
                // fails they stay set, but tdmAvailable stays false, so upload and reportEvent
                // ignore them.
                Method getInstanceMethod = tdm$TDataMasterClass.getMethod("getInstance");
                tdmInstance = getInstanceMethod.invoke(null);
                tdmReportEventMethod = tdm$TDataMasterClass.getMethod("reportEvent", Integer.TYPE, String.class, Map.class);
                tdmReportBinaryMethod = tdm$TDataMasterClass.getMethod("reportBinary", Integer.TYPE, String.class, byte[].class, Integer.TYPE);
                Method getTDMUidMethod = tdm$TDataMasterClass.getMethod("");
                String tdmUid = (String) getTDMUidMethod.invoke(tdmInstance);
                LogUtil2.debug("", "" + tdmUid);
                // A uid longer than 3 characters counts as available. For example, "abcd" passes
                // and "abc" does not.
                if (tdmUid != null && tdmUid.length() > 3) {
                    LogUtil2.debug("", "tdm is avaiable.");
                    tdmAvailable = true;
                    // Each result object exposes a public "value" field that is read reflectively,
                    // overriding the empty model and osVersion set above.
                    Method getStringDeviceInfo = tdm$TDataMasterClass.getMethod("getStringDeviceInfo", String.class);
                    Object modeObject = getStringDeviceInfo.invoke(tdmInstance, "Model");
                    this.model = (String) modeObject.getClass().getField("value").get(modeObject);

                    Object brandObject = getStringDeviceInfo.invoke(tdmInstance, "Brand");
                    this.brand = (String) modeObject.getClass().getField("value").get(brandObject);

                    Object osVersionObject = getStringDeviceInfo.invoke(tdmInstance, "SysVersion");
                    this.osVersion = (String) modeObject.getClass().getField("value").get(osVersionObject);
                    // TDM is usable, no need to check beacon
                    return;
                } else {
                    LogUtil2.debug("", "tdm is not available.");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil2.error("", "check tdm exception. ");
            }
        }

        try {
            Class<?> beacon$TDataMasterClass = Class.forName("com.tencent.beacon.event.UserAction");
            Method beaconUidMethod = beacon$TDataMasterClass.getMethod("");
            String beaconUid = (String) beaconUidMethod.invoke(null);
            LogUtil2.debug("", "beaconUid is " + beaconUid);
            // beaconMethod is stored even when the uid check below fails, but beaconAvailable
            // gates any use of it.
            beaconMethod = beacon$TDataMasterClass.getMethod("onUserAction", String.class, Boolean.TYPE, Long.TYPE, Long.TYPE, Map.class, Boolean.TYPE, Boolean.TYPE);
            if (beaconUid != null && beaconUid.length() > 3) {
                LogUtil2.debug("", "beacon is avaiable.");
                beaconAvailable = true;
            } else {
                LogUtil2.debug("", "beacon is not available.");
            }
        } catch (Throwable e) {
            LogUtil2.debug("", "check beacon exception. " + e.toString());
        }

    }
}
