/*
 * Runs one purchase on its own thread. After a handshake it builds a purchase request from
 * PosSession fields and hands it to HXPos.sendBigRequest. Once verifyResponseMac accepts the
 * request, it exchanges it with the host through TcpClient.transceive. If the reply's MAC checks,
 * its field 39 code goes back as a command with field 55 when modeFlag is 1; otherwise the whole
 * reply goes to HXPos.sendRequest. A failed handshake, confirmation or MAC check is only logged.
 */
package com.syberex.sdk;

import java.util.HashMap;
import java.util.Map;

class PosTradeThread extends Thread {
    final PosSession session;

    PosTradeThread(PosSession posSession) {
        this.session = posSession;
    }

    @Override
    public void run() {
        if (!this.session.retryHandshake()) {
            HXPos.log("连接POSP失败");
        } else {
            Iso8583Packet request = PacketBuilder.buildPurchasePacket(
                    this.session.tradeType, this.session.buildStatusCode(),
                    this.session.sessionKey, this.session.sessionIv,
                    this.session.responseFlag, this.session.serialNo,
                    this.session.pendingData, this.session.reserved,
                    this.session.terminalKey
            );
            if (request != null) {
                Iso8583Packet respPacket = new Iso8583Packet();
                HXPos.log("发送pos交易请求");
                HXPos.getInstance().sendBigRequest(request);
                // The host exchange starts only after verifyResponseMac returns true for the
                // request.
                if (!this.session.verifyResponseMac(request)) {
                    HXPos.log("没有收到8583报文接收确认");
                } else if (!TcpClient.transceive(request, respPacket)) {
                    HXPos.log("连接失败");
                    if (this.session.modeFlag == 1) {
                        HXPos.getInstance().sendCommandWithParams(null, "00".getBytes());
                    }
                } else {
                    if (!this.session.verifyMac(respPacket)) {
                        HXPos.log("mac错误");
                    } else {
                        HXPos.log("recv data");
                        // MAC input, logged for checking, is the reply bytes without the first 13
                        // and the last 8; a 60-byte reply gives 39 bytes starting at index 13.
                        byte[] paramSegment = new byte[respPacket.toBytes().length - 13 - 8];
                        System.arraycopy(respPacket.toBytes(), 13, paramSegment, 0, paramSegment.length);
                        HXPos.log("mabuf=" + Util.toHex(paramSegment));
                        HXPos.log("xor8=" + Util.toHex(MacCalculator.xorBlocks(paramSegment, 0, paramSegment.length)));
                        HXPos.log("res1=" + Util.toHex(MacCalculator.calculateMac(paramSegment, 0, paramSegment.length, PosSession.getInstance().macKey)));

                        // Counted only after the reply's MAC has passed.
                        this.session.incrementF11Count();
                        Map<Integer, byte[]> result = new HashMap<>();
                        respPacket.parseFields(result);
                        byte[] errorCode = result.get(39);
                        // A reply without field 39 ends the run; with modeFlag 1 it is reported as
                        // a "00" code with no field 55 data.
                        if (errorCode == null) {
                            HXPos.log("连接失败");
                            if (this.session.modeFlag == 1) {
                                HXPos.getInstance().sendCommandWithParams(null, "00".getBytes());
                            }
                            return;
                        }
                        HXPos.log("39=" + Util.toHex(errorCode));
                        if (this.session.modeFlag == 1) {
                            byte[] statusBytes = result.get(55);
                            HXPos.getInstance().sendCommandWithParams(statusBytes, errorCode);
                        } else {
                            HXPos.getInstance().sendRequest(respPacket);
                        }
                    }
                }
            }
        }
    }

}
