/*
 * Builds a checksum block by XOR-ing the UTF-8 bytes of every string value in a map into a
 * fixed-length buffer, one chunk at a time. Because XOR does not depend on order, the map's
 * iteration order does not change the result.
 */
package me.galterix.device.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

public class XorChecksum {

    /**
     * checkSum计算, 跳过checksum键, 将所有字符串值按块异或
     */
    public static byte[] buildXorBlock(Map entries, int blockLength) {
        byte[] buff = new byte[blockLength];
        Iterator iter = entries.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            // Keys must be Strings. The checksum entry is skipped in any letter case, so a map
            // that already holds its checksum can be checked.
            if(key.equalsIgnoreCase("checksum")){
                continue;
            }
            Object value = entries.get(key);
            // Values that are not strings are ignored.
            if (value instanceof String) {
                byte[] dataBytes;
                try {
                    dataBytes = value.toString().getBytes("UTF-8");
                    // The chunk count rounds up: a 20-byte value with blockLength 8 gives (19/8)+1
                    // = 3 chunks at offsets 0, 8 and 16, the last one 4 bytes long. An empty
                    // string gives one chunk that changes nothing, and a blockLength of 0 throws
                    // ArithmeticException.
                    int n = (((dataBytes.length - 1) / blockLength) + 1);
                    for (int i = 0; i < n; i++) {
                        buff = xorInto(buff,dataBytes,i * blockLength);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return buff;
    }


    /**
     * XORs the bytes from offset onward into checkBlock in place, stopping when either array runs
     * out, and returns the same array.
     */
    public static byte[] xorInto(byte[] checkBlock, byte[] bytes, int offset){
        for (int i = 0; i < checkBlock.length && i < ( bytes.length - offset); i++) {
            checkBlock[i] ^= bytes[i + offset];
        }
        return checkBlock;
    }




}
