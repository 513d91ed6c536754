/*
 * Runs one query on its own thread. It builds a request from PosSession fields and exchanges it
 * with the host through TcpClient.transceive. The outcome goes back through HXPos. With modeFlag 1
 * it is sent as a command carrying field 55 and the field 39 code. Otherwise it is sent as text:
 * either a failure notice or PosSession.lastMessage.
 */
package com.syberex.sdk;

import java.util.HashMap;
import java.util.Map;

class PosQueryThread extends Thread {
    final PosSession session;

    PosQueryThread(PosSession posSession) {
        this.session = posSession;
    }

    @Override
    public void run() {
        // A null packet ends the run with no report.
        Iso8583Packet request = PacketBuilder.buildQueryPacket(
                this.session.tradeType, this.session.buildStatusCode(), this.session.sessionKey,
                this.session.sessionIv, this.session.pendingData,
                this.session.responseFlag, this.session.terminalKey, this.session.reserved
        );
        if (request != null) {
            HXPos.getInstance().pendingRequest = request;
            Iso8583Packet respPacket = new Iso8583Packet();
            if (!TcpClient.transceive(request, respPacket)) {
                // A failed exchange and a reply without field 39 are reported the same way: a "00"
                // code with no field 55 data, or the connection-failure text.
                if (this.session.modeFlag == 1) {
                    HXPos.getInstance().sendCommandWithParams(null, "00".getBytes());
                } else {
                    HXPos.getInstance().sendText((byte) 60, (byte) 4, "\n    连接失败");
                }
            } else {
                HXPos.log("recv data");
                // Counted only after a reply has arrived.
                this.session.incrementF11Count();
                Map<Integer, byte[]> result = new HashMap<>();
                respPacket.parseFields(result);
                HXPos.getInstance().lastRequest = respPacket;
                byte[] errorCode = result.get(39);
                if (errorCode == null) {
                    if (this.session.modeFlag == 1) {
                        HXPos.getInstance().sendCommandWithParams(null, "00".getBytes());
                    } else {
                        HXPos.getInstance().sendText((byte) 60, (byte) 4, "\n    连接失败");
                    }
                } else {
                    HXPos.log("39=" + Util.toHex(errorCode));
                    byte[] statusBytes = result.get(55);
                    PosSession.lastMessage = "";
                    // A "00" in field 39 shows the balance formatted from field 54; any other code
                    // gets the text that describeError returns.
                    if (errorCode[0] == '0' && errorCode[1] == '0') {
                        byte[] balanceData = result.get(54);
                        PosSession.lastMessage = Iso8583Packet.formatBalanceText(balanceData);
                    } else {
                        PosSession.lastMessage = this.session.describeError(errorCode);
                    }
                    if (this.session.modeFlag == 1) {
                        HXPos.getInstance().sendCommandWithParams(statusBytes, errorCode);
                    } else {
                        HXPos.getInstance().sendText((byte) 60, (byte) 1, PosSession.lastMessage);
                    }
                }
            }
        }
    }
}
