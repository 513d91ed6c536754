/*
 * Tests, under Robolectric, the framing code of the reader SDK package. It covers Iso8583Packet
 * building and parsing (length prefix, TPDU check, per-field length rules, balance text), and
 * TcpClient reading a reply split over two TCP segments. It also covers FrameBuilder's swipe
 * command, VoiceEncoder's FSK audio frame, and a recorded reader reply going through HXPos to
 * PosEvent. HXPos and SdkConfig keep static state (sequence, buffer size, instance, listener,
 * server address), so each test sets what it needs before calling in.
 */
package com.syberex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syberex.sdk.listener.PosEvent;

import cn.jalvevan.xyb.stub.AudioReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The framing rules of the HX reader SDK: ISO-8583 packets, the phone's FSK frame, the reader's reply frame. */
@RunWith(RobolectricTestRunner.class)
public class FramingTest {

	@Test
	public void iso8583PacketParsesBackItsFieldsAndStopsAtAnUnknownOne() {
		Iso8583Packet p = new Iso8583Packet();
		p.putStringField(3, "310000");
		p.putStringField(11, "000123");
		p.putBytesField(39, "00".getBytes());
		p.setBit(55);
		p.putBcdValue(3, 2);
		p.putBytes(new byte[] { 7, 8, 9 });
		byte[] b = p.toBytes();
		// The first two bytes are a big-endian count of the bytes after them: a prefix of 0x01
		// 0x2C means 300 bytes follow.
		assertEquals(b.length - 2, (b[0] & 0xff) * 256 + (b[1] & 0xff));

		Iso8583Packet r = new Iso8583Packet();
		r.parseResponse(b, 0);
		Map<Integer, byte[]> fields = new HashMap<Integer, byte[]>();
		assertTrue(r.parseFields(fields));
		// Numeric string fields come back as packed BCD: "310000" gives 31 00 00, and "000123"
		// gives 00 01 23.
		assertArrayEquals(new byte[] { 0x31, 0, 0 }, fields.get(3));
		assertArrayEquals(new byte[] { 0, 1, 0x23 }, fields.get(11));
		assertArrayEquals("00".getBytes(), fields.get(39));
		// Field 55 keeps its two-byte BCD length, 00 03, ahead of its three bytes.
		assertArrayEquals(new byte[] { 0, 3, 7, 8, 9 }, fields.get(55));

		p.setBit(5);// no length rule: parsing stops there, the fields before it stay
		r.parseResponse(p.toBytes(), 0);
		// The same map is passed in again. Field 11, filled by the first parse, is now gone, so
		// parseFields empties the map before filling it. Field 3 is back because it comes before
		// field 5 in bit order.
		assertFalse(r.parseFields(fields));
		assertArrayEquals(new byte[] { 0x31, 0, 0 }, fields.get(3));
		assertNull(fields.get(11));

		b[2] = 0x61;// not a 0x60 (TPDU) packet
		r.parseResponse(b, 0);
		assertFalse(r.parseFields(fields));
		// A refused TPDU leaves the map empty rather than holding earlier fields.
		assertTrue(fields.isEmpty());

		// The trailing digits 12345 come out as 123.45, with two decimals.
		assertTrue(Iso8583Packet.formatBalanceText("0010000000000000012345".getBytes()).endsWith("储蓄账户:\n123.45元"));
	}

	@Test
	public void bankReplyInTwoSegmentsIsReadWhole() throws Exception {
		Iso8583Packet reply = new Iso8583Packet();
		reply.putBytesField(39, "00".getBytes());
		reply.setBit(55);
		// Field 55 declares 400 bytes: 399 zeros and then a 9. The last byte therefore shows
		// whether the whole field arrived.
		reply.putBcdValue(400, 2);
		reply.putBytes(new byte[399]);
		reply.putBytes(new byte[] { 9 });
		byte[] frame = reply.toBytes();
		// Port 0 lets the system pick a free loopback port, and a backlog of 1 is enough for the
		// single client.
		try (ServerSocket bank = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread answer = new Thread(() -> {
				try (Socket s = bank.accept()) {
					// The server reads the request, sends 100 bytes, waits 200 ms and then sends
					// the rest. The client must keep reading until the declared length is in.
					s.getInputStream().read(new byte[1024]);
					s.getOutputStream().write(frame, 0, 100);
					s.getOutputStream().flush();
					Thread.sleep(200);
					s.getOutputStream().write(frame, 100, frame.length - 100);
					// Blocks until the client closes, so the server socket outlives the exchange.
					s.getInputStream().read();
				} catch (Exception e) {
					// the client resets the connection as it closes
				}
			});
			answer.start();
			// TcpClient takes its address from the static SdkConfig, so this must be set before
			// transceive.
			SdkConfig.serverHost = "127.0.0.1";
			SdkConfig.serverPort = bank.getLocalPort();
			Iso8583Packet request = new Iso8583Packet();
			request.putStringField(3, "310000");
			Iso8583Packet recv = new Iso8583Packet();
			assertTrue(TcpClient.transceive(request, recv));
			Map<Integer, byte[]> fields = new HashMap<Integer, byte[]>();
			assertTrue(recv.parseFields(fields));
			// 402 is the two length bytes plus 400 data bytes, and index 401 holds the final 9.
			assertEquals(402, fields.get(55).length);
			assertEquals(9, fields.get(55)[401]);
		}
	}

	@Test
	public void balanceAboveFloatPrecisionShowsItsCents() {
		// 99999999 has eight significant digits. A float is exact only up to 16777216, so the text
		// must still come out to the cent.
		assertTrue(Iso8583Packet.formatBalanceText("0010000000000099999999".getBytes()).endsWith("储蓄账户:\n999999.99元"));
	}

	@Test
	public void swipeCommandFrameLayoutAndItsRefusals() {
		byte[] f = FrameBuilder.buildFrame((byte) 30, (byte) 1, new byte[] { 1, 2, 3 }, true, false, true,
				new byte[] { 0x12, 0x34 }, (byte) 2, "ABCDE");
		// Bytes 30 and 1 as given, the data length 3 and the data, the three flags as 1/0/1, then
		// length 2 and its two bytes, then the byte 2.
		assertArrayEquals(new byte[] { 30, 1, 3, 1, 2, 3, 1, 0, 1, 2, 0x12, 0x34, 2 }, java.util.Arrays.copyOf(f, 13));
		assertTrue(new String(f, 13, 12).matches("\\d{12}"));
		// "ABCDE" ends the frame as a two-byte length 2 and packed hex AB CD; the odd fifth digit
		// is dropped.
		assertArrayEquals(new byte[] { 0, 2, (byte) 0xAB, (byte) 0xCD }, java.util.Arrays.copyOfRange(f, 25, f.length));
		// Both calls are refused: a first byte of 0, and four data bytes where three were
		// accepted.
		assertNull(FrameBuilder.buildFrame((byte) 0, (byte) 1, null, false, false, false, null, (byte) 0, null));
		assertNull(FrameBuilder.buildFrame((byte) 30, (byte) 1, new byte[4], false, false, false, null, (byte) 0, null));
	}

	/** Demodulates what VoiceEncoder plays: a 1 is one sine cycle of pBits samples, a 0 one of twice that. */
	@Test
	public void phoneFrameCarriesLengthPayloadSequenceAndXor() {
		// VoiceEncoder reads these statics. The sequence is set so that the four bytes it appends
		// are known: 01 02 03 04.
		HXPos.minBufferSize = 4096;
		HXPos.sequence = 0x01020304;
		VoiceEncoder enc = new VoiceEncoder();
		byte[] packet = { 'P', 'F', 0x0C, 16, 1, 0, 0x0E, 0 };
		// encodePacket returns the sequence it used and then increments HXPos.sequence.
		assertEquals(0x01020304, enc.encodePacket(packet));
		assertEquals(0x01020305, HXPos.sequence);

		List<Integer> bits = new ArrayList<Integer>();
		int start = 0;
		// Each rise through zero ends one cycle. A cycle longer than 1.5 × pBits is a 0, otherwise
		// a 1; with pBits of 8, the 8-sample cycles read as 1 and the 16-sample ones as 0.
		for (int i = 1; i < enc.sampleCount; i++) {
			if (enc.samples[i - 1] < 0 && enc.samples[i] >= 0) {
				bits.add(i - start > CommParams.pBits * 3 / 2 ? 0 : 1);
				start = i;
			}
		}
		// The first 0 ends the lead-in of 1s. A 1 follows it, and the frame's bits begin two
		// places after the 0.
		int i = bits.indexOf(0);
		assertEquals(CommParams.pqdLimit, i);// lead-in of 1s
		assertEquals(1, (int) bits.get(i + 1));
		// 2 length bytes, the 8-byte packet, 4 sequence bytes and 1 XOR byte make 15 bytes, or 120
		// bits.
		byte[] frame = new byte[2 + packet.length + 4 + 1];
		for (int n = 0; n < frame.length * 8; n++) {
			// Bits are sent least significant first within each byte.
			frame[n / 8] |= bits.get(i + 2 + n) << (n % 8);
		}
		// The length counts the packet plus the sequence, 8 + 4 = 12, big-endian.
		assertArrayEquals(new byte[] { 0, (byte) (packet.length + 4) }, java.util.Arrays.copyOf(frame, 2));
		assertArrayEquals(packet, java.util.Arrays.copyOfRange(frame, 2, 2 + packet.length));
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, java.util.Arrays.copyOfRange(frame, 10, 14));
		byte xor = 0;
		for (byte x : frame) {
			xor ^= x;
		}
		// The XOR over every byte, check byte included, is 0, so the check byte is the XOR of all
		// the others.
		assertEquals(0, xor);
	}

	/** A reply recorded from the reader reaches PosEvent as PosData; a bad checksum or type does not. */
	@Test
	public void readerReplyIsDecodedFromTheRecordingAndBadFramesAreRefused() {
		final List<byte[]> got = new ArrayList<byte[]>();
		final List<Integer> errors = new ArrayList<Integer>();
		// HXPos keeps its instance and listener statically, so the test installs fresh ones.
		HXPos.instance = new HXPos();
		HXPos.stopRequested = false;
		HXPos.posEvent = new PosEvent() {
			public void onData(int errCode, byte[] frame) {
				if (errCode == 0) {
					got.add(frame);
				} else {
					errors.add(errCode);
				}
			}

			public void onText(String msg) {
			}

			public void onReady(boolean connected) {
			}
		};
		byte[] payload = { 0, 0x0E, 0, 2, 0x26, 2, (byte) 0x88, 0x01, 0x25, 4, '3', '9', '0', '0' };

		record(replyFrame(payload, 'D', 0));
		assertEquals(1, got.size());
		assertArrayEquals(payload, got.get(0));
		// Each value in the payload follows its length byte: 2 before 0x88 0x01, and 4 before
		// "3900".
		HXPos.PosData d = HXPos.parsePosData(got.get(0));
		assertEquals(0x0E, d.subCommand);
		assertArrayEquals(new byte[] { (byte) 0x88, 0x01 }, d.userPdNo);
		assertEquals("3900", new String(d.batteryLeft));

		record(replyFrame(payload, 'D', 0x5A));
		record(replyFrame(payload, 'X', 0));
		// After the two bad frames no new data has arrived, and the first error reported is code
		// 1.
		assertEquals(1, got.size());
		assertEquals(1, (int) errors.get(0));
	}

	/** The reader's frame of the payload as the stand-in reader sends it, with another type byte or a wrong XOR. */
	private static short[] replyFrame(byte[] payload, char type, int xorError) {
		// frame() puts 'D' at byte 3 and appends the sequence 0 0 0 1 and an XOR byte.
		byte[] f = AudioReader.frame(payload, new byte[] { 0, 0, 0, 1 });
		f[3] = (byte) type;
		// Moves the check byte from 'D' to the new type, so only xorError can make it wrong; 'D'
		// with 0 leaves it unchanged.
		f[f.length - 1] ^= 'D' ^ type ^ xorError;
		// Sized for 800 + 10 symbols, 9 per frame byte and 2 more, each dBits samples long, plus
		// 4000. Samples past what modulate writes stay zero.
		ShortBuffer s = ShortBuffer.allocate((800 + 10 + f.length * 9 + 2) * CommParams.dBits + 4000);
		AudioReader.modulate(s, f, CommParams.dBits, 1, 800, 2);
		return s.array();
	}

	private static void record(short[] samples) {
		// Decodes through the shared instance, then runs the main looper, where results reach
		// PosEvent.
		HXPos.getInstance().posStatus.process(samples, 0, samples.length);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
