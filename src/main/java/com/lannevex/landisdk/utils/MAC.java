/*
 * Folds the string values of a parameter map into a fixed-size XOR checksum.
 */
package com.lannevex.landisdk.utils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class MAC {

	/**将每个字符串参数值（跳过checksum）按UTF-8字节分块，逐块异或到结果中*/
	public static byte[] process(Map<String,Object> param,int size){
		byte[] macByte = new byte[size]; 
		byte[] temp;
		int count;
		for(String key: param.keySet()){
			if(key.equalsIgnoreCase("checksum"))
				continue;
			Object value = param.get(key);
			if(value instanceof String){
				try {
					temp = value.toString().getBytes("UTF-8");
					// This is length divided by size, rounded up: 10 bytes with size 8 gives 9/8+1
					// = 2 chunks at offsets 0 and 8, the second only 2 bytes long. An empty string
					// gives 1 chunk that changes nothing. XOR ignores order, so map iteration
					// order does not affect the result.
					count = (temp.length - 1)/size + 1;
					for(int i=0; i< count; i++){
						macByte = xor(macByte, temp, i*size);					
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return macByte;
	}
	/**异或,将long1从after开始的字节异或到short1中*/
	public static byte[] xor(byte[] short1, byte[] long1,int after){
		// Stops at the shorter of short1 and the bytes of long1 left after the offset; short1 is
		// changed in place.
		for(int i=0; i<short1.length && i<long1.length-after; i++){
			short1[i] = (byte) (short1[i] ^ long1[i+after]);
		}
		return short1;
	}
}
