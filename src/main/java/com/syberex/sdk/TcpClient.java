/*
 * Performs one blocking request-and-reply exchange with the configured host over a new TCP socket,
 * so it runs on worker threads such as the POS threads. It connects with a 3-second timeout,
 * retrying once with a second socket. It then writes the packet's bytes and reads one reply, whose
 * length comes from a 2-byte header, into the given packet. It returns true only when more than 21
 * reply bytes arrived and were parsed. Connection and read failures post message 1000 to handler
 * when it is set.
 */
package com.syberex.sdk;

import android.os.Handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TcpClient {


    /**
     * When set, it receives message 1000 with a text if the connection or the read fails.
     */
    public static Handler handler;

    public static  boolean transceive(Iso8583Packet send, Iso8583Packet recv) {
        // One-element holder for the result; it stays false on every path except a parsed reply.
        final boolean[] result = new boolean[1];
        Socket socket = new Socket();
        try {
            socket.setSoLinger(true, 0);//关闭socket时主动发送RST报文

            System.out.println(String.format("连接银行后台%s:%d", SdkConfig.serverHost, SdkConfig.serverPort));
            // Connect times out after 3000 ms, and a failure falls through to one retry with a new
            // socket.
            socket.connect(new InetSocketAddress(SdkConfig.serverHost, SdkConfig.serverPort), 3000);
        } catch (IOException e) {
            System.out.println("tcp连接失败");
            e.printStackTrace();
            // 重试连接
            try {
                socket = new Socket();
                socket.setSoLinger(true, 0);
                socket.connect(new InetSocketAddress(SdkConfig.serverHost, SdkConfig.serverPort), 3000);
            } catch (IOException e1) {
                // Both attempts failed, so the failure is reported and false returned.
                if (handler != null) {
                    handler.obtainMessage(1000, "连接POSP失败").sendToTarget();
                }
                e1.printStackTrace();
                return result[0];
            }
        }

        try {
            DataInputStream inputStream = new DataInputStream(socket.getInputStream());
            DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());

            byte[] buf = send.toBytes();
            System.out.println("tcpsend:"+Util.bytesToHex(buf, 0, buf.length));

            Map<Integer, byte[]> result1 = new HashMap<>();
            send.parseFields(result1);
            outputStream.write(buf, 0, buf.length);
            outputStream.flush();

            // Each read waits at most 9 seconds; a timeout raises an IOException, handled below.
            socket.setSoTimeout(9000);
            byte[] byte_data = new byte[1024];

            int i = -1;
            // The first read may hold only part of the reply, which can also be longer than the
            // buffer: the rest of the length its 2-byte header gives is read before parsing.
            i = inputStream.read(byte_data);
            if (i <= 0) {
                 System.out.println("接收数据错误");
                socket.close();
            } else {
                // The two header bytes, converted with Util.bcdDigit, give the body length, plus 2
                // for the header itself. If fewer than 2 bytes were read, whole stays at i.
                int whole = i < 2 ? i : 2 + Util.bcdDigit(byte_data[0]) * 256 + Util.bcdDigit(byte_data[1]);
                if (whole > i) {
                    byte_data = Arrays.copyOf(byte_data, whole);
                    // readFully blocks until the rest arrives, or throws EOFException, an
                    // IOException, if the stream ends first.
                    inputStream.readFully(byte_data, i, whole - i);
                    i = whole;
                }
                System.out.println("tcprecv:"+Util.bytesToHex(byte_data, 0, i));
                // Replies of 21 bytes or fewer are dropped and false is returned.
                if (i > 21) {
                    recv.parseResponse(Arrays.copyOf(byte_data, i), 0);
                    result[0] = true;
                    socket.close();
                    return result[0];
                }
                }
                socket.close();
            }
            catch (IOException e) {
                // Any I/O failure after connecting, a read timeout included, is reported, the
                // socket closed and false returned.
                if (handler != null) {
                    handler.obtainMessage(1000, "等待POSP返回数据失败").sendToTarget();
                }
                e.printStackTrace();
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
        }
        return result[0];
    }


}
