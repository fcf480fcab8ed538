/*
 * Reads a device id from a vendor content provider and reports it once through the inherited
 * getter. requestOaid queries the provider and takes the value column of the first row. It maps
 * each outcome to a DeviceTokenResult: no cursor, no row or an empty value, success, or an
 * exception. The system-property support check is only logged and does not decide whether the
 * query runs.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.belmeno.mgpa.token.devicetoken.DeviceTokenResult;
import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;
import com.belmeno.mgpa.token.devicetoken.util.DeviceLog;
import com.belmeno.mgpa.token.devicetoken.util.SystemPropertyReader;

/**
 * Vivo设备Id获取器实现<p/>
 */
public class VivoIdGetter extends BaseIdGetter {

    /**
     * 实例化Vivo的Id获取器实现
     * @param context 应用的上下文环境
     * @param getter 客户端获取Id状态回调
     */
    public VivoIdGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    /**
     * 判断当前sdk和设备是否支持获取Id
     * @return 支持返回true，否则返回false
     */
    private boolean isIdentifierSupported() {
        // Below API 28 the id counts as unsupported without reading the property.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }

        String identifierSupported = SystemPropertyReader.get("persist.sys.identifierid.supported", "");
        // Only the exact value "1" counts as supported. A missing property falls back to the
        // default passed in and yields false.
        return !TextUtils.isEmpty(identifierSupported) && identifierSupported.equals("1");
    }

    public void requestOaid() {
        Cursor cursor = null;
        try {
            DeviceLog.logDebug("the device support to get id: " + isIdentifierSupported());
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(uri, null, null, null, null);
            // A null cursor means there is no answer from the provider, and it is reported as
            // VENDOR_NOT_SUPPORT.
            if (cursor == null) {
                getter.onComplete(DeviceTokenResult.VENDOR_NOT_SUPPORT, null);
                return;
            }
            // Only the first row is read. An empty cursor reports OAID_GET_NULL, the same as an
            // empty value.
            if (cursor.moveToNext()) {
                String oaid = cursor.getString(cursor.getColumnIndex("value"));
                if (TextUtils.isEmpty(oaid)) {
                    getter.onComplete(DeviceTokenResult.OAID_GET_NULL, null);
                    return;
                }
                getter.onComplete(DeviceTokenResult.SUCCESS, oaid);
            } else {
                getter.onComplete(DeviceTokenResult.OAID_GET_NULL, null);
            }
        } catch (Exception e) {
            DeviceLog.logException("get device id exception.", e);
            getter.onComplete(DeviceTokenResult.OAID_GET_EXCEPTION, null);
        } finally {
            // The cursor is closed on every path, including the early returns inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
