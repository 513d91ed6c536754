/*
 * Builds an audio packet as 16-bit samples in a fixed 220500-sample buffer, which is 5 s at 44100
 * Hz. encodePacket writes lead-in 1 bits, a 0 bit, a control 1 bit, a two-byte length, the
 * payload, four sequence bytes, an XOR checksum and trailing 1 bits. Each byte is sent LSB first.
 * CommParams.spareValue selects sine or square bits, and in both a 0 bit lasts twice as long as a
 * 1 bit.
 */
package com.syberex.sdk;

public class VoiceEncoder  { 
	 public  static int leadInCount = 100;
	 public static int trailCount = 100;

	public byte[] data;
	private final double sampleRate = 44100;
	public int bitSamples = 8;// 每个bit的采样点数
	private int halfBitSamples = 4;// 半个bit的采样点数

	private final int amplitude = 32000; // 最大振幅
	private final int negAmplitude = -32000; // 局部负最大振幅
	public final int maxPayload = 512;
	private final int bufferCapacity = 220500;
	
	public short[] samples  = new short[bufferCapacity];
	public int sampleCount = 0;
	 
	private int level = amplitude;

	private void writeByte(byte data) {
		// 根据位数设定样本值
		for (int i = 0; i < 8; i++) {
			writeBit(data & 0x1);
			data >>= 1;
		}
	}

	private void writeSineBit(int b) {
		int i = 0;

		// 先是到最大值，然后到最小值，末尾处俩值相等，信号平滑
		if (b == 0) {
			// A 0 is one sine cycle over 2*bitSamples points and a 1 is one cycle over bitSamples
			// points; both start at zero.
			for (i = 0; i < bitSamples * 2; i++) {
				samples[sampleCount++] = (short) (amplitude * Math
						.sin(2.0 * i * Math.PI / (bitSamples * 2)));
			}
		} else if (b == 1) {
			for (i = 0; i < bitSamples; i++) {
				samples[sampleCount++] = (short) (amplitude * Math
						.sin(2.0 * i * Math.PI / (bitSamples)));
			}
		}
	}

	private void writeBit(int b) {
		if (CommParams.spareValue == 0) {
			writeSineBit( b);
		} else {
			writeSquareBit(b);
		}
	}

	private void writeSquareBit(int b) {
		int i = 0;
		if (b == 0) {
			for (i = 0; i < bitSamples; i++) {
				samples[sampleCount++] = (short) -level;
			}
			// Flipping level between the two halves gives opposite half-periods: with level 32000,
			// a 0 bit and bitSamples 8 write 8 samples of -32000 then 8 of 32000.
			level = samples[sampleCount - 1];
			for (i = 0; i < bitSamples; i++) {
				samples[sampleCount++] = (short) -level;
			}
		} else if (b == 1) {
			for (i = 0; i < halfBitSamples; i++) {
				samples[sampleCount++] = (short) -level;
			}
			level = samples[sampleCount - 1];
			for (i = 0; i < halfBitSamples; i++) {
				samples[sampleCount++] = (short) -level;
			}
		}
		level = samples[sampleCount - 1];
	}

	public int getDurationMs() {
		return (sampleCount * 1000) / (int) sampleRate;
	}
 
	public int encodePacket(byte[] bytes) {
 
		byte[] dataRead = new byte[1000];
		leadInCount = CommParams.pqdLimit;
		trailCount = CommParams.dSpan;
		bitSamples = CommParams.pBits;
		halfBitSamples = bitSamples / 2;
		data = bytes;

		// Payloads longer than maxPayload are rejected with -1 before any sample is written.
		if(bytes.length>maxPayload){
			HXPos.logToUi("voc",String.format("报文长度超过%d",maxPayload));
			return -1;
		}
		level = amplitude;
		sampleCount = 0;
		for (int i = 0; i < leadInCount; i++) // 写引导音1 
			writeBit(0x1);
		
		writeBit(0x0);// 写引导音2
		writeBit(0x1);// 控制字
		byte[] hei_lengt = new byte[2]; // 报文长度，含4字节序列号
		// The length counts the payload plus the 4 sequence bytes: a 300-byte payload gives 304,
		// written as the bytes 1 and 48.
		hei_lengt[0] = (byte) ((bytes.length+4) / 256);
		hei_lengt[1] = (byte) ((bytes.length+4) % 256);

		writeByte(hei_lengt[0]); // 写报文头
		writeByte(hei_lengt[1]);

		System.arraycopy(hei_lengt, 0, dataRead, 0, 2);

		byte checksum = hei_lengt[0];// 引导音后进行累积校验
		checksum ^= hei_lengt[1];
		int len =0;
		 
		for (int i = 0; i < bytes.length; i++) { // 写数据部分
			writeByte(bytes[i]);
			checksum ^= bytes[i];
		}
		System.arraycopy(bytes, 0, dataRead, 2, bytes.length); // 写数据部分
		len = 2 + bytes.length;
		// Byte 1 'T' sends a fixed sequence field and resets HXPos.sequence. Otherwise the current
		// sequence is sent and then incremented, unless byte 6 is 0x6a, so the payload needs at
		// least 7 bytes on that path.
		if (bytes[1] == 'T') {
			HXPos.sequence = 0x12345678;
			byte[] seqbytes = new byte[]{(byte)0x55,(byte)0x55,(byte)0x55,(byte)0x55} ;
			for (int i = 0; i < 4; i++) {
				writeByte(seqbytes[i]);
				checksum ^= seqbytes[i];
			}
			System.arraycopy(seqbytes, 0, dataRead, len, 4);
			len += 4;
		} else {
			byte[] seqbytes = new byte[4];
			if (bytes[6] == 0x6a) {
				byte[] seqint = Util.toBytes(String.format("%08x", HXPos.sequence));
				System.arraycopy(seqint, 0, seqbytes, 0, 4);
			} else {
				byte[] seqint = Util.toBytes(String.format("%08x", HXPos.sequence++));
				System.arraycopy(seqint, 0, seqbytes, 0, 4);
			}

			for (int i = 0; i < 4; i++) {
				writeByte(seqbytes[i]);
				checksum ^= seqbytes[i];
			}
			System.arraycopy(seqbytes, 0, dataRead, len, 4);
			len += 4;
		}
		 
		writeByte(checksum); // 写校验和
		dataRead[len] = checksum;
		len += 1;
		HXPos.logToUi("voc","send:" + Util.toHex(dataRead, 0, len));
		for (int i = 0; i < trailCount; i++) // 写无效音
			writeBit(0x1);
	
		
		// Padding derived from the minimum buffer size: with 4096 and 10000 samples, remembytes =
		// 3*4096 - 10000 = 2288. With bitSamples 8 that is 2288/8 = 286, plus 8, so 294 more 1
		// bits are written.
		int remembytes = (sampleCount / HXPos.getMinBufferSize() + 1)
				* HXPos.getMinBufferSize() - sampleCount;
		int remainingBits = remembytes / (halfBitSamples * 2);
		int trailsilence = remainingBits + halfBitSamples * 2; // 保证一次写数据个数是整数
		for (int i = 0; i < trailsilence; i++) // 写无效音
			writeBit(0x1);
		HXPos.logToUi("voc","发送命令序列号:" + (HXPos.sequence - 1));
		// Returns sequence minus one, which equals the sent value only when this call incremented
		// it.
		return HXPos.sequence - 1;
	}

	// 从头重新生成 count 个相同的位
	public void writeRepeated(int count, int bitValue) {
		int i;
		// Resets only the sample count; level keeps its last value.
		sampleCount = 0;
		for (i = 0; i < count; i++)
			writeBit(bitValue);
	}

	public int getDuration() {
		return (int) ((sampleCount * 1000) / sampleRate);
	} 
}
