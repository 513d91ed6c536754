/*
 * Rebuilds a frame from single bits pushed into feedBit by the pulse decoder, after start has
 * reset the counters. After one leading 0, bits come in groups of nine: eight data bits, least
 * significant first, then one check bit. The first two bytes give the frame length. Bytes 2 and 3
 * must hold 'D' and then 'D' or 'T'. The last byte makes the XOR of the whole frame zero. A
 * finished frame is posted to HXPos.handler as message 0, and the static status field reports
 * progress to the decoding loop.
 */
package com.syberex.sdk;

import android.os.Message;

/**
 * 把bit流还原成报文帧
 */
public class FrameParser {
    /**
     * Shared with PulseDecoder.decode, which stops on it: 1 while receiving, 0 after a complete
     * frame, 3 after an overflow, length, type or checksum error.
     */
    public static int status = 0;
    private static boolean debug = false;
    private final int capacity = 600;
    private int frameLen;
    /**
     * 数据缓冲区
     */
    public byte[] buffer = new byte[capacity];
    int bitCount = 0;
    /**
     * 开始接收
     */
    private boolean receiving = false;
    /**
     * Stays 0 until the leading 0 bit has arrived, then counts every bit seen, check bits
     * included.
     */
    private int bitIndex = 0;
    private int checkSum = 0;
    public static boolean enabled = false;
    public static boolean verbose = false;
    /**
     * 同步头类型，由PulseDecoder设置
     */
    public int syncType;

    public FrameParser() {
    }

    /**
     * Hex of bytes 2 up to the byte before the checksum, for logging; with 22 bytes received that
     * is 19 bytes, indexes 2 to 20.
     */
    private String payloadString() {
        int payloadSize = (bitCount / 8) - 3;
        if (payloadSize < 0) return "";
        byte[] payload = new byte[payloadSize];
        System.arraycopy(buffer, 2, payload, 0, payloadSize);
        return Util.bytesToHex(payload, 0, payloadSize);
    }

    /**
     * 返回帧头中的类型
     */
    private byte frameType() {
        return buffer[3];
    }

    int skipCount = 0;
    /**
     * 逐位接收数据
     *
     * @return 0表示收到完整帧，1表示继续接收，2表示出错
     */
    public int feedBit(int bit) {
        int ret = 1;
        // While syncType is 1 the first eight calls are dropped, and only the ninth and later bits
        // are framed.
        if (syncType == 1) {
            skipCount++;
            if (skipCount < 9) return 1;
        }
        status = 1;
        // Refuses more bits once 600 bytes are full, before a write could pass the end of the
        // buffer.
        if (bitCount / 8 >= capacity) {
            HXPos.logToUi("voc", "rdatapos 溢出" + bitCount);
            status = 3;
            return 2;
        }
        if (!receiving)
            return 1;
        // Only the very first bit is tested as a start bit; bitIndex does not return to 0 until
        // start is called again, so later bytes follow each other directly.
        if (bitIndex == 0) // idle bit
        {
            if (bit == 0) {
                bitIndex++;
            } else {
                if (debug) HXPos.showMessage("奇偶校验错误");
                return 2;
            }
        } else {
            checkSum += bit;
            // bitIndex 1 to 8 give data positions 0 to 7, bitIndex 9 the check bit, and bitIndex
            // 10 starts the next byte at 0 again.
            int index2 = (bitIndex - 1) % 9; // bit index(0-7)
            bitIndex++;
            if (index2 == 8)// checksum bit
            {
                checkSum = 0;// clear check flag
            } else if (index2 >= 0 && index2 <= 7) {
                if (bit == 1) {
                    // Each bit is set or cleared at its position, so bytes left from an earlier
                    // frame are overwritten as the new one arrives.
                    buffer[bitCount / 8] |= (1 << (bitCount % 8));
                } else {
                    buffer[bitCount / 8] &= ~(1 << (bitCount % 8));
                }
                bitCount++;
                if (bitCount == 16) // length word
                {
                    // A set top bit of byte 0 is masked off, so 0x80 0x0C and 0x00 0x0C both give
                    // a length of 12.
                    if ((buffer[0] & 0x80) != 0) {
                        frameLen = (buffer[0] & 0x7F) * 256 + Util.toUnsigned(buffer[1]);
                    } else {
                        frameLen = Util.toUnsigned(buffer[0]) * 256 + Util.toUnsigned(buffer[1]);
                    }
                    HXPos.showMessage("数据长度:" + frameLen);
                    // Keeps the frame of frameLen + 2 bytes within the 600-byte buffer.
                    if (frameLen >= 597) {
                        HXPos.showMessage("长度错误:" + frameLen);
                        status = 3;
                        return 2;
                    }
                }
                if (bitCount == 40) {
                    // Tested once five bytes are in: byte 2 must be 'D', and byte 3, the frame
                    // type, must be 'D' or 'T'.
                    if (buffer[2] != 'D' || (buffer[3] != 'D' && buffer[3] != 'T')) {
                        HXPos.logToUi("voc", "vocdata type error");
                        HXPos.showMessage("数据类型不是D错误");
                        status = 3;
                        return 2;
                    }
                    HXPos.ready = true;
                }
                if (bitCount % 8 == 0) {
                    int index = bitCount / 8 - 1;
                    if (debug)
                        HXPos.log(String.format("%d==>%x", bitCount, buffer[index]));
                    if (debug) {
                        if (buffer[index] == (byte) 0xFF) {
                            System.out.println("stop");
                        }
                    }
                }

                // The frame ends when frameLen bytes follow the two length bytes: frameLen 20 ends
                // at bit 176, which is byte 22.
                if (bitCount == frameLen * 8 + 16)// gather a frame successfully
                {

                    // The XOR of all frameLen + 2 bytes must be 0, so the last byte checks the
                    // rest; frames with frameLen below 8 are refused too.
                    if ((xorChecksum(buffer, 0, frameLen + 2) != 0 || frameLen < 8) || bitCount < 40) {
                        if (debug) HXPos.showMessage("CRC错误");
                        status = 3;
                        return 2;
                    }
                    HXPos.logToUi("voc", "recv:" + payloadString());

                    if (frameType() == 'D') {
                        // The two bytes before the command number are read low byte first into
                        // logLevel. The command number is the four bytes before the checksum, read
                        // high byte first.
                        HXPos.logLevel = (Util.toUnsigned(buffer[frameLen - 5]) + Util.toUnsigned(buffer[frameLen - 4]) * 256);
                        HXPos.logToUi("voc","命令序号:" + (Util.toUnsigned(buffer[frameLen - 3]) * 256 * 256 * 256 + Util.toUnsigned(buffer[frameLen - 2]) * 256 * 256 + Util.toUnsigned(buffer[frameLen - 1]) * 256 + Util.toUnsigned(buffer[frameLen])));

                        HXPos.getInstance().posStatus.bitCount = bitCount;
                        // Keeps the raw frame, length bytes included, and its bit count on HXPos.
                        System.arraycopy(buffer, 0, HXPos.getInstance().posStatus.frameBuffer, 0, bitCount / 8);
                        if (frameLen > 5 && buffer[5] == 14) {
                            HXPos.pendingSend = true;
                        }
                        if (frameLen > 5 && buffer[5] == 3 && buffer[6] == 1) {
                            HXPos.busy = true;
                        }
                        // Posts the data section with what 0, its length in arg2 and its bytes in
                        // obj.
                        Message msg3 = new Message();
                        msg3.arg2 = dataLength();
                        msg3.what = 0;
                        msg3.obj = dataBytes();
                        HXPos.handler.sendMessage(msg3);
                        HXPos.pendingCommand = dataBytes();
                        HXPos.getInstance().posStatus.frameReady = 0;
                    } else if (frameType() == 'T') {
                        Message msg3 = new Message();
                        msg3.arg2 = dataLength();
                        msg3.what = 0;
                        msg3.obj = dataBytes();
                        HXPos.handler.sendMessage(msg3);
                        HXPos.getInstance().posStatus.frameReady = 0;
                    }
                    status = 0;
                    return 0;
                }
            }
        }
        return ret;
    }

    /**
     * 异或校验码
     */
    int xorChecksum(byte[] buf, int off, int ln) {
        // Each signed byte is sign-extended, but the result is still 0 exactly when the bytes XOR
        // to 0.
        int sum = 0;
        for (int i = off; i < off + ln; i++)
            sum ^= buf[i];
        return sum;
    }

    /**
     * Call before each frame: it clears the counters so the next bit is taken as the start bit.
     * The buffer itself is left as it is.
     */
    public void start() {
        receiving = true;
        bitCount = 0;
        bitIndex = 0;
        skipCount = 0;
        status = 1;
    }

    public int dataLength() {
        // Counts the bytes after the four header bytes, less six at the end. A 22-byte frame gives
        // 12, which dataBytes takes from indexes 4 to 15.
        return bitCount / 8 - 10;
    }

    public byte[] dataBytes() {
        int dataLen = bitCount / 8 - 10;
        byte[] dataArray = new byte[dataLen];
        System.arraycopy(buffer, 4, dataArray, 0, dataLen);
        return dataArray;
    }

}
