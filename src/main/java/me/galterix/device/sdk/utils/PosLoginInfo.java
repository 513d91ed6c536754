/*
 * Turns the JSON of a POS login response into the keys, amount, IC parameter lists and device
 * details a trade needs. As side effects, parsing loads the RSA public key into PinPad and loads a
 * device driver. It returns an object only for a non-Bluetooth device whose KSN is set and whose
 * config exists, and null otherwise. clear resets an object's fields to their defaults.
 */
package me.galterix.device.sdk.utils;

import android.text.TextUtils;

import com.lannevex.landisdk.http.JSONObjectExt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.galterix.device.sdk.net.DeviceResponse;
import me.galterix.framework.device.DeviceType;
import me.galterix.framework.device.config.DevConfig;
import me.galterix.framework.device.manager.IManager;

public class PosLoginInfo {
    public long amount;
    /**
     * trackKey is the session key joined with its check value; tdkKey and takKey are copied as
     * received.
     */
    public String trackKey, takKey, tdkKey;
    public DeviceType deviceType;
    public String[] aids, rids;
    public String macAddress;
    public String ksnNo;

    public static PosLoginInfo parseLoginInfo(DeviceResponse response, IManager deviceManager) {
        // Logger calls print only after Logger.LOG_LEVEL has been raised from its default CLOSE.
        Logger.d("POS", "login");
        JSONObjectExt json = response.json;
        long amount = json.getLong("amount");
        List<String> aids = null, rids = null;
        // AID and RID lists are read only when the server flags an IC update. Each list keeps the
        // values of data.aids or data.rids, in key-iterator order, and drops the keys.
        if (json.getBoolean("needUpdateIC")) {
            Logger.i("POS", "need to update AID and RID");
            JSONObjectExt keyObject = json.getJSONObjectExt("data");
            JSONObjectExt AIDList = keyObject.getJSONObjectExt("aids");
            // A missing aids object leaves aids null, and the result's aids field then stays null
            // too.
            if (AIDList != null) {
                aids = new ArrayList<>();
                Iterator iterator = AIDList.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    String aid = AIDList.getString(key);
                    Logger.i("POS", "AID key = " + key + " value = " + aid);
                    aids.add(aid);
                }
            }

            JSONObjectExt RIDList = keyObject.getJSONObjectExt("rids");
            if (RIDList != null) {
                rids = new ArrayList<>();
                Iterator iterator = RIDList.keys();
                while (iterator.hasNext()) {
                    rids.add(RIDList.getString(iterator.next().toString()));
                }
            }
        }

        String trackKey = null;
        String tdkKey = null;
        String takKey = null;
        String macAddress = null;
        PosLoginInfo loginInfo = null;
        String sessionKey = json.getString("sessionKey");
        String keyCheck = json.getString("keyCheck");
        tdkKey = json.getString("tdk");
        takKey = json.getString("tak");
        String ksnNo = null;
        DeviceType deviceType = null;
        String rsaPublic = json.getString("rsaPublic");
        json.getString("rsaByte");

        // Without an RSA public key nothing further is parsed and null is returned.
        if (rsaPublic != null) {
            // The seed passed is the algorithm name RSA, which PinEncryptThread later hands to
            // PinCrypto.KeyAlgorithm.of.
            PinPad.loadPinPublicKey(rsaPublic, PinCrypto.KeyAlgorithm.RSA.name());
            Logger.d("POS", "PIN-KEY " + rsaPublic);

            if (sessionKey != null) {
                Logger.d("POS", "TRACK——KEY received");
                // Plain string concatenation: a session key AB and a check value CD give ABCD.
                trackKey = sessionKey + keyCheck;
            }

            if (json.getBoolean("isBluetooth")) {
                macAddress = json.getString("macAddress");
            }

            ksnNo = json.getString("ksnNo");
            if (!TextUtils.isEmpty(ksnNo)) {
                String model = json.getString("model");
                // Only model HX3000 maps to a type; any other model leaves deviceType null, and
                // that null is what loadDriver and getConfigByType receive.
                if ("HX3000".equals(model)) {
                    deviceType = DeviceType.HXPOS;
                }

                // The driver is loaded even when the result ends up null for a Bluetooth device.
                deviceManager.loadDriver(deviceType);
                DevConfig config = DevConfig.getConfigByType(deviceType);

                // A null config or a Bluetooth device yields a null result, so callers must handle
                // null.
                if (config != null && !config.isBluetoothDevice()) {
                    //只有非蓝牙设备才返回登录信息
                    loginInfo = new PosLoginInfo();
                    loginInfo.trackKey = trackKey;
                    loginInfo.tdkKey = tdkKey;
                    loginInfo.takKey = takKey;
                    loginInfo.deviceType = deviceType;

                    // An empty list is treated like a missing one: the array field stays null
                    // rather than becoming an empty array.
                    if ((null != aids) && (aids.size() > 0)) {
                        String[] updateAIDs = aids.toArray(new String[0]);
                        loginInfo.aids = updateAIDs;
                    }

                    if ((null != rids) && (rids.size() > 0)) {
                        String[] updateRIDs = rids.toArray(new String[0]);
                        loginInfo.rids = updateRIDs;
                    }

                    loginInfo.amount = amount;
                    loginInfo.macAddress = macAddress;
                    loginInfo.ksnNo = ksnNo;
                }
            }
        }

        return loginInfo;
    }

    /**
     * Resets every field, so the object holds no key material after the SDK is left.
     */
    public void clear() {
        Logger.d("POS", "退出SDK");
        amount = 0L;
        trackKey = null;
        tdkKey = null;
        takKey = null;
        deviceType = null;
        aids = null;
        rids = null;
        macAddress = null;
        ksnNo = null;
    }
}
