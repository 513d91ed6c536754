/*
 * Loads per-device-type settings from Android raw resources and caches one driver object per type,
 * both in static maps. initAllConfig must run once first: it creates both maps and builds a
 * DevConfig for every DeviceType. Each constructor reads a base properties resource, layers an
 * optional override resource on top, then parses the merged keys into fields that the getters
 * expose unchanged. getConfigByType and getDeviceInstance only read from or add to the maps that
 * initAllConfig created.
 */
package me.galterix.framework.device.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import me.galterix.framework.device.DeviceType;
import me.galterix.framework.device.IDeviceDriver;
import me.galterix.framework.device.audio.HXPosDriver;

public final class DevConfig {
    /**
     * Holds at most one driver per DeviceType, created lazily by getDeviceInstance; it stays null
     * until initAllConfig runs.
     */
    private static Map driverMap;

    /**
     * Doubles as the initialized flag: initAllConfig does nothing once it is non-null, and
     * getConfigByType throws while it is null.
     */
    private static Map configMap;
    private DeviceType deviceType;
    private int ksnLength;
    private boolean ksnLengthContainsPrefix;
    private String ksnPrefix;
    private boolean bluetoothDevice;
    private boolean pinBoardHardware;
    private String registeredModel;
    private boolean swipeConfirm;

    private DevConfig(Context context, DeviceType devType) {
        int override = 0;
        // Resource names come from the lowercased enum name, so HXPOS looks up raw/hxposconfig and
        // raw/hxposoverride; getIdentifier returns 0 for an absent name, and openRawResource then
        // throws, so the base resource must exist for every type.
        int base = context.getResources().getIdentifier((new StringBuilder(String.valueOf(devType.name().toLowerCase()))).append("config").toString(), "raw", context.getPackageName());
        int newOverride = context.getResources().getIdentifier((new StringBuilder(String.valueOf(devType.name().toLowerCase()))).append("override").toString(), "raw", context.getPackageName());
        InputStream bf = context.getResources().openRawResource(base);
        override = newOverride;

        deviceType = devType;
        Properties prop = new Properties();
        InputStreamReader inputstreamreader;
        inputstreamreader = null;

        try {
            inputstreamreader = new InputStreamReader(bf, "UTF-8");
            prop.load(inputstreamreader);
            inputstreamreader.close();

            // values from the optional override resource replace the base ones
            if (override > 0) {
                InputStream ovfile  = context.getResources().openRawResource(override);
                InputStreamReader inputstreamreader2 = new InputStreamReader(ovfile, "UTF-8");
                inputstreamreader = inputstreamreader2;
                // A second load into the same Properties replaces only the keys the override
                // defines and keeps the rest, so an override may list just the changed keys.
                prop.load(inputstreamreader2);
                inputstreamreader2.close();
            }

            // KsnLength is required and must be a decimal integer, because Integer.valueOf throws
            // NumberFormatException on null or non-numeric text and that exception leaves the
            // constructor.
            ksnLength = Integer.valueOf(prop.getProperty("KsnLength"));
            ksnPrefix = prop.getProperty("KsnPrefix", "");
            // Boolean.valueOf is true only for "true" in any letter case, so a missing or
            // misspelled flag reads as false; KsnPrefix and RegisteredModel get explicit defaults
            // instead.
            ksnLengthContainsPrefix = Boolean.valueOf(prop.getProperty("KsnLengthContainPrefix"));
            bluetoothDevice = Boolean.valueOf(prop.getProperty("Bluetooth"));
            pinBoardHardware = Boolean.valueOf(prop.getProperty("PinBoardHardware"));
            swipeConfirm = Boolean.valueOf(prop.getProperty("SwipeConfirm"));
            registeredModel = prop.getProperty("RegisteredModel", "Unknown");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not loading failed, closing the base stream and the last reader that
            // was opened.
            try {
                if (bf != null) {
                    bf.close();
                }
                if (inputstreamreader != null) {
                    inputstreamreader.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static DevConfig getConfigByType(DeviceType type) {
        if (configMap == null) {
            throw new IllegalStateException("DevConfig not initAllConfig on creating Application");
        } else {
            return (DevConfig)configMap.get(type);
        }
    }

    /**
     * Only HXPOS maps to a driver; any other type returns null and nothing is cached, so the
     * switch runs again on the next call. driverMap comes from initAllConfig, which must run
     * first.
     */
    public static IDeviceDriver getDeviceInstance(DeviceType type) {
        IDeviceDriver rv = null;
        if (driverMap.containsKey(type)) {
            rv = (IDeviceDriver)driverMap.get(type);
        } else {
            switch (type) {
                case HXPOS:
                    rv = new HXPosDriver();
                    break;
                default:
                    break;
            }
            if (rv != null) {
                driverMap.put(type, rv);
            }
        }
        return rv;
    }

    /**
     * Later calls are ignored even when given another Context, so the configs always reflect the
     * first caller's resources.
     */
    public static void initAllConfig(Context context) {
        if (configMap == null) {
            driverMap = new HashMap();
            configMap = new HashMap();
            DeviceType types[] = DeviceType.values();
            int i = 0;
            for (int count = types.length; i < count; i++) {
                DeviceType t = types[i];
                ((Map)configMap).put(t, new DevConfig(context, t));
            }
        }
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getKsnLength() {
        return ksnLength;
    }

    public String getKsnPrefix() {
        return ksnPrefix;
    }

    public String getRegisteredModel() {
        return registeredModel;
    }

    public boolean hasPinKeyboard() {
        return pinBoardHardware;
    }

    public boolean isBluetoothDevice() {
        return bluetoothDevice;
    }

    public boolean isKsnLengthContainsPrefix() {
        return ksnLengthContainsPrefix;
    }

    public boolean needConfirmSwipe() {
        return swipeConfirm;
    }
}
