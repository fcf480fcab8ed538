/*
 * Parses a module config JSON string into a TVKModuleInfo. It checks that "ret" is 0 and
 * "module_name" equals the requested name, takes "update_ver" as the version, and copies url and
 * md5 from the first "module_info" entry whose cpu_abi equals the platform. Any failed check
 * throws, so the result is never null.
 */
package com.tencent.qqlive.tvkplayer.moduleupdate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块配置信息解析器
 */
public class ModuleInfoParser {

    public static TVKModuleInfo parseModuleInfo(String config, String moduleName, String platform)
            throws Exception {
        TVKModuleInfo moduleInfo = new TVKModuleInfo();

        try {
            final JSONObject rootObject = new JSONObject(config);
            int nRet = rootObject.getInt("ret");
            if (nRet != 0) {
                throw new Exception("config.ret=" + nRet);
            }

            final String remoteModuleName = rootObject.getString("module_name");
            if (!remoteModuleName.equals(moduleName)) {
                throw new Exception("config.c_so_name=" + remoteModuleName);
            }
            moduleInfo.setModuleName(moduleName);

            final String remoteModuleVer = rootObject.getString("update_ver");
            moduleInfo.setVersion(remoteModuleVer);
            final JSONArray moduleInfoArray = rootObject.getJSONArray("module_info");
            // The index is declared outside the loop so the check after the loop can tell whether
            // the loop broke on a match; e.g. two entries with no matching cpu_abi leave i at 2,
            // which equals the length and throws.
            int i = 0;
            for (; i < moduleInfoArray.length(); i++) {
                if (moduleInfoArray.getJSONObject(i).getString("cpu_abi").equals(platform)) {
                    moduleInfo.setCpuArch(platform);
                    moduleInfo.setUrl(moduleInfoArray.getJSONObject(i).getString("url"));
                    moduleInfo.setMd5(moduleInfoArray.getJSONObject(i).getString("md5"));
                    break;
                }
            }

            if (i == moduleInfoArray.length()) {
                throw new Exception("not found " + platform + " library.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }

        return moduleInfo;
    }
}
