/*
 * Turns EMV card data into session data and ICC field data, using one shared instance reached
 * through getInstance. Values are kept in the tags map under hex tag strings. When a parsed card
 * response carries cryptogram information 0x80, handleCardResponse copies card tags into
 * PosSession. It then runs parseGenerateAcResponse, which adds 9F27, 9F26 and 9F10 to the map, and
 * after that buildIccData, which needs those tags. The result is handed to a reversal or sync task
 * chosen by tag 9C. Tags such as 4F and 9C must already be in the map before a response arrives.
 */
package com.syberex.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmvCardProcessor {
    /**
     * When true, parseGenerateAcResponse also decodes the CVR bit by bit through logCvr.
     */
    public static boolean verbose = false;
    private static EmvCardProcessor instance = null;
    int count = 0;
    /**
     * Maps a hex tag string such as "9F02" to its raw value bytes; buildIccData reads this map
     * before it falls back to the PBOC configuration.
     */
    public Map tags = new HashMap();
    private byte[] statusBytes = new byte[2];
    private byte[] header = new byte[]{1, 86};
    private boolean ready = false;
    /**
     * Two bytes, so setBit accepts indexes 0 to 15 only.
     */
    private byte[] bitmap = new byte[2];
    private byte[] tvr = new byte[5];
    public String label = "Z1";
    List items = new ArrayList();
    int requestCount = 0;
    int responseCount = 0;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static EmvCardProcessor getInstance() {
        if (instance == null) {
            instance = new EmvCardProcessor();
        }
        return instance;
    }

    // Sets the given bit in the bitmap, most significant bit of each byte first
    private void setBit(int index) {
        int byteIndex = index / 8;
        int bitIndex = index % 8;
        // Example: index 2 gives byteIndex 0 and mask 128 >> 2 = 0x20, which is ORed into
        // bitmap[0]. An index of 16 or more throws ArrayIndexOutOfBoundsException.
        this.bitmap[byteIndex] = (byte)(128 >> bitIndex | this.bitmap[byteIndex]);
    }

    // Logs the meaning of the card verification results (CVR) bytes
    private void logCvr(byte[] cvr) {
        // Decodes only a 4-byte array whose first byte is 3; the flags come from bytes 1 to 3.
        if (cvr[0] == 3 && cvr.length == 4) {
            // Two-bit fields are shifted and then masked with 3, so sign extension of the byte
            // does not matter. Example: cvr[1] = 0x90 gives 2 here (no second GENERATE AC) and 1
            // at the next field (first GENERATE AC returned TC).
            int result = cvr[1] >> 6 & 3;
            if (result == 0) {
                HXPos.log("第 2 个 GENERATE AC 返回 AAC ");
            } else if (result == 1) {
                HXPos.log("第 2 个 GENERATE AC 返回 TC ");
            } else if (result == 2) {
                HXPos.log("不请求第 2 个 GENERATE AC");
            } else {
                HXPos.log("RFU");
            }

            result = cvr[1] >> 4 & 3;
            if (result == 0) {
                HXPos.log("第 1 个 GENERATE AC 返回 AAC");
            } else if (result == 1) {
                HXPos.log("第 1 个 GENERATE AC 返回 TC ");
            } else if (result == 2) {
                HXPos.log("第 1 个 GENERATE AC 返回 ARQC ");
            } else {
                HXPos.log("错误,不能返回11");
            }

            if ((cvr[1] & 8) == 8) {
                HXPos.log("发卡行认证执行但失败 ");
            }

            if ((cvr[1] & 4) == 4) {
                HXPos.log("脱机 PIN 执行 ");
            }

            if ((cvr[1] & 2) == 2) {
                HXPos.log("脱机 PIN 认证失败 ");
            }

            if ((cvr[1] & 1) == 1) {
                HXPos.log("不能联机 ");
            }

            if ((cvr[2] & 128) == 128) {
                HXPos.log("上次联机交易没有完成  ");
            }

            if ((cvr[2] & 64) == 64) {
                HXPos.log("PIN 锁定 ");
            }

            if ((cvr[2] & 32) == 32) {
                HXPos.log("超过频率检查 ");
            }

            if ((cvr[2] & 16) == 16) {
                HXPos.log("新卡 ");
            }

            if ((cvr[2] & 8) == 8) {
                HXPos.log("上次联机交易发卡行认证失败 ");
            }

            if ((cvr[2] & 4) == 4) {
                HXPos.log("联机授权后，发卡行认证没有执行 ");
            }

            if ((cvr[2] & 2) == 2) {
                HXPos.log("由于 PIN 锁卡片锁定应用 ");
            }

            if ((cvr[2] & 1) == 1) {
                HXPos.log("上次交易 SDA 失败交易拒绝  ");
            }

            if ((cvr[3] & 8) == 8) {
                HXPos.log("上次交易发卡行脚本处理失败指针 ");
            }

            if ((cvr[3] & 4) == 4) {
                HXPos.log("上次交易 DDA 失败交易拒绝 ");
            }

            if ((cvr[3] & 2) == 2) {
                HXPos.log("DDA 执行 ");
            }

            if ((cvr[3] & 1) == 1) {
                HXPos.log("RFU");
            }

        } else {
            HXPos.log("cvr格式错误");
        }
    }

    public void handleCardResponse(byte[] data) {
        HXPos.getInstance();
        HXPos.PosData posData = HXPos.parsePosData(data);
        // Byte 2 of the returned data is the cryptogram information; 0x80 (-128 as a signed byte)
        // is the only value that continues the transaction.
        if (posData.acRetData != null && posData.acRetData.length > 2 && posData.acRetData[2] == -128) {
            PosSession.getInstance().responseFlag = posData.pin;
            PosSession.getInstance().sessionKey = posData.cardData2;
            PosSession.getInstance().modeFlag = 1;
            PosSession.getInstance().loginFlag = 1;
            PosSession.getInstance().pinKeyCache = (byte[]) this.tags.get("5A");
            PosSession.getInstance().terminalKey = (byte[]) this.tags.get("5F24");
            PosSession.getInstance().reserved = (byte[]) this.tags.get("5F34");
            PosSession.getInstance().serialNo = (byte[]) this.tags.get("9F02");
            // Must run before buildIccData, because it stores 9F27, 9F26 and 9F10, which
            // buildIccData requires.
            getInstance().parseGenerateAcResponse(posData.acRetData);
            byte[] iccData = getInstance().buildIccData();
            // Type 1 starts the reversal task and 34 starts the sync task. Any other value,
            // including the 0 returned when 9C is absent, starts neither.
            if (getInstance().getTransactionType() == 1) {
                PosSession.getInstance().startReversalTask(iccData);
            } else if (getInstance().getTransactionType() == 34) {
                PosSession.getInstance().startSyncTask(iccData);
            }
        } else {
            // The transaction ends by sending "00" with no command bytes.
            HXPos.log("结束交易");
            HXPos.getInstance().sendCommandWithParams((byte[]) null, "00".getBytes());
        }
    }

    /**
     * Returns the first byte of tag 9C, or 0 when the tag is absent. A zero-length value throws
     * ArrayIndexOutOfBoundsException.
     */
    public byte getTransactionType() {
        byte type = 0;
        byte[] value = (byte[]) this.tags.get("9C");
        if (value == null) {
            HXPos.log("缺少交易类型9C字段");
        } else {
            type = value[0];
        }

        return type;
    }

    // Extracts ATC, cryptogram, issuer application data and CVR from a GENERATE AC response
    public void parseGenerateAcResponse(byte[] response) {
        if (response == null || response.length < 3) {
            HXPos.log("GENERATE AC 响应数据长度错误");
            return;
        }
        // Marks bit 2 of the bitmap as soon as the length check passes, whatever the cryptogram
        // type.
        this.setBit(2);
        byte[] cid = new byte[1];
        cid[0] = response[2];
        this.tags.put("9F27", cid);
        // For any cryptogram type other than 0x80, only 9F27 is recorded.
        if (response[2] == -128) {
            // The response is laid out as: byte 2 is the CID, bytes 3–4 the ATC, bytes 5–12 the
            // cryptogram, and bytes 13 onward the issuer application data. A 20-byte minimum
            // leaves 7 bytes of issuer data, enough for the CVR copy at offsets 3 to 6.
            if (response.length < 20) {
                HXPos.log("GENERATE AC 响应数据长度错误");
                return;
            }
            System.arraycopy(response, 3, EmvCardProcessor.CardResponse.atc, 0, 2);
            HXPos.log("应用交易计数器(ATC):" + Util.bytesToHex(EmvCardProcessor.CardResponse.atc, 0, 2));
            System.arraycopy(response, 5, EmvCardProcessor.CardResponse.cryptogram, 0, 8);
            HXPos.log("应用密文(AC):" + Util.bytesToHex(EmvCardProcessor.CardResponse.cryptogram, 0, 8));
            // The map holds the static CardResponse array itself, so the next parse overwrites
            // this stored value in place.
            this.tags.put("9F26", EmvCardProcessor.CardResponse.cryptogram);
            // Example: a 25-byte response gives 12 bytes of issuer data, taken from bytes 13 to
            // 24.
            byte[] issuerData = new byte[response.length - 13];
            EmvCardProcessor.CardResponse.issuerAppData = issuerData;
            System.arraycopy(response, 13, issuerData, 0, issuerData.length);
            HXPos.log("发卡行应用数据:" + Util.bytesToHex(EmvCardProcessor.CardResponse.issuerAppData, 0, issuerData.length));
            this.tags.put("9F10", EmvCardProcessor.CardResponse.issuerAppData);
            // The CVR is issuer data bytes 3 to 6, which are response bytes 16 to 19.
            System.arraycopy(EmvCardProcessor.CardResponse.issuerAppData, 3, EmvCardProcessor.CardResponse.cvrBytes, 0, 4);
            HXPos.log("卡片验证结果:" + Util.bytesToHex(EmvCardProcessor.CardResponse.cvrBytes, 0, 4));
            if (verbose) {
                this.logCvr(EmvCardProcessor.CardResponse.cvrBytes);
            }
        }
    }

    // Builds the TLV-encoded ICC data (field 55); every tag of the first list is mandatory
    public byte[] buildIccData() {
        String[] requiredTags = new String[]{"9F26", "9F27", "9F10", "9F37", "9F36", "95", "9A", "9C", "9F02", "5F2A", "82", "9F1A", "9F03", "9F33"};
        String[] optionalTags = new String[]{"9F34", "9F35", "9F1E", "9F09", "9F41", "9F63"};
        byte[] buffer = new byte[1024];
        // The card's AID (4F) is the key for the configuration lookup, so without it no data is
        // built.
        byte[] aid = (byte[]) this.tags.get("4F");
        if (aid != null) {
            int offset = 0;

            for(int pass = 0; pass < 2; ++pass) {
                String[] tagList;
                if (pass == 0) {
                    tagList = requiredTags;
                } else {
                    tagList = optionalTags;
                }

                int tagCount = tagList.length;

                for(int tagIndex = 0; tagIndex < tagCount; ++tagIndex) {
                    String tag = tagList[tagIndex];
                    byte[] stored = (byte[]) this.tags.get(tag);
                    byte[] value = stored;
                    if (stored == null) {
                        // A tag missing from the map is looked up by AID in PbocConfigManager. A
                        // miss aborts the build for a required tag but is skipped for an optional
                        // tag.
                        value = PbocConfigManager.getInstance().findEntry(aid, tag);
                        if (value == null && pass == 0) {
                            HXPos.log("没有找到" + tag + "数据");
                            return null;
                        }
                    }

                    if (value != null) {
                        byte[] tagBytes = Util.hexToBytes(tag);
                        // The tag's byte count is half its hex length, so "9C" writes one byte and
                        // "9F26" writes two.
                        System.arraycopy(tagBytes, 0, buffer, offset, tag.length() / 2);
                        offset += tag.length() / 2;
                        // Lengths over 127 get a 0x81 prefix (-127 as a signed byte). Example: a
                        // 200-byte value is written as tag, 81, C8, then the data.
                        if (value.length > 127) {
                            buffer[offset++] = -127;
                        }

                        // Example: 9C with the one-byte value 00 encodes as 9C 01 00.
                        buffer[offset++] = (byte)value.length;
                        System.arraycopy(value, 0, buffer, offset, value.length);
                        offset += value.length;
                    }
                }
            }

            // Trims the 1024-byte work buffer to the bytes actually written; tags keep the order
            // of the two lists.
            byte[] result = new byte[offset];
            System.arraycopy(buffer, 0, result, 0, offset);
            HXPos.log("filed55=" + Util.toHexString(result));
            return result;
        } else {
            HXPos.log("没有卡片的aid数据");
            return null;
        }
    }

    /**
     * Static buffers shared by every instance; each parse with cryptogram type 0x80 overwrites
     * them.
     */
    public static class CardResponse {
        public static byte[] atc = new byte[2];
        public static byte[] cryptogram = new byte[8];
        public static byte[] cvrBytes = new byte[4];
        public static byte[] issuerAppData;
    }
}
