/* Stand-in for the HX audio-jack card reader device: it hears the phone's speaker and answers into its microphone. */
package cn.jalvevan.xyb.stub;

import static cn.jalvevan.xyb.stub.DeviceRoutes.hex;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The reader plugged into the headset jack. The phone sends it a frame as one sine or square cycle
 * a bit (a 1 half as long as a 0), least significant bit first: lead-in of 1 bits, 0, 1, a 2-byte
 * length, the packet ('P', 'F', the reader's bit width, lead-in/50, idle/50, then the command), a
 * 4-byte sequence and an XOR checksum. It answers with [0][command][result][tag count]{tag, length,
 * data} in a frame [length]['D']['D'][answer][0][sequence][XOR], each bit a cell of the asked width
 * with a sign change at its start and, for a 1, in its middle too: lead-in of 1 bits, eight 0
 * bits, a 1, a 0, then 8 bits and a parity bit a byte, then idle 1 bits. It holds one card; a test
 * may set the card's kind, the reader's number (KSN) or pull the reader out. Speaker is a shadow
 * named in robolectric.properties, so that the phone's 16-bit writes are heard.
 */
public class AudioReader implements ShadowAudioTrack.OnAudioDataWrittenListener, ShadowAudioRecord.AudioRecordSource {
	/** The reader's number as it sends it. */
	public static byte[] ksn = hex("8800000000001234");
	/** The card waiting in the reader: an IC card (true) or a magnetic one. */
	public static boolean icCard = false;

	private static final int RATE = 44100;
	/** From the end of the phone's frame to the start of the answer. */
	private static final int TURNAROUND_MS = 300;
	private static final int LEVEL = 16000;

	/** Sign-run lengths heard since the last frame. */
	private final List<Integer> runs = new ArrayList<Integer>();
	private boolean positive;
	private int run;
	private long speakerEnd;
	private ShortBuffer answer;
	private long answerAt;
	private short[] lastAnswer;
	private long lastRead;

	/** Plugs a reader in: it listens to the phone's speaker, answers into its microphone, and the jack tells the phone. */
	public static AudioReader plugIn() {
		AudioReader reader = new AudioReader();
		ShadowAudioTrack.addAudioDataListener(reader);
		ShadowAudioRecord.setSource(reader);
		unplug(false);
		return reader;
	}

	/** Pulls the reader out (true) or plugs it in, as the jack's broadcast tells. */
	public static void unplug(boolean out) {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG)
				.putExtra("state", out ? 0 : 1).putExtra("name", "h2w").putExtra("microphone", 1));
	}

	/** The phone's AudioTrack writes 16-bit samples; this passes them to the listeners as bytes. */
	@Implements(AudioTrack.class)
	public static class Speaker extends ShadowAudioTrack {
		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			ByteBuffer bytes = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN);
			bytes.asShortBuffer().put(data, offset, size);
			return native_write_byte(bytes.array(), 0, size * 2, format, blocking) / 2;
		}
	}

	@Override
	public synchronized void onAudioDataWritten(AudioTrack track, byte[] pcm, AudioFormat format) {
		ShortBuffer samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		speakerEnd = Math.max(speakerEnd, System.currentTimeMillis()) + samples.remaining() * 1000L / RATE;
		while (samples.hasRemaining()) {
			boolean p = samples.get() >= 0;
			if (p != positive) {
				runs.add(run);
				run = 0;
				positive = p;
			}
			run++;
		}
		// A frame's 0 bit is a half-wave longer than the 16 before it (8 lead-in 1 bits).
		for (int i = 16; i < runs.size(); i++) {
			int half = 0;
			for (int j = i - 16; j < i; j++) {
				half += runs.get(j);
			}
			half /= 16;
			if (runs.get(i) * 2 > half * 3) {
				byte[] frame = frameAt(i, half);
				if (frame == null) {
					return;
				}
				if (frame.length > 0) {
					runs.clear();
					answer(frame);
					return;
				}
			}
		}
	}

	/** The frame whose 0 bit starts at run i: null while it is still coming, empty if it is none. */
	private byte[] frameAt(int i, int half) {
		int bits = 0;
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		int b = 0;
		int length = -1;
		for (int k = i; k + 1 < runs.size(); k += 2) {
			boolean first = runs.get(k) * 2 > half * 3;
			if (first != runs.get(k + 1) * 2 > half * 3 || runs.get(k) > half * 3) {
				return new byte[0];
			}
			int bit = first ? 0 : 1;
			if (bits < 2) {
				if (bit != bits) {
					return new byte[0];
				}
			} else {
				b |= bit << ((bits - 2) % 8);
				if ((bits - 2) % 8 == 7) {
					frame.write(b);
					b = 0;
					byte[] f = frame.toByteArray();
					if (f.length == 2) {
						length = (f[0] & 0xff) << 8 | (f[1] & 0xff);
						if (length < 5 || length > 600) {
							return new byte[0];
						}
					} else if (f.length == length + 3) {
						int x = 0;
						for (byte v : f) {
							x ^= v;
						}
						return x == 0 ? f : new byte[0];
					}
				}
			}
			bits++;
		}
		return null;
	}

	/** Reads the packet in the frame and answers as the reader does. */
	private void answer(byte[] frame) {
		byte[] packet = Arrays.copyOfRange(frame, 2, frame.length - 5);
		byte[] seq = Arrays.copyOfRange(frame, frame.length - 5, frame.length - 1);
		if (packet.length < 7 || packet[0] != 'P' || packet[1] != 'F') {
			return;
		}
		int width = packet[2] & 0x7f;
		int pulses = (packet[2] & 0x80) != 0 ? 5 : 1;
		int leadIn = (packet[3] & 0xff) * 50;
		int idle = (packet[4] & 0xff) * 50;
		byte[] cmd = Arrays.copyOfRange(packet, 5, packet.length);
		List<byte[]> says = new ArrayList<byte[]>();
		switch (cmd[1]) {
			case 0x0e: // hardware number, battery in mV, KSN
				says.add(say(0x0e, 0, 0x08, hex("010202300001"), 0x25, "4000".getBytes(), 0x26, ksn));
				break;
			case 0x0f: // work keys: [control][mode][keys]
				says.add(say(0x0f, cmd.length > 4 ? 0 : 1));
				break;
			case 0x35: // one IC parameter: [kind][key length][data length, 2 bytes][data]
				says.add(say(0x35, cmd.length > 6 && (cmd[4] << 8 | cmd[5] & 0xff) > 0 ? 0 : 1));
				break;
			case 3: { // waits for a card: "ready", then the card read
				says.add(say(3, 1));
				String track2 = DeviceRoutes.CARD_NO + "D2512220" + "1234567890";
				byte[] t2 = new byte[1 + (track2.length() + 1) / 2];
				t2[0] = (byte) track2.length();
				System.arraycopy(hex(track2 + (track2.length() % 2 == 1 ? "0" : "")), 0, t2, 1, t2.length - 1);
				if (icCard) {
					says.add(say(3, 0, 0x04, t2, 0x01, DeviceRoutes.CARD_NO.getBytes(), 0x18, new byte[]{1}, 0x26, ksn,
							0x14, hex("9F2608A1B2C3D4E5F607089F2701809F360200019F1A020156"), 0x2d, new byte[]{1}));
				} else {
					says.add(say(3, 0, 0x04, t2, 0x01, DeviceRoutes.CARD_NO.getBytes(), 0x18, new byte[]{2}, 0x26, ksn));
				}
				break;
			}
			case 0x16: { // MAC of [mode][length][data] with the loaded MAC key
				byte[] mac = new byte[8];
				for (int i = 0; i < (cmd[3] & 0xff) && 4 + i < cmd.length; i++) {
					mac[i % 8] ^= cmd[4 + i];
				}
				says.add(say(0x16, 0, 0x0d, mac));
				break;
			}
			case 0x1f: // the issuer's answer and script for the card, which approves
				says.add(say(0x1f, 0, 0x10, hex("9F2701409F260811223344556677889F360200019F5B0500000000")));
				break;
			case 0x6b: // cancels the wait for a card
				says.add(say(0x6b, 0));
				break;
			case 0x6a: // the phone heard the last answer badly
				if (lastAnswer != null) {
					speak(lastAnswer);
				}
				return;
			default:
				return;
		}
		ShortBuffer out = ShortBuffer.allocate(RATE * 4);
		for (byte[] s : says) {
			modulate(out, frame(s, seq), width, pulses, leadIn, idle);
			out.position(out.position() + RATE / 10);
		}
		speak(Arrays.copyOf(out.array(), out.position()));
	}

	private void speak(short[] samples) {
		lastAnswer = samples;
		answer = ShortBuffer.wrap(samples);
		answerAt = speakerEnd + TURNAROUND_MS;
	}

	/** The answer [0][command][result][tag count]{tag, length, data}. */
	private static byte[] say(int command, int result, Object... tags) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0);
		out.write(command);
		out.write(result);
		out.write(tags.length / 2);
		for (int i = 0; i + 1 < tags.length; i += 2) {
			byte[] data = (byte[]) tags[i + 1];
			out.write((Integer) tags[i]);
			out.write(data.length);
			out.write(data, 0, data.length);
		}
		return out.toByteArray();
	}

	/** [length]['D']['D'][answer][0][sequence][XOR]; the length counts what follows it. */
	public static byte[] frame(byte[] answer, byte[] seq) {
		int length = 2 + answer.length + 1 + 4 + 1;
		byte[] f = new byte[2 + length];
		f[0] = (byte) (length >> 8);
		f[1] = (byte) length;
		f[2] = 'D';
		f[3] = 'D';
		System.arraycopy(answer, 0, f, 4, answer.length);
		System.arraycopy(seq, 0, f, 5 + answer.length, 4);
		for (int i = 0; i < f.length - 1; i++) {
			f[f.length - 1] ^= f[i];
		}
		return f;
	}

	/** Lead-in of 1s, eight 0s, 1, 0, each byte's 8 bits and parity bit, idle 1s. */
	public static void modulate(ShortBuffer out, byte[] frame, int width, int pulses, int leadIn, int idle) {
		short[] level = {LEVEL};
		for (int i = 0; i < leadIn; i++) {
			cell(out, 1, width, pulses, level);
		}
		for (int i = 0; i < 8; i++) {
			cell(out, 0, width, pulses, level);
		}
		cell(out, 1, width, pulses, level);
		cell(out, 0, width, pulses, level);
		for (byte b : frame) {
			int parity = 0;
			for (int i = 0; i < 8; i++) {
				parity ^= b >> i & 1;
				cell(out, b >> i & 1, width, pulses, level);
			}
			cell(out, parity, width, pulses, level);
		}
		for (int i = 0; i < idle; i++) {
			cell(out, 1, width, pulses, level);
		}
	}

	/** A 0 is a half-wave of the bit width, a 1 two of half of it (5 and 10 of them where the phone asks for pulses). */
	private static void cell(ShortBuffer out, int bit, int width, int pulses, short[] level) {
		int halves = bit == 0 ? pulses : 2 * pulses;
		for (int h = 0; h < halves; h++) {
			level[0] = (short) -level[0];
			for (int i = 0; i < (bit == 0 ? width : width / 2); i++) {
				out.put(level[0]);
			}
		}
	}

	/** The microphone: the time since the last read in samples, the answer once it is due, else silence. */
	@Override
	public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
		try {
			Thread.sleep(10);
		} catch (InterruptedException ignored) {
		}
		long now = System.currentTimeMillis();
		int n = (int) Math.max(1, Math.min(size, (now - lastRead) * RATE / 1000));
		lastRead = now;
		synchronized (this) {
			for (int i = 0; i < n; i++) {
				buffer[offset + i] = answer != null && now >= answerAt && answer.hasRemaining() ? answer.get() : 0;
			}
		}
		return n;
	}
}
