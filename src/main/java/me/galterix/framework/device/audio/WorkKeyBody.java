/*
 * Loads up to three encrypted work keys into the device with one control command, and allows only
 * one pending request, held in driver.workKeyResolver. For firmware at or below 0xE0 a short main
 * key is rebuilt first. The key-and-check bytes of the keys present are then packed in the order
 * key1, key2, main key and sent with a digit code of their lengths and the index of the first key
 * present.
 */
package me.galterix.framework.device.audio;

import com.syberex.sdk.Util;

import java.nio.ByteBuffer;

import me.galterix.promise.core.Promise;
import me.galterix.framework.device.beans.EncryptedDESKey;
import me.galterix.framework.utils.IsoUtils;

class WorkKeyBody implements Promise.PromiseBody{

	final HXPosDriver driver;
	final EncryptedDESKey key,key1,key2;
	WorkKeyBody(HXPosDriver driver, EncryptedDESKey key, EncryptedDESKey key1, EncryptedDESKey key2){
		this.driver = driver;
		this.key = key;
		this.key1 = key1;
		this.key2 = key2;
	}

	@Override
	public void run(Promise.PromiseResolver resolver) {
		if(driver.workKeyResolver != null)
			resolver.reject(new IllegalStateException("命令发送失败"));
		else {
			EncryptedDESKey key3 = key;
			try {
				// The version string is parsed as a decimal number and compared with 224. A
				// non-numeric version ends in the catch block, and the key is used unchanged.
				if (driver.deviceInfo != null && Integer.valueOf(driver.deviceInfo.getFirmwareVersion()) <= 0xE0
						&& key.size() < 20) {
					// firmware 0xE0 or older with a short key: rebuild the key
					String value = Util.toHex(key.getEncoded(), 0, 8) + Util.toHex(key.getKeyAndCheck());
					// A 12-byte key (8 key bytes and 4 check bytes) becomes those 8 bytes twice
					// plus the 4 check bytes, 20 bytes in all. The constructor then reads this as
					// a 16-byte key with the same check value.
					key3 = new EncryptedDESKey(value);
				}
			} catch (NumberFormatException e2) {
				e2.printStackTrace();
			}

			EncryptedDESKey keys[] = { key1, key2, key3 };
			int keyLens[] = new int[3];
			int keyLenTotal = 0, keyFirstIndex = -1;
			for (int i = 0; i < 3; i++) {
				if (keys[i] != null) {
					// size() is the full key-plus-check length, the same as
					// getKeyAndCheck().length, so the buffer filled below is exactly full.
					keyLenTotal += keys[i].size();
					if (keyFirstIndex < 0)
						keyFirstIndex = i;
				}
			}

			ByteBuffer bb = ByteBuffer.allocate(keyLenTotal);
			int addressLen = 0;
			for (int i = 0; i < 3; i++) {
				if (keys[i] != null) {
					keyLens[i] = keys[i].encodeSize() / 8;
					bb.put(keys[i].getKeyAndCheck());
				}
				// Each slot adds one decimal digit: 1 for an 8-byte key, 2 for a 16-byte key and 0
				// when the key is absent. For example, key1 of 16 bytes, no key2 and a main key of
				// 8 bytes give 201.
				addressLen = addressLen * 10 + keyLens[i];
			}

			HXPosDriver.logger.d("keyType = "
					+ addressLen);
			HXPosDriver.logger.d("keys="
					+ IsoUtils.byte2Hex(bb.array()));
			HXPosDriver.logger.d("keyIndex=" + keyFirstIndex);

			if (driver.pos.sendControl(addressLen,
					bb.array(),
					0,
					0,
					keyFirstIndex) < 0) {
				HXPosDriver.logger.w("命令发送错误");
				resolver.reject(new IllegalStateException("命令发送失败"));
			} else
			driver.workKeyResolver = resolver;
		}
	}
}
