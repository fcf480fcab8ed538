/*
 * Keeps one shared set of eight device fields for reports, filled from android.os.Build when the
 * class loads and replaced as a whole by update. The two static checks, for root and for an
 * emulator, read the file system and Build directly, never the stored fields, so update does not
 * change their answers.
 */
package com.fensavio.transceiver.transceivertool.net;

import android.os.Build;

import java.io.File;

/**
 * The device fields the transceiver reports: read from Build until the host gives its own values
 * (update).
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private String device = Build.DEVICE;
    private String model = Build.MODEL;
    private String board = Build.BOARD;
    private String product = Build.PRODUCT;
    private String fingerprint = Build.FINGERPRINT;
    private String hardware = Build.HARDWARE;
    private String display = Build.DISPLAY;
    private String manufacturer = Build.MANUFACTURER;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces all eight fields in one locked step, nulls included, so a caller that wants to keep
     * a Build value must pass it back in.
     */
    public synchronized void update(String device, String model, String board, String product, String fingerprint,
                                    String hardware, String display, String manufacturer) {
        this.device = device;
        this.model = model;
        this.board = board;
        this.product = product;
        this.fingerprint = fingerprint;
        this.hardware = hardware;
        this.display = display;
        this.manufacturer = manufacturer;
    }

    public String getDevice() {
        return device;
    }

    public String getModel() {
        return model;
    }

    public String getBoard() {
        return board;
    }

    public String getProduct() {
        return product;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getHardware() {
        return hardware;
    }

    public String getDisplay() {
        return display;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    /** Whether an su binary is on one of the usual paths. */
    public static boolean isRooted() {
        // Returns true at the first of the four folders that holds a file named su; a device with
        // none of them gives false.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** Whether Build names an emulator. */
    public static boolean isEmulator() {
        // String.valueOf turns a null Build field into the text null, so these checks never throw;
        // any single match, such as a hardware name containing goldfish or ranchu, gives true.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || String.valueOf(Build.MODEL).contains("Emulator") || String.valueOf(Build.HARDWARE).contains("goldfish")
                || String.valueOf(Build.HARDWARE).contains("ranchu");
    }
}
