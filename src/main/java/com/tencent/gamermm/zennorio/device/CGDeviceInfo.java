/*
 * Holds one cloud device's connection and display data and converts it to and from the SDK's
 * GmCgDeviceInfo. fromSdkDeviceInfo copies only the fields the SDK object exposes and fills zero
 * sizes with defaults, while getSdkDeviceInfo builds the SDK object back with a type supplied by
 * the caller. The class is Parcelable, so writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.tencent.gamermm.zennorio.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;

public class CGDeviceInfo implements Parcelable {
    private static final int DEVICE_STATUS_IDLE = 1;            //设备闲置状态

    public String pDeviceId;        // 设备唯一性标识
    public String pControlKey;      //信令校验密钥

    public String pIdentity;        //使用该设备的广义身份
    public String pTcpUrl;          //tcp 服务器
    public String pUdpUrl;          //udp 服务器

    public String pArea;            // 端侧所在区域标识

    public int pWidth;              // 当前设备一般情况下的屏幕宽度
    public int pHeight;             // 当前设备一般清况下的屏幕高度

    /**
     * 当前设备是否有效可用
     */
    public boolean pIsAvailable;
    public int pStatus;             // 实时状态，决定该设备当前状态
    public String pTag;             // 设备能力标识
    public String pSignalServerUrl; // 设备所对应的webrtc 信令服务器

    public int pGameOrientation;    // 当前设备期望的横竖屏方向
    public int pPreLoginAccountType;    // 预登录的账号类型

    public boolean pEnableWatermark;    //标识当前设备是否打开水印

    public int pFrameworkType;
    public boolean pReallocated; // 是否重新分配的设备
    public boolean pBot;         // 是否挂机设备
    public boolean pIsAutoLogined = false;

    public CGDeviceInfo() {
    }

    /**
     * 将SDK封装设备数据结构保存起来
     */
    public static CGDeviceInfo fromSdkDeviceInfo(GmCgDeviceInfo deviceInfo) {
        // pStatus, pIsAvailable, pTcpUrl, pUdpUrl, pPreLoginAccountType, pEnableWatermark and
        // pIsAutoLogined are not filled here and keep their default values.
        CGDeviceInfo returnDevice = new CGDeviceInfo();
        returnDevice.pDeviceId = deviceInfo.getDeviceID();
        returnDevice.pTag = deviceInfo.getDeviceTag();
        returnDevice.pIdentity = deviceInfo.getIdentity();
        returnDevice.pControlKey = deviceInfo.getControlkey();
        returnDevice.pArea = deviceInfo.getDeviceArea();
        returnDevice.pSignalServerUrl = deviceInfo.getWebrtcUrl();

        // A zero size from the SDK falls back to 1200 wide or 1080 high; for example width 0 and
        // height 720 give 1200x720, so the size checks in isValid pass unless the SDK gives a
        // negative value.
        returnDevice.pWidth = (deviceInfo.getWidth() != 0 ? deviceInfo.getWidth() : 1200);
        returnDevice.pHeight = (deviceInfo.getHeight() != 0 ? deviceInfo.getHeight() : 1080);

        returnDevice.pGameOrientation = deviceInfo.getZennoRioScreenType();
        returnDevice.pFrameworkType = deviceInfo.getFrameworkType();

        returnDevice.pReallocated = deviceInfo.isReallocated();
        returnDevice.pBot = deviceInfo.isBot();

        return returnDevice;
    }

    /**
     * 得到SDK层能够理解的数据结构 GmCgDeviceInfo
     */
    public GmCgDeviceInfo getSdkDeviceInfo(int zennoRioType) {
        // zennoRioType is not stored on this object, so the caller supplies it on each call;
        // fields the builder does not take, such as pStatus or pTcpUrl, are not carried into the
        // SDK object.
        return new GmCgDeviceInfo.Builder()
                .setDeviceID(pDeviceId)
                .setDeviceTag(pTag)
                .setIdentity(pIdentity)
                .setControlkey(pControlKey)
                .setArea(pArea)
                .setWebrtcUrl(pSignalServerUrl)
                .setWidth(pWidth)
                .setHeight(pHeight)
                .setZennoRioScreenType(pGameOrientation)
                .setZennoRioType(zennoRioType)
                .setFrameworkType(pFrameworkType)
                .setReallocated(pReallocated)
                .setBot(pBot)
                .build();
    }

    /**
     * True only when pStatus equals 1; fromSdkDeviceInfo never sets pStatus, so a converted object
     * reports idle only after pStatus is assigned.
     */
    public boolean isIdle() {
        return (DEVICE_STATUS_IDLE == pStatus);
    }

    public boolean isValid() {
        // Requires a non-empty device id and positive width and height; status and availability
        // are not checked.
        return ((!TextUtils.isEmpty(pDeviceId)) && pWidth > 0 && pHeight > 0);
    }

    public String toReadableString() {
        StringBuilder sb = new StringBuilder();
        // Pipe-separated form for logs; the control key, area and TCP and UDP URLs are left out.
        sb.append("[").append(pDeviceId)
                .append("|").append(pIdentity)
                .append("|").append(pWidth)
                .append("|").append(pHeight)
                .append("|").append(pEnableWatermark)
                .append("|").append(pGameOrientation)
                .append("|").append(pStatus)
                .append("|").append(pSignalServerUrl)
                .append("|").append(pFrameworkType)
                .append("|").append(pTag)
                .append("|").append(pReallocated)
                .append("|").append(pBot)
                .append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 19 values, booleans as one byte of 1 or 0; the Parcel constructor must read them
        // in this exact order and type, or every later field is shifted, so a new field goes at
        // the same position in both.
        dest.writeString(pDeviceId);
        dest.writeString(pControlKey);
        dest.writeString(pIdentity);
        dest.writeString(pTcpUrl);
        dest.writeString(pUdpUrl);
        dest.writeInt(pWidth);
        dest.writeInt(pHeight);
        dest.writeByte((byte) (pIsAvailable ? 1 : 0));
        dest.writeInt(pStatus);
        dest.writeString(pSignalServerUrl);
        dest.writeInt(pGameOrientation);
        dest.writeInt(pPreLoginAccountType);
        dest.writeByte((byte) (pEnableWatermark ? 1 : 0));
        dest.writeString(pTag);
        dest.writeString(pArea);
        dest.writeInt(pFrameworkType);
        dest.writeByte((byte) (pReallocated ? 1 : 0));
        dest.writeByte((byte) (pBot ? 1 : 0));
        dest.writeByte((byte) (pIsAutoLogined ? 1 : 0));
    }

    public CGDeviceInfo(Parcel in) {
        pDeviceId = in.readString();
        pControlKey = in.readString();
        pIdentity = in.readString();
        pTcpUrl = in.readString();
        pUdpUrl = in.readString();
        pWidth = in.readInt();
        pHeight = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        pIsAvailable = in.readByte() != 0;
        pStatus = in.readInt();
        pSignalServerUrl = in.readString();
        pGameOrientation = in.readInt();
        pPreLoginAccountType = in.readInt();
        pEnableWatermark = in.readByte() != 0;
        pTag = in.readString();
        pArea = in.readString();
        pFrameworkType = in.readInt();
        pReallocated = in.readByte() != 0;
        pBot = in.readByte() != 0;
        pIsAutoLogined = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable so Android can rebuild instances and arrays from a Parcel through the
     * Parcel constructor.
     */
    public static final Creator<CGDeviceInfo> CREATOR = new Creator<CGDeviceInfo>() {
        @Override
        public CGDeviceInfo createFromParcel(Parcel in) {
            return new CGDeviceInfo(in);
        }

        @Override
        public CGDeviceInfo[] newArray(int size) {
            return new CGDeviceInfo[size];
        }
    };
}
