/*
 * Takes one hex string that holds an encrypted DES key followed by its check value, and splits it
 * once in the constructor into a key array and a check array. The byte getters return fresh
 * copies, so callers cannot change the stored bytes. equals and hashCode work only on the bytes of
 * those two arrays.
 */
package com.lannevex.landisdk.bean;

import com.lannevex.landisdk.utils.IsoUtils;

import java.io.Serializable;
import java.util.Arrays;

/***
 * 存放加密后的密钥信息
 *
 */
public class EncryptedDESKey implements Serializable {
    private static final long serialVersionUID = -1561154314421643631L;
    /***
     * length 密钥及校验值的总长度，编码长度 或者单倍 8 字节或者 2 倍 16字节
     */
    private int length;
    /**
     * 编码长度，通常为 8 字节或者 16字节
     */
    private int encodeLength;
    /**
     * 密钥
     */
    private byte[] key;
    /**
     * 校验值，长度为 length - encodeLength
     */
    private byte[] check;

    /***
     * DES 密钥需兼容单 DES 和 双 DES
     *
     * @param str hex格式传入 包含了密钥和校验值的信息，使用大写字符
     */
    public EncryptedDESKey(String str) {
        // IsoUtils.hex2Byte decodes the input; a null result becomes an IllegalArgumentException
        // here instead of a failure later in the constructor.
        byte[] keyBuffer = IsoUtils.hex2Byte(str);
        if (keyBuffer == null)
            throw new IllegalArgumentException("EncryptedDESKey Constructed argument is null");
        this.length = keyBuffer.length;
        // Fewer than 8 bytes cannot hold even a single-length key, so construction stops.
        if (this.length < 8)
            throw new IllegalArgumentException("EncryptedDESKey length too short[byte length: " + this.length + "]");
        // The total length alone picks the key size. For example, 12 bytes gives an 8-byte key and
        // a 4-byte check, and 20 bytes gives a 16-byte key and a 4-byte check. Every length from 8
        // to 19 is treated as single length, and exactly 8 bytes leaves an empty check array.
        if (this.length < 20) {
            this.encodeLength = 8;
        } else {
            this.encodeLength = 16;
        }
        this.key = new byte[this.encodeLength];
        // The key is the first encodeLength bytes, and the check value is everything after it.
        System.arraycopy(keyBuffer, 0, this.key, 0, this.key.length);
        this.check = new byte[this.length - this.encodeLength];
        System.arraycopy(keyBuffer, this.encodeLength, this.check, 0, this.check.length);
    }


    /***
     * @return 密钥数组
     */
    public byte[] getEncoded() {
        byte[] value = new byte[this.key.length];
        System.arraycopy(this.key, 0, value, 0, value.length);
        return value;
    }

    public byte[] getCheckValue() {
        byte[] value = new byte[this.check.length];
        System.arraycopy(this.check, 0, value, 0, value.length);
        return value;
    }

    public byte[] getKeyAndCheck() {
        byte[] value = new byte[this.key.length + this.check.length];
        System.arraycopy(this.key, 0, value, 0, this.key.length);
        System.arraycopy(this.check, 0, value, this.key.length, this.check.length);
        return value;
    }

    @Override
    public int hashCode() {
        // Adds up the signed byte values of key and check, so two objects that equals treats as
        // equal always get the same hash.
        int hashValue = 0;
        for (byte value : this.key) {
            hashValue += value;
        }
        for (byte value : this.check) {
            hashValue += value;
        }
        return hashValue;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEquals = true;
        if (obj == this) {
            return isEquals;
        }
        if (!(obj instanceof EncryptedDESKey)) {
            return !isEquals;
        }
        EncryptedDESKey another = (EncryptedDESKey) obj;
        // length and encodeLength are not compared, because both follow from the two array
        // lengths.
        if (!Arrays.equals(this.key, another.key) || !Arrays.equals(this.check, another.check)) {
            isEquals = false;
        }
        return isEquals;
    }


    /**
     * @return 返回加密后密钥的长度，单位为字节
     */
    public final int size() {
        // Returns key plus check length, not just the key; encodeSize gives the key part.
        return this.length;
    }

    /**
     * @return 密钥编码长度，单位为字节
     */
    public final int encodeSize() {
        return this.encodeLength;
    }
}
