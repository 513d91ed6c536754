/*
 * Drives a card-reader accessory over one of two links: an audio line, where FSK tones go out
 * through AudioTrack and replies come in through AudioRecord, or Bluetooth through
 * BluetoothManager. The static deviceMode selects the link. open builds the single shared instance
 * and tunes the audio codec, first from the per-phone table in applyDeviceProfile and otherwise
 * from a saved config file. It then raises the music volume and registers for headset or Bluetooth
 * events. Each command is a byte array with a zero first byte and a command code second, and
 * sendData wraps it in an audio header for playData or in a Bluetooth frame from buildFrame.
 * parsePosData splits a sub-command, result-code and tagged-field array into PosData, and notices
 * reach the UI as Messages on the static handler.
 */
package com.syberex.sdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syberex.sdk.listener.CommandData;
import com.syberex.sdk.listener.OnReadNoFail;
import com.syberex.sdk.listener.OnStartRecordFail;
import com.syberex.sdk.listener.PosEvent;
import com.syberex.sdk.listener.SendListener;
import com.syberex.sdk.listener.StateListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class HXPos {
	public static boolean ready = false;
	/**
	 * Link selector shared by every instance: 0 is the audio line and 1 is Bluetooth, per the
	 * constants further down. sendData, resetState, close, readSerial and isIdle all branch on it.
	 */
	private static int deviceMode=0;
	public HXPos() {
		// The three directories are requested before any audio object exists, so later code that
		// writes PCM captures, debug dumps or the config file can assume they are there.
		SampleUploader.ensureDirectory("//mnt//sdcard//hxerrpcm");
		SampleUploader.ensureDirectory("//mnt//sdcard//hxdebug");
		SampleUploader.ensureDirectory(CommParams.getConfigDirPath());
	}

	/**
	 * Every command builder allocates a buffer of this size, so a command's header plus payload
	 * must fit in 512 bytes or the arraycopy that fills it throws.
	 */
	private final int bufferSize = 512;
	AudioRecord recorder = null;
	AudioTrack player = null;
	/**
	 * Set by initAudioTrack for whichever sample rate succeeded, and used as that AudioTrack's
	 * buffer size.
	 */
	static int minBufferSize = 0;
	boolean recordRunning = false;
	short[] recordBuffer;
	int recordBufferSize;
	/**
	 * Guards the recording thread. Only a startRecording call that flips this from false to true
	 * starts a new RecordingThread, so repeated calls do not stack threads.
	 */
	AtomicBoolean recordingFlag = new AtomicBoolean(false);
	public VoiceEncoder fskCodec = new VoiceEncoder();
	public SignalDecoder posStatus = new SignalDecoder();
	public boolean deviceAttached = false;
	public final int resultSuccess = 0, resultFailure = 1;
	public boolean autoStart = true;
	public boolean autoCheck = true;
	public boolean active = true;
	public static PosEvent posEvent;
	public Context context;// activity环境
	public static final byte[] digitBytes = new byte[] { '1', '2', '3', '4',
			'5', '6', '7', '8' };
	/**
	 * Holds the music-stream volume read just before setMaxVolume overwrites it.
	 */
	private int savedVolume;
	private long lastActionTime;
	private Thread recordThread = null;
	static int logLevel;
	/**
	 * Recording timeout in milliseconds, moved around by the operations that use it. close sets
	 * 10000, stopRecord and release set 120000, and readSerial sets 30000. sendRecordRequest sets
	 * 15000 plus 1000 per transaction type.
	 */
	private int timeoutMillis = 10000;
	static SendListener sendListener;
	static StateListener stateListener;
	private static HashMap cache = new HashMap();
	public static CommandData dataCallback = null;
	public static OnReadNoFail readNoFailListener = null;
	public static OnStartRecordFail startRecordFailListener = null;
	static OnReadNoFail readCardListener = null;
	static HeadsetReceiver headsetReceiver = null;
	/**
	 * Lazily created by open and returned by getInstance. It stays null until the first open, so
	 * static helpers that call getInstance(), such as playData's attachment check, need open to
	 * have run.
	 */
	static HXPos instance = null;
	public final byte sendSubtype = 1, sendFlag = 0;
	public static EmvCardProcessor acProcessor = EmvCardProcessor.getInstance();
	boolean serialReading = false;
	int readTimeout = 5000;
	/**
	 * All UI notices go through this one handler, distinguished by Message.what. The code here
	 * uses 2 for short text, 4 for status, 8 for errors and 24 for serial-read notices.
	 */
	public static final Handler handler = new MessageDispatcher();
	public static boolean logEnabled = true;
	public static boolean verbose = true;
	public static boolean tracing = false;
	public static boolean skipCheck = false;
	/**
	 * Holds a copy of the last record request after it is sent; sendLength holds its byte count.
	 */
	byte[] sendBuffer = new byte[bufferSize];
	int sendLength = 0;
	/**
	 * Extra shorts allocated in recordBuffer beyond recordBufferSize, applied in openRecorder.
	 */
	public static int extraBufferSize = 20;
	Handler mainHandler = new Handler();
	/**
	 * Chosen per packet in playData from the packet's command byte, before the playback thread
	 * starts.
	 */
	public static boolean playReversed = true;
	public static int retryCount = 0;
	public static SampleUploader fileLog = new SampleUploader();
	static boolean started = true;
	Runnable recordRunnable = new PollTask(this);
	private ArrayList packetQueue = new ArrayList();
	private byte[] tempBuffer = new byte[8];
	final int frameSize = 304;
	private static boolean initialized = false;
	public static boolean debugEnabled = false;
	static boolean adaptDone = false;
	public static int adaptStep = 0;
	/**
	 * Scratch target for snapshotConfig and restoreConfig.
	 */
	ParaSnapshot snapshot = new ParaSnapshot();

	/**
	 * Tries 44100 Hz first and then 32000 Hz. The first track that reaches STATE_INITIALIZED stays
	 * in player, and its rate is written to CommParams.sampleRate. Each failed track is released
	 * before the next try. If both rates fail, player is left null and the method returns false;
	 * playData then reports the null player as an error.
	 */
	private boolean initAudioTrack() {
		boolean state = true;
		int[] rates = { 44100, 32000 };
		for (int rate : rates) {
			minBufferSize = AudioTrack.getMinBufferSize(rate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			player = new AudioTrack(AudioManager.STREAM_MUSIC, rate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
					AudioTrack.MODE_STREAM);
			if (player.getState() == AudioTrack.STATE_INITIALIZED) {
				CommParams.sampleRate = rate;
				return state;
			}
			player.release();
			player = null;
		}
		state = false;
		return state;
	}

	static boolean stopRequested = false;

	/**
	 * Stops the recorder only while it is actually recording, then releases it and drops the
	 * reference so openRecorder builds a fresh one. The timeout is also reset to 120000 ms. Any
	 * exception from the audio calls is swallowed.
	 */
	final void stopRecord() {
		try {
			timeoutMillis = 120000;
			if (recorder != null) {
				if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					log("停止录音设备");
					recorder.stop();
				}
				if (recorder != null)
					recorder.release();
				recorder = null;
			}
		} catch (Exception e) {
		}
	}

	private void startSelfTest() {
		// The worker thread gets this instance and does its reading off the caller's thread.
		SerialReadThread2 t2 = new SerialReadThread2(this);
		t2.start();
	}

	// packs three fields into one byte: high two bits, next two bits, low four bits
	public static byte makeControlByte(int high, int middle, int low) {
		// Example: makeControlByte(1, 2, 3) gives 0x40 | 0x20 | 0x03 = 0x63. The fields are not
		// masked, so a value wider than its slot spills into the neighbouring bits.
		return (byte) (high << 6 | middle << 4 | low);
	}

	public static int getMinBufferSize() {
		return minBufferSize;
	}

	/**
	 * Expected layout: v[0] is not read, v[1] is the sub-command, v[2] the result code, and v[3]
	 * is either a payload length or a tag count. A null input returns null, and an array shorter
	 * than three bytes also returns null.
	 */
	public static PosData parsePosData(byte[] v) {
		PosData result = null;
		if (v == null)
			return result;
		result = new PosData();
		result.raw = v;
		if (v.length < 3)
			return null;
		result.subCommand = v[1];
		result.resultCode = v[2];
		// Result code 0x16 carries one raw block. For example, {x, 0x05, 0x16, 0x02, 0xAA, 0xBB}
		// yields payload {0xAA, 0xBB}, and a declared length that runs past the array makes the
		// result null.
		if (v[2] == 0x16) {
			if (v.length < 4)
				return null;
			int length = Util.toUnsigned(v[3]);
			if (4 + length > v.length)
				return null;
			result.payload = new byte[length];
			System.arraycopy(v, 4, result.payload, 0, length);
			Util.dump(Util.toHex(result.payload));
			return result;
		}
		// Exactly three bytes is still a valid reply here: the result carries only raw, subCommand
		// and resultCode.
		if (v.length < 4)
			return result;
		int idx = 4, tagType = -1;
		// The count is read as a signed byte. A count byte of 0x80 or more is negative, so the
		// loop runs zero times and the tag area is ignored.
		int tagCount = v[3];
		for (int i = 0; i < tagCount; i++) {
			// Each tag needs its type byte plus at least one more byte, and the length checks
			// below need one byte past the length field. A zero-length tag sitting at the very end
			// of the array therefore makes the whole parse return null.
			if (idx + 1 >= v.length)
				return null;
			int payloadLength = 0;
			// The type is kept as a signed byte. Codes from 0x80 upward become negative and fall
			// to the default case, which rejects the whole array.
			tagType = v[idx++];
			if ((byte) tagType == 0x1b) {
				if (idx + 2 >= v.length)
					return null;
				// Only tag 0x1b has a two-byte big-endian length. For example, length bytes 0x01
				// 0x02 give 256 + 2 = 258.
				payloadLength = 256 * Util.toUnsigned(v[idx]) + Util.toUnsigned(v[idx + 1]);
				idx += 2;
			} else {
				if (idx + 1 >= v.length)
					return null;
				payloadLength = Util.toUnsigned(v[idx]);
				idx++;
			}
			// This single bounds check protects every arraycopy below that uses payloadLength.
			// Cases with a fixed size carry their own extra check.
			if (idx + payloadLength > v.length) {
				return null;
			}
			// Each case copies its bytes into the matching PosData field. If a tag appears twice,
			// the later copy replaces the earlier one.
			switch (tagType) {
			case 0x01:
				result.cardPlainData = new byte[payloadLength];
				System.arraycopy(v, idx, result.cardPlainData, 0, payloadLength);
				logToUi("voc", "PosData.cardMingWen:"
						+ Util.toText(result.cardPlainData));
				break;
			case 0x02:
				// A zero-length PIN tag leaves pin null rather than holding an empty array.
				if (payloadLength > 0) {
					result.pin = new byte[payloadLength];
					System.arraycopy(v, idx, result.pin, 0, payloadLength);
					logToUi("voc", "PosData.pin:" + result.pin.length + " bytes");
				}
				break;
			case 0x03:
				result.amount = new byte[payloadLength];
				System.arraycopy(v, idx, result.amount, 0, payloadLength);
				logToUi("voc", "PosData.money:" + Util.toText(result.amount));
				break;
			case 0x04:
				result.cardData2 = new byte[payloadLength];
				System.arraycopy(v, idx, result.cardData2, 0, payloadLength);
				logToUi("voc", "PosData.cd2:" + result.cardData2.length + " bytes");
				break;
			case 0x05:
				result.cardData3 = new byte[payloadLength];
				System.arraycopy(v, idx, result.cardData3, 0, payloadLength);
				logToUi("voc", "PosData.cd3:" + result.cardData3.length + " bytes");
				break;
			case 0x07:
				result.random = new byte[payloadLength];
				System.arraycopy(v, idx, result.random, 0, payloadLength);
				logToUi("voc", "PosData.random:" + Util.toHex(result.random));
				break;
			case 0x08:
				result.hardwareNo = new byte[payloadLength];
				System.arraycopy(v, idx, result.hardwareNo, 0, payloadLength);
				logToUi("voc", "PosData.hardNo:" + Util.toHex(result.hardwareNo));
				break;
			case 0x09:
				// psamNo always takes exactly 8 bytes whatever the declared length, and parsing
				// then moves on by the declared length.
				if (idx + 8 > v.length)
					return null;
				result.psamNo = new byte[8];
				System.arraycopy(v, idx, result.psamNo, 0, 8);
				logToUi("voc", "PosData.psamNo:" + Util.toHex(result.psamNo));
				break;
			case 0x0A:
				result.userInput = new byte[payloadLength];
				System.arraycopy(v, idx, result.userInput, 0, payloadLength);
				logToUi("voc", "PosData.userInput:"
						+ Util.toText(result.userInput));
				break;
			case 0x0B:
				result.cardExpiry = new byte[payloadLength];
				System.arraycopy(v, idx, result.cardExpiry, 0, payloadLength);
				logToUi("voc",
						"PosData.cardValidDate:" + Util.toText(result.cardExpiry));
				break;
			case 0x0C:
				if (idx >= v.length)
					return null;
				result.funcKey = new byte[1];
				result.funcKey[0] = v[idx];
				logToUi("voc", "PosData.fkey:" + Util.toHex(result.funcKey));
				// The function key is one byte, and forcing payloadLength to 1 makes the cursor
				// advance by one whatever length byte was sent. Tags 0x17 and 0x18 also keep one
				// byte but still advance by the declared length.
				payloadLength = 1;
				break;
			case 0x0D:
				result.mac = new byte[payloadLength];
				System.arraycopy(v, idx, result.mac, 0, payloadLength);
				logToUi("voc", "PosData.mac:" + Util.toHex(result.mac));
				break;
			case 0x0E:
				if (idx + 8 > v.length)
					return null;
				result.terminalNo = new byte[8];
				System.arraycopy(v, idx, result.terminalNo, 0, 8);
				logToUi("voc", "PosData.TermNo:" + Util.toText(result.terminalNo));
				break;
			case 0x0F:
				if (idx + 15 > v.length)
					return null;
				result.merchantNo = new byte[15];
				System.arraycopy(v, idx, result.merchantNo, 0, 15);
				logToUi("voc", "PosData.MerchNo:" + Util.toText(result.merchantNo));
				break;
			case 0x10:
				result.icReturnData = new byte[payloadLength];
				System.arraycopy(v, idx, result.icReturnData, 0, payloadLength);
				logToUi("voc", "PosData.icReturnData:"
						+ Util.toHex(result.icReturnData));
				break;
			case 0x11:
				result.mac2 = new byte[payloadLength];
				System.arraycopy(v, idx, result.mac2, 0, payloadLength);
				logToUi("voc", "PosData.mac2:" + Util.toHex(result.mac2));
				break;
			case 0x12:
				result.tmkRandom = new byte[payloadLength];
				System.arraycopy(v, idx, result.tmkRandom, 0, payloadLength);
				logToUi("voc", "PosData.updateTMK_Random:"
						+ Util.toHex(result.tmkRandom));
				break;
			case 0x13:
				result.acRetData = new byte[payloadLength];
				System.arraycopy(v, idx, result.acRetData, 0, payloadLength);
				logToUi("voc",
						"PosData.generateAcRetData:"
								+ Util.toHex(result.acRetData));
				// The AC response goes to the shared EmvCardProcessor, and field55 is rebuilt from
				// it. A 0x14 tag later in the same array would overwrite that field55, and a later
				// 0x13 would overwrite a 0x14 value.
				EmvCardProcessor.getInstance().parseGenerateAcResponse(result.acRetData);
				result.field55 = EmvCardProcessor.getInstance().buildIccData();
				break;
			case 0x14:
				result.field55 = new byte[payloadLength];
				System.arraycopy(v, idx, result.field55, 0, payloadLength);
				logToUi("voc", "PosData.field55:" + Util.toHex(result.field55));
				break;
			case 0x15:
				result.ac2RetData = new byte[payloadLength];
				System.arraycopy(v, idx, result.ac2RetData, 0, payloadLength);
				logToUi("voc",
						"PosData.gen_ac2_retData:"
								+ Util.toHex(result.ac2RetData));
				break;
			case 0x16:
				result.pan = new byte[payloadLength];
				System.arraycopy(v, idx, result.pan, 0, payloadLength);
				logToUi("voc", "PosData.pan:" + Util.toHex(result.pan));
				break;
			case 0x17:
				if (idx >= v.length)
					return null;
				result.tradeType = new byte[1];
				result.tradeType[0] = v[idx];
				logToUi("voc",
						"PosData.tradeType:" + Util.toHex(result.tradeType));
				break;
			case 0x18:
				if (idx >= v.length)
					return null;
				result.cardType = new byte[1];
				result.cardType[0] = v[idx];
				logToUi("voc", "PosData.cardType:" + Util.toHex(result.cardType));
				break;
			case 0x19:
				result.pak8583 = new byte[payloadLength];
				System.arraycopy(v, idx, result.pak8583, 0, payloadLength);
				logToUi("voc", "PosData.pak8583:" + Util.toHex(result.pak8583));
				break;
			case 0x1a:
				result.mac8583 = new byte[payloadLength];
				System.arraycopy(v, idx, result.mac8583, 0, payloadLength);
				logToUi("voc", "PosData.mac8583:" + Util.toHex(result.mac8583));
				break;
			case 0x1b:
				result.posParams = new byte[payloadLength];
				System.arraycopy(v, idx, result.posParams, 0, payloadLength);
				logToUi("voc", "PosData.posPara:"
						+ Util.toHex(result.posParams));
				break;
			case 0x1c:
				// At least four bytes are required because the size is read little-endian from the
				// first four. For example, 00 10 00 00 gives 16 × 256 = 4096. A top byte of 0x80
				// or more wraps the logged int negative.
				if (payloadLength < 4)
					return null;
				result.memory = new byte[payloadLength];
				System.arraycopy(v, idx, result.memory, 0, payloadLength);
				int intMem = Util.toUnsigned(result.memory[0])
						+ Util.toUnsigned(result.memory[1]) * 256 + Util.toUnsigned(result.memory[2])
						* 256 * 256 + Util.toUnsigned(result.memory[3]) * 256 * 256 * 256;
				logToUi("voc", "PosData.memory:" + intMem + " bytes");
				break;
			case 0x1d:
				if (idx + 8 > v.length)
					return null;
				result.terminalNo2 = new byte[8];
				System.arraycopy(v, idx, result.terminalNo2, 0, 8);
				logToUi("voc", "PosData.TermNo2:" + Util.toText(result.terminalNo2));
				break;
			case 0x1e:
				if (idx + 15 > v.length)
					return null;
				result.merchantNo2 = new byte[15];
				System.arraycopy(v, idx, result.merchantNo2, 0, 15);
				logToUi("voc",
						"PosData.MerchNo2:" + Util.toText(result.merchantNo2));
				break;
			case 0x22:
				result.missPakNo = new byte[payloadLength];
				System.arraycopy(v, idx, result.missPakNo, 0, payloadLength);
				logToUi("BIGDATA", "MISS PAK:" + Util.toHex(result.missPakNo));
				logToUi("voc",
						"PosData.MissPakNo:" + Util.toHex(result.missPakNo));
				break;
			case 0x23:
				result.bigDataId = new byte[payloadLength];
				System.arraycopy(v, idx, result.bigDataId, 0, payloadLength);
				logToUi("voc", "PosData.bigDataId:" + Util.toText(result.bigDataId));
				break;
			case 0x24:
				result.bigDataCrc = new byte[payloadLength];
				System.arraycopy(v, idx, result.bigDataCrc, 0, payloadLength);
				logToUi("voc",
						"PosData.bigDataCRC:" + Util.toHex(result.bigDataCrc));
				break;
			case 0x25:
				result.batteryLeft = new byte[payloadLength];
				System.arraycopy(v, idx, result.batteryLeft, 0, payloadLength);
				logToUi("batLeft",
						"PosData.batLeft:" + Util.toHex(result.batteryLeft));
				break;
			case 0x26:
				result.userPdNo = new byte[payloadLength];
				System.arraycopy(v, idx, result.userPdNo, 0, payloadLength);
				logToUi("userPDNo", "PosData.userPDNo:" + Util.toHex(result.userPdNo));
				break;
			case 0x2A:
				result.pbocTag9f1e = new byte[payloadLength];
				System.arraycopy(v, idx, result.pbocTag9f1e, 0, payloadLength);
				logToUi("pboc_9f1e",
						"PosData.pboc_9f1e:" + Util.toHex(result.pbocTag9f1e));
				break;
			case 0x2B:
				result.pbocTag9f4e = new byte[payloadLength];
				System.arraycopy(v, idx, result.pbocTag9f4e, 0, payloadLength);
				logToUi("pboc_9f4e",
						"PosData.pboc_9f4e:" + Util.toHex(result.pbocTag9f4e));
				break;
			case 0x2C:
				result.aids = new byte[payloadLength];
				System.arraycopy(v, idx, result.aids, 0, payloadLength);
				logToUi("aids", "PosData.aids:" + Util.toText(result.aids));
				break;
			case 0x2D:
				result.tag5f34 = new byte[payloadLength];
				System.arraycopy(v, idx, result.tag5f34, 0, payloadLength);
				logToUi("t5f34", "PosData.t5f34:" + Util.toHex(result.tag5f34));
				break;
			case 0x2E:
				result.pinRandom = new byte[payloadLength];
				System.arraycopy(v, idx, result.pinRandom, 0, payloadLength);
				logToUi("pinRandom",
						"PosData.pinRandom:" + Util.toHex(result.pinRandom));
				break;
			case 0x2F:
				result.desData = new byte[payloadLength];
				System.arraycopy(v, idx, result.desData, 0, payloadLength);
				logToUi("desData",
						"PosData.desData:" + Util.toHex(result.desData));
				break;
			case 0x31:
				result.progCrc = new byte[payloadLength];
				System.arraycopy(v, idx, result.progCrc, 0, payloadLength);
				logToUi("voc", "PosData.progcrc:" + Util.toHex(result.progCrc));
				break;
			default:
				// An unrecognised tag discards the whole result, including any fields already
				// parsed, because the length of an unknown tag cannot be trusted for skipping.
				logToUi("voc", "无法识别的字段类型");
				return null;
			}
			// Moves the cursor past the payload to the next tag's type byte.
			idx += payloadLength;
			if (idx > v.length)
				return null;
		}
		return result;
	}

	/**
	 * Only the first call creates the instance and reloads the PBOC config; later calls reuse it
	 * and just replace the context and event listener. Tuning comes from the built-in phone table
	 * first, then from the config file, and otherwise CommParams keep their current values. Mode 1
	 * initialises Bluetooth, mode 0 registers the headset receiver, and any other value does
	 * neither. The recorder is opened in every mode. If it fails or throws, the method returns
	 * null, but the instance and any receiver stay set up.
	 */
	public static HXPos open(PosEvent event, Context context, int deviceMode2) {
		HXPos result = null;
		if (instance == null) {
			instance = new HXPos();
			PbocConfigManager.getInstance().reload();
		}
		instance.context = context;
		posEvent = event;
		if (applyDeviceProfile()) {
			log("vcommpara is set in sdk");
		} else {
			if (CommParams.configExists()) {
				CommParams.loadConfig();
				log("vcommpara is read from cfgfile");
			}
		}
		log("vcommpara:" + CommParams.describeParams());
		// Must follow the tuning step, because the target volume is scaled by CommParams.gain,
		// which the profile may change.
		instance.setMaxVolume(context);
		if (deviceMode2 == 1) {
			BluetoothManager manager = BluetoothManager.getInstance();
			manager.init(context);
		} else if (deviceMode2 == 0) {
			instance.registerHeadsetReceiver(context);
		}
		getDeviceInfo();
		// deviceMode is stored only after the mode-specific setup has run.
		deviceMode = deviceMode2;
		try {
			boolean success = instance.openRecorder();
			if (!success)
				return result;
		} catch (Exception e) {
			return result;
		}
		result = instance;
		return result;
	}

	public static void setDeviceMode(int dm) {
		// 0-lineMode
		deviceMode = dm;
	}

	void sendMessage(int messageType, String message) {
		Message msg = new Message();
		msg.what = messageType;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * Copies the 13 tunable CommParams fields. restoreConfig copies the same set back, and
	 * saveSettings and loadSettings persist it, so a newly added tuning field has to be added to
	 * all four.
	 */
	void snapshotConfig(ParaSnapshot parasnap) {
		parasnap.dBits = CommParams.dBits;
		parasnap.repeatCount = CommParams.repeatCount;
		parasnap.flagValue = CommParams.flagValue;
		parasnap.pBits = CommParams.pBits;
		parasnap.dqdLimit = CommParams.dqdLimit;
		parasnap.gapLimit = CommParams.gapLimit;
		parasnap.pqdLimit = CommParams.pqdLimit;
		parasnap.gain = CommParams.gain;
		parasnap.dSpan = CommParams.dSpan;
		parasnap.spareValue = CommParams.spareValue;
		parasnap.statusFlag = CommParams.statusFlag;
		parasnap.offsetValue = CommParams.offsetValue;
		parasnap.modeValue = CommParams.modeValue;
	}

	public static void log(String msg) {
		if (logEnabled) {
			Log.i("hxpos", msg);
		}
	}

	public static void logToUi(String type, String msg) {
		if (HXPos.logEnabled) {
			Log.i("hxpos", msg);
			// The current millisecond count is prefixed and its first six characters dropped,
			// leaving a short running stamp. With a 13-digit count, the last 7 digits remain. The
			// text is then cut to 40 characters, so long values such as hex dumps reach the UI
			// truncated, while Logcat gets the full message.
			msg = System.currentTimeMillis() + msg;
			msg = msg.substring(6);
			Message message = new Message();
			message.what = 2;
			message.obj = msg.substring(0, (msg.length() <= 40) ? msg.length()
					: 40);
			handler.sendMessage(message);
		}
	}

	void restoreConfig(ParaSnapshot parasnap) {
		CommParams.dBits = parasnap.dBits;
		CommParams.repeatCount = parasnap.repeatCount;
		CommParams.flagValue = parasnap.flagValue;
		CommParams.pBits = parasnap.pBits;
		CommParams.dqdLimit = parasnap.dqdLimit;
		CommParams.gapLimit = parasnap.gapLimit;
		CommParams.pqdLimit = parasnap.pqdLimit;
		CommParams.gain = parasnap.gain;
		CommParams.dSpan = parasnap.dSpan;
		CommParams.spareValue = parasnap.spareValue;
		CommParams.statusFlag = parasnap.statusFlag;
		CommParams.offsetValue = parasnap.offsetValue;
		CommParams.modeValue = parasnap.modeValue;
	}

	/**
	 * Same what code as logToUi, but with no log line, no timestamp and no truncation.
	 */
	public static void showMessage(String info) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	/**
	 * what 8 marks an error for the dispatcher, and the text is also written to Logcat.
	 */
	public static void sendError(String error) {
		Message msg = new Message();
		msg.what = 8;
		msg.obj = error;
		log(error);
		handler.sendMessage(msg);
	}

	final void sendStatus(String text) {
		Message msg = new Message();
		msg.what = 4;
		msg.obj = text;
		handler.sendMessage(msg);
	}

	public static String manufacturer;
	public static String model;
	public static String osVersion;

	public static String getDeviceInfo() {
		// Refreshes the static manufacturer, model and OS-version fields as a side effect and
		// returns them as "MANUFACTURER@MODEL@release". The names are upper-cased so they compare
		// directly with the profile table.
		manufacturer = android.os.Build.MANUFACTURER.toUpperCase();
		model = android.os.Build.MODEL.toUpperCase();
		osVersion = android.os.Build.VERSION.RELEASE;
		String result = manufacturer + "@" + model + "@" + osVersion;
		return result;
	}

	static boolean isLollipop() {
		// Checks only the first three characters. "5.0.2" matches, "5.1" does not, and a release
		// string shorter than three characters such as "5" returns false.
		osVersion = android.os.Build.VERSION.RELEASE;
		if (osVersion.length() < 3)
			return false;
		String sub = osVersion.substring(0, 3);
		if (sub.equals("5.0"))
			return true;
		return false;
	}

	/**
	 * Returns true when a phone-specific tuning is recognised. Several branches change CommParams
	 * without returning, for example the Samsung and Xiaomi base values, and those changes persist
	 * even when the method finally returns false. Callers then load the config file over them.
	 */
	public static boolean applyDeviceProfile() {
		boolean result = true;
		osVersion = android.os.Build.VERSION.RELEASE;
		logToUi("voc", "android ver=" + osVersion);
		manufacturer = android.os.Build.MANUFACTURER.toUpperCase();
		model = android.os.Build.MODEL.toUpperCase();
		logToUi("voc", manufacturer + "_" + model);
		// This model gets the same profile whatever its OS version, and result stays true.
		if (manufacturer.equals("SONY") && model.equals("L39T")) {
			// 索尼L39T
			CommParams.dqdLimit = 50;
			CommParams.pqdLimit = 1600;
			CommParams.pBits = 24;
			CommParams.dBits = 8;
			CommParams.repeatCount = 0;
			CommParams.statusFlag = 1;
			CommParams.offsetValue = 0;
			CommParams.modeValue = 1;
		} else {
			// Everything in this block applies only when the release is not 5.0.x.
			if (!isLollipop()) {
				if (manufacturer.equals("MEIZU")) {
					if (model.equals("M030")) {
						CommParams.pBits = 24;
						CommParams.dBits = 8;
						CommParams.dqdLimit = 1600;
						return true;
					}
					if (model.equals("M1")) {
						CommParams.pBits = 24;
						CommParams.dBits = 12;
						CommParams.dqdLimit = 800;
						return true;
					}
					if (model.equals("M032")) {
						CommParams.dBits = 24;
						CommParams.pqdLimit = 1600;
						return true;
					}
				} else if (manufacturer.equals("GIONEE")) {
					if (model.equals("GN709L")) {
						CommParams.pqdLimit = 1600;
						CommParams.pBits = 12;
						CommParams.dBits = 24;
						return true;
					}
					if (model.equals("GN151")) {
						CommParams.pBits = 8;
						CommParams.pqdLimit = 1600;
						CommParams.dBits = 12;
						CommParams.spareValue = 1;
						return true;
					}
					if (model.equals("GN9000")) {
						CommParams.dBits = 12;
						CommParams.pBits = 12;
						CommParams.pqdLimit = 1600;
						CommParams.modeValue = 0;
						return true;
					}
					// Any other model from this manufacturer gets this fallback and counts as a
					// match.
					CommParams.pBits = 12;
					CommParams.pqdLimit = 1600;
					return true;
				} else if (manufacturer.equals("SAMSUNG")) {
					// These base values are applied before the model checks and remain for every
					// model, including an unmatched one.
					CommParams.pqdLimit = 1600;
					CommParams.spareValue = 1;
					if (model.equals("SM-N9100")) {
						// note
						CommParams.pqdLimit = 800;
						return true;
					} else if (model.length() > 8
							&& model.substring(0, 8).equals("GT-I9082")) {
						CommParams.dBits = 8;
						return true;
					} else if (model.equals("SM-G7108")) {
						CommParams.pBits = 24;
						CommParams.dBits = 8;
						return true;
					} else if (model.equals("SM-G9200")) {
						CommParams.pBits = 16;
						CommParams.pqdLimit = 800;
						CommParams.dBits = 8;
						CommParams.dqdLimit = 500;
						return true;
					} else if (model.length() > 6
							&& model.substring(0, 6).equals("GT-N71")) {
						CommParams.pqdLimit = 1600;
						CommParams.dBits = 12;
						return true;
					} else if (model.length() > 6
							&& model.substring(0, 6).equals("GT-I95")) {
						CommParams.pqdLimit = 1600;
						CommParams.pBits = 24;
						CommParams.dBits = 24;
						return true;
					} else if (model.length() >= 9
							&& model.substring(0, 8).equals("SM-N9108")) {
						CommParams.dqdLimit = 50;
						CommParams.pqdLimit = 1600;
						CommParams.pBits = 24;
						CommParams.dBits = 8;
						CommParams.repeatCount = 0;
						CommParams.statusFlag = 1;
						CommParams.offsetValue = 0;
						CommParams.modeValue = 1;
						return true;
					} else if (model.length() >= 7
							&& model.substring(0, 7).equals("SM-G900")) {
						CommParams.pqdLimit = 2400;
						CommParams.dSpan = 100;
						CommParams.spareValue = 1;
						CommParams.dqdLimit = 800;
						CommParams.pBits = 24;
						CommParams.dBits = 12;
						CommParams.modeValue = 0;
						CommParams.repeatCount = 5;
						CommParams.flagValue = 1;
						CommParams.gain = 1f;
						CommParams.statusFlag = 0;
						CommParams.offsetValue = 0;
						return true;
					}
				} else if (manufacturer.equals("XIAOMI")) {
					// This is a base value for unmatched models; only the listed models below
					// return true.
					CommParams.dBits = 16;
					if (model.equals("MI 3")) {
						CommParams.dBits = 16;
						CommParams.pBits = 16;
						return true;
					} else if (model.equals("MI 3W")) {
						CommParams.dBits = 16;
						return true;
					} else if (model.length() > 5
							&& model.substring(0, 5).equals("HM 1S")) {
						CommParams.dBits = 24;
						return true;
					} else if (model.equals("2014811") || model.equals("2014812")
							|| model.equals("2014813") || model.equals("2014112")
							|| model.equals("HM 2A")) {
						CommParams.dBits = 24;
						CommParams.pBits = 24;
						CommParams.pqdLimit = 1200;
						CommParams.dqdLimit = 800;
						return true;
					}
				} else if (manufacturer.equals("LENOVO")) {
					if (model.equals("LENOVO A560")) {
						CommParams.dBits = 24;
						return true;
					}
					if (model.equals("LNV-LENOVO A780E")) {
						CommParams.pBits = 12;
						CommParams.spareValue = 1;
						return true;
					}
					if (model.equals("LENOVO S650")) {
						CommParams.dBits = 24;
						return true;
					}
					if (model.equals("LENOVO A770E")) {
						CommParams.dBits = 24;
						return true;
					}
					if (model.length() > 11
							&& model.substring(0, 11).equals("LENOVO K30")) {
					} else if (model.equals("LENOVO Z90-3")) {
						CommParams.dBits = 24;
						return true;
					}
				} else if (manufacturer.equals("HTC")) {
					if (model.equals("HTC D516T")) {
						CommParams.pqdLimit = 300;
						return true;
					}
					if (model.equals("HTC T327T")) {
						CommParams.pBits = 12;
						return true;
					}
					if (model.equals("HTC DESIRE CDMA")) {
						CommParams.dBits = 8;
						return true;
					}
					if (model.equals("HTC M8SD") || model.equals("HTC M8W")
							|| model.equals("HTC D816T")) {
						CommParams.pqdLimit = 1600;
						CommParams.dqdLimit = 1200;
						CommParams.pBits = 24;
						CommParams.dBits = 24;
						return true;
					}
					if (model.equals("HTC M8ST")) {
						CommParams.pqdLimit = 800;
						CommParams.dqdLimit = 800;
						CommParams.pBits = 24;
						CommParams.dBits = 24;
						return true;
					}
					// Any other model from this manufacturer gets this fallback and counts as a
					// match.
					CommParams.pqdLimit = 1600;
					CommParams.dqdLimit = 1200;
					CommParams.pBits = 24;
					CommParams.dBits = 24;
					return true;
				} else if (manufacturer.equals("HUAWEI")) {
					if (model.equals("HUAWEI C8826D")) {
						CommParams.dBits = 8;
						CommParams.dqdLimit = 800;
						return true;
					}
					if (model.equals("HUAWEI G510-0010")) {
						CommParams.dBits = 12;
						CommParams.pBits = 6;
						return true;
					}
					if (model.length() > 11
							&& model.substring(0, 11).equals("HUAWEI P7-L")) {
						CommParams.pBits = 16;
						return true;
					} else if (model.equals("G620-L75") || model.equals("HUAWEI Y516-T00")
							|| model.equals("HUAWEI C8816")) {
						CommParams.dBits = 24;
						return true;
					} else if (model.equals("HUAWEI HN3-U01")) {
						CommParams.pBits = 12;
						return true;
					}
				} else if (manufacturer.equals("YULONG")) {
					if (model.equals("COOLPAD8720Q")) {
						CommParams.statusFlag = 1;
						CommParams.dBits = 16;
						CommParams.offsetValue = -15000;
						return true;
					}
					CommParams.dBits = 16;
				} else if (manufacturer.equals("COOLPAD")) {
					if (model.equals("COOLPAD 9976A")) {
						CommParams.dBits = 16;
						CommParams.pBits = 12;
						CommParams.gain = 0.8f;
						return true;
					}
					if (model.equals("COOLPAD 8297")) {
						CommParams.dBits = 16;
						return true;
					}
					if (model.equals("COOLPAD 8675-FHD")) {
						CommParams.dBits = 24;
						return true;
					}
					if (model.equals("COOLPAD 8720L")) {
						CommParams.statusFlag = 1;
						CommParams.dBits = 16;
						CommParams.offsetValue = -15000;
						return true;
					}
				} else if (manufacturer.equals("ZTE")) {
					if (model.equals("ZTE N799D")) {
						CommParams.dBits = 12;
						CommParams.pBits = 6;
						CommParams.gain = 0.6666667f;
						return true;
					}
					if (model.equals("ZTE Q705U")) {
						CommParams.dBits = 16;
						CommParams.pBits = 12;
						CommParams.gain = 0.6666667f;
						return true;
					}
				} else if (manufacturer.equals("NUBIA")) {
					if (model.equals("NX40X")) {
						CommParams.dBits = 12;
						return true;
					}
				} else if (manufacturer.equals("OPPO")) {
					if (model.equals("R809T")) {
						CommParams.dBits = 16;
						return true;
					}
					if (model.equals("R6007")) {
						CommParams.dBits = 24;
						return true;
					}
				} else if (manufacturer.equals("BBK")) {
					CommParams.dBits = 16;
					CommParams.dqdLimit = 800;
					return true;
				} else if (manufacturer.equals("ALPS")) {
					CommParams.dBits = 16;
					CommParams.dqdLimit = 800;
					return true;
				} else if (manufacturer.equals("OPPO") && model.equals("R830")) {
					CommParams.dBits = 8;
					CommParams.dqdLimit = 300;
					return true;
				}
			}
			// On 5.0.x a common profile is applied first, then overridden per manufacturer. Only
			// the explicit returns count as a match; Gionee models other than GN9000 and non-G900
			// Samsungs keep their changes and go on to the final check.
			if (isLollipop()) {
				CommParams.dqdLimit = 50;
				CommParams.pqdLimit = 1600;
				CommParams.pBits = 24;
				CommParams.dBits = 8;
				CommParams.repeatCount = 0;
				CommParams.statusFlag = 1;
				CommParams.offsetValue = 0;
				CommParams.modeValue = 1;
				if (manufacturer.equals("GIONEE")) {
					if (model.equals("GN9000")) {
						CommParams.dBits = 12;
						CommParams.pBits = 12;
						CommParams.pqdLimit = 1600;
						CommParams.modeValue = 0;
						return true;
					}
					CommParams.pBits = 12;
					CommParams.pqdLimit = 2400;
				} else if (manufacturer.equals("SAMSUNG")) {
					if (model.length() >= 7
							&& model.substring(0, 7).equals("SM-G900")) {
						CommParams.pqdLimit = 2400;
						CommParams.dSpan = 100;
						CommParams.spareValue = 1;
						CommParams.dqdLimit = 800;
						CommParams.pBits = 24;
						CommParams.dBits = 12;
						CommParams.modeValue = 0;
						CommParams.repeatCount = 5;
						CommParams.flagValue = 1;
						CommParams.gain = 1f;
						CommParams.statusFlag = 0;
						CommParams.offsetValue = 0;
						return true;
					}
				} else if (manufacturer.equals("MEIZU")) {
					CommParams.pqdLimit = 2400;
					return true;
				} else if (manufacturer.equals("HULU")) {
					CommParams.repeatCount = 3;
					return true;
				}
			}
			// These two models count as a match in any OS version. Any phone reaching the else
			// returns false.
			if (manufacturer.equals("HUAWEI") && model.equals("GEM-703LT")) {
				CommParams.pBits = 12;
			} else if (manufacturer.equals("LENOVO") && model.equals("LENOVO A850")) {
				CommParams.pBits = 12;
			} else {
				result = false;
			}
		}
		return result;
	}

	public static HXPos getInstance() {
		// Returns null until open has run once.
		return instance;
	}

	/**
	 * Returns 2 if the GB2312 charset is unavailable. Text of 64 encoded bytes or more is rejected
	 * with -1, and the reason goes to lastMessage; mode 0 together with drop 5 is rejected the
	 * same way. For example, "OK" is sent as 0, 11, mode, drop, 2, 'O', 'K', which is seven bytes.
	 */
	public int sendText(byte mode, byte drop, String text) {
		byte[] bb;
		try {
			bb = text.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return 2;
		}
		if (bb.length >= 0x40) {
			lastMessage = "最多显示32个汉字,64个英文";
			logToUi("voc", lastMessage);
			return -1;
		}
		if (drop == 5 && mode == 0) {
			lastMessage = "倒计时关闭时，时间不能为0";
			logToUi("voc", lastMessage);
			return -1;
		}
		byte[] cmd = new byte[bufferSize];
		cmd[0] = 0;
		cmd[1] = 11;
		cmd[2] = mode;
		cmd[3] = drop;
		cmd[4] = (byte) bb.length;
		System.arraycopy(bb, 0, cmd, 5, bb.length);
		return sendData(cmd, 5 + bb.length);
	}

	/**
	 * Command 3 carries the frame from FrameBuilder starting at offset 2. A null frame means the
	 * arguments were rejected: nothing is sent and -1 is returned. After sending, the command is
	 * also kept in sendBuffer and sendLength.
	 */
	public int sendRecordRequest(byte type, byte subtype, byte[] bank,
			boolean cvm, boolean noPin, boolean qpbocOnline, byte[] bytes,
			byte symbol, String ksn) {
		byte[] cmd = new byte[bufferSize];
		cmd[0] = 0;
		cmd[1] = 3;
		byte[] data = FrameBuilder.buildFrame(type, subtype, bank, cvm, noPin,
				qpbocOnline, bytes, symbol, ksn);
		int ret = -1;
		if (data == null) {
			logToUi("voc", "参数错误");
		} else {
			System.arraycopy(data, 0, cmd, 2, data.length);
			busy = false;
			ret = sendData(cmd, data.length + 2);
			System.arraycopy(cmd, 0, sendBuffer, 0, data.length + 2);
			sendLength = 2 + data.length;
			// The recording timeout grows with the transaction type: type 5 gives 15000 + 5000 =
			// 20000 ms. type is a signed byte, so a negative type shortens the timeout.
			timeoutMillis = 15000 + type * 1000;
			log("录音超时时间:" + timeoutMillis + "毫秒");
		}
		return ret;
	}

	/**
	 * The payload is headerSize bytes, counting up from 0 (wrapping at 256) when loopBack is set,
	 * or all 'U' otherwise. In Bluetooth mode headerSize must be at least 2, because buildFrame
	 * reads message[1].
	 */
	public int sendTestData(int headerSize, char mode, boolean loopBack) {
		int result = 0;
		byte[] payload = new byte[headerSize];
		if (loopBack) {
			for (int i = 0; i < headerSize; i++)
				payload[i] = (byte) i;
		} else {
			for (int i = 0; i < headerSize; i++)
				payload[i] = 'U';
		}
		if (getDeviceMode() == deviceMode_line) {
			if (player == null)
				initAudioTrack();
			packetType = CommParams.encodeModeByte();
			byte[] packet = null;
			// The audio header is 'P', the caller's mode character, the mode byte, and the two
			// CommParams limits in units of 50. For example, a dqdLimit of 800 is sent as 16.
			// Unlike sendData, this path does not call resetState before playing.
			packet = new byte[3 + headerSize + 2];
			packet[0] = (byte) 'P';
			packet[1] = (byte) mode;
			packet[2] = packetType;
			packet[3] = (byte) (CommParams.dqdLimit / 50);
			packet[4] = (byte) (CommParams.gapLimit / 50);
			System.arraycopy(payload, 0, packet, 5, headerSize);
			int ret=playData(packet, 50);
			return ret;
		} else {
			if (!BluetoothManager.getInstance().isConnected())
				return errNoConnection;
			byte[] packet = buildFrame("AT".getBytes(), payload, headerSize,
					"PT".getBytes());
			BluetoothManager.getInstance().write(packet);
		}
		return result;
	}

	/**
	 * Layout: 0, 0x35, command, key length, then the data length as two big-endian bytes and the
	 * data itself. For example, 300 bytes gives length bytes 1 and 44. The data may be at most 506
	 * bytes to fit the buffer.
	 */
	public int sendCommand(int command, int pKeyLength, byte[] pData) {
		byte[] pCmdSend = new byte[bufferSize];
		pCmdSend[0] = 0;
		pCmdSend[1] = 0x35;
		pCmdSend[2] = (byte) command;
		pCmdSend[3] = (byte) pKeyLength;
		pCmdSend[4] = (byte) (pData.length / 256);
		pCmdSend[5] = (byte) (pData.length % 256);
		System.arraycopy(pData, 0, pCmdSend, 6, pData.length);
		return sendData(pCmdSend, pData.length + 6);
	}

	public int sendPacket(int mode, byte[] data) {
		byte[] cmd = new byte[bufferSize];
		cmd[0] = 0;
		cmd[1] = 0x16;
		cmd[2] = (byte) mode;
		// The length is a single byte, so data longer than 255 bytes gets a wrapped length. The
		// result of sendData is not passed on, and the method always returns 0.
		cmd[3] = (byte) data.length;
		System.arraycopy(data, 0, cmd, 4, data.length);
		sendData(cmd, 4 + data.length);
		return 0;
	}

	public int sendControl(int mode, byte[] text, int index_start, int channel,
			int count) {
		byte[] cmd = new byte[bufferSize];
		cmd[0] = 0;
		cmd[1] = 0x0f;
		// Same bit packing as makeControlByte: two bits of start index, two bits of channel and
		// four bits of count.
		cmd[2] = (byte) ((index_start << 6) | (channel << 4) | count);
		cmd[3] = (byte) mode;
		System.arraycopy(text, 0, cmd, 4, text.length);
		return sendData(cmd, text.length + 4);
	}

	public int readCard(OnReadNoFail onReadNoFail) {
		// The listener is kept in a static field, so only the most recent caller's listener is
		// held.
		readCardListener = onReadNoFail;
		return readSerial();
	}

	/**
	 * Returns the playData result on the audio line, which is the sample count or a negative
	 * error. In Bluetooth mode it returns 0, or errNoConnection when the link is down.
	 */
	public int sendData(byte[] cmd, int len) {
		int ret = 0;
		if (getDeviceMode() == deviceMode_line) {
			if (player == null)
				initAudioTrack();
			packetType = CommParams.encodeModeByte();
			byte[] packet = null;
			// The audio header is 'P', 'F', the mode byte from CommParams and the two limits in
			// units of 50, followed by len bytes of the command. resetState runs before playback
			// so that isIdle reports busy until a reply clears the decoder's flag.
			packet = new byte[5 + len];
			packet[0] = (byte) 'P';
			packet[1] = (byte) 'F';
			packet[2] = packetType;
			packet[3] = (byte) (CommParams.dqdLimit / 50);
			packet[4] = (byte) (CommParams.gapLimit / 50);
			System.arraycopy(cmd, 0, packet, 5, len);
			resetState();
			ret = playData(packet, 50);
		} else {
			if (!BluetoothManager.getInstance().isConnected()) {
				logToUi("voc", "blue not connected,send failed");
				ret = errNoConnection;
			} else {
				// Bluetooth frames use session bytes 0x1F 0x53 and id "PD". packet[7] is cmd[1],
				// the command code, because the message starts at offset 6. writable is cleared
				// after the write, so isIdle reports busy until it is set again.
				byte[] packet = buildFrame(new byte[] { 0x1F, 0x53 }, cmd, len,
						"PD".getBytes());
				log("send blue cmd" + packet[7] + ":" + Util.toHex(packet));
				BluetoothManager.getInstance().write(packet);
				BluetoothManager.getInstance().writable = false;
			}
		}
		return ret;
	}

	/**
	 * Layout: 0, 0x1F, then either a params length byte followed by the params or a single 0, then
	 * either the 2-byte key or a single 0. For example, null params with key {0x12, 0x34} gives 0,
	 * 0x1F, 0, 0x12, 0x34, which is five bytes.
	 */
	public int sendCommandWithParams(byte[] pParams, byte[] Pkey) {
		byte[] pCmdSend = new byte[bufferSize];
		pCmdSend[0] = 0;
		pCmdSend[1] = 0x1F;
		int idx = 2;
		if (pParams == null) {
			pCmdSend[idx++] = 0;
		} else {
			pCmdSend[2] = (byte) pParams.length;
			System.arraycopy(pParams, 0, pCmdSend, 3, pParams.length);
			idx = pParams.length + 3;
		}
		if (Pkey != null && Pkey.length == 2)
		{
			System.arraycopy(Pkey, 0, pCmdSend, idx, 2);
			idx += 2;
		} else {
			pCmdSend[idx++] = 0;
		}
		return sendData(pCmdSend, idx);
	}

	public void sendSimpleCommand(byte command) {
		byte[] pCmdSend = new byte[bufferSize];
		pCmdSend[0] = 0;
		pCmdSend[1] = command;
		sendData(pCmdSend, 2);
	}

	boolean ackReceived = false;
	int retryIndex = 0;

	/**
	 * Decides from a reply whether the session ends. Command 3 with sub-command 0 closes and sets
	 * ackReceived, and sub-commands 1, 22 and 100 keep it open. Commands 5 to 7 stay open only for
	 * sub-command 1, and every other combination closes.
	 */
	public void handleReply(byte commandType, byte subCommand) {
		switch (commandType) {
		case 3:
			switch (subCommand) {
			case 0:
				close();
				ackReceived = true;
				break;
			case 1:
				break;
			case 22:
				break;
			case 100:
				break;
			default:
				close();
				break;
			}
			break;
		case 5:
		case 6:
		case 7:
			switch (subCommand) {
			case 1:
				break;
			default:
				close();
				break;
			}
			break;
		default:
			close();
			break;
		}
	}

	public void setMaxVolume(Context context) {
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		savedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The stream maximum is scaled by gain and truncated. For example, a maximum of 15 with a
		// gain of 0.8 gives 12.
		maxVolume = (int) (maxVolume * CommParams.gain);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
	}

	public void sendRequest(Iso8583Packet packet) {
		byte[] cmd = new byte[bufferSize];
		cmd[0] = 0;
		cmd[1] = 0x29;
		byte[] ar = packet.toBytes();
		// Unlike sendBigRequest, no length field goes before the packet bytes, and the result of
		// sendData is dropped.
		System.arraycopy(ar, 0, cmd, 2, ar.length);
		sendData(cmd, ar.length + 2);
	}

	public void setEventListener(PosEvent event) {
		posEvent = event;
	}

	public byte[] buildFrame(byte[] session, byte[] message, int len,
			byte[] sid) {
		// Frame layout: two session bytes, then a little-endian length equal to len + 6, then two
		// id bytes, the message, a four-byte sequence, an XOR check byte, and 0x1f, 'E'. The total
		// is len + 13; for len 3 the length bytes are 09 00 and the frame is 16 bytes.
		int length = 6 + len + 4 + 1 + 2;
		byte[] data = new byte[length];
		data[0] = session[0];
		data[1] = session[1];
		data[2] = (byte) ((len + 2 + 4) % 256);
		data[3] = (byte) ((len + 2 + 4) / 256);
		data[4] = sid[0];
		data[5] = sid[1];
		// The check byte XORs every byte from the length field through the sequence, but not the
		// two session bytes.
		byte lrc = (byte) (data[2] ^ data[3] ^ sid[0] ^ sid[1]);
		if (message != null) {
			for (int j = 0; j < len; j++) {
				lrc ^= message[j];
			}
			System.arraycopy(message, 0, data, 6, len);
		}
		// Messages whose command code is 1 reuse the current sequence_out value; every other
		// message uses it and then increments it. The eight-digit hex form of the value is
		// converted by Util.hexToBytes into the four sequence bytes.
		if (message[1] == 1) {
			byte[] sBytes = Util.hexToBytes(String.format("%08x", sequence_out));
			System.arraycopy(sBytes, 0, data, len + 6, 4);
		} else {
			byte[] sBytes = Util.hexToBytes(String.format("%08x", sequence_out++));
			System.arraycopy(sBytes, 0, data, len + 6, 4);
		}
		for (int j = 6 + len; j < 6 + len + 4; j++) {
			lrc = (byte) (lrc ^ data[j]);
		}
		data[len + 6 + 4] = lrc;
		data[len + 6 + 5] = 0x1f;
		data[len + 6 + 6] = 'E';
		return data;
	}

	public int sendBigRequest(Iso8583Packet packet) {
		byte[] cmd = new byte[bufferSize];
		cmd[0] = 0;
		cmd[1] = 0x28;
		byte[] ar = packet.toBytes();
		// The big-endian two-byte length lets this request go beyond 255 bytes, up to 508 within
		// the shared buffer size.
		cmd[2] = (byte) (ar.length / 256);
		cmd[3] = (byte) (ar.length % 256);
		System.arraycopy(ar, 0, cmd, 4, ar.length);
		return sendData(cmd, ar.length + 4);
	}

	int playSamples;

	/**
	 * Returns -1 for null data, -2 when no headset is attached, -1 if recording cannot start,
	 * encoding fails or playback throws, and otherwise the encoded sample count. Recording starts
	 * before any sound is played so that the device's reply is captured.
	 */
	int playData(byte[] data, int lead) {
		if (data == null) {
			sendError("失败:数据为空，发送失败");
			return -1;
		}
		if (!getInstance().deviceAttached) {
			sendError("失败:耳机未插入，发送失败");
			return -2;
		}
		boolean isRecStarted = startRecording(0);
		if (!isRecStarted) {
			log("启动录音错误");
			return -1;
		}
		int samples = fskCodec.encodePacket(data);
		if (samples < 0) {
			sendError("失败:组发送采样数组失败");
			logToUi("voc", "MakeFskBufSampleBuf error");
			return -1;
		} else {
			stopRequested = false;
			try {
				// lead is stored for the playback thread; every caller in this file passes 50.
				playSamples = lead;
				if (player == null) {
					log("mDevTrk is null,play failed");
					sendError("失败:mDevTrk指针空失败");
					return -1;
				}
				// A track that was left playing is stopped first, so play() starts from a clean
				// state.
				if (player.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
					sendError("警告:mDevTrk未停止,停止");
					player.stop();
				}
				player.play();
				// For packets built by sendData, byte 6 is the command code. Command 0x6a is
				// therefore the only one played with playReversed off.
				if (data[6] != 0x6a) {
					playReversed = true;
				} else {
					playReversed = false;
				}
				Thread thread = new PlaybackThread(this);
				// The samples are fed to the track on a separate thread at maximum priority, so
				// this call returns while the tone is still playing.
				thread.setPriority(Thread.MAX_PRIORITY);
				thread.start();
			} catch (Exception e) {
				log("play error:" + e);
				return -1;
			}
		}
		return samples;
	}

	public void saveSettings() {
		log("保存在SharedPreferences中");
		// Uses the same 13 fields as snapshotConfig under fixed key names. loadSettings must read
		// the same keys, and commit writes synchronously before returning.
		SharedPreferences preferences = context.getSharedPreferences(
				"hxfskpara", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("phoneBit", CommParams.pBits);
		editor.putInt("deviceBit", CommParams.dBits);
		editor.putInt("phoneQDM", CommParams.pqdLimit);
		editor.putInt("wmLen", CommParams.dSpan);
		editor.putInt("posQDM", CommParams.dqdLimit);
		editor.putInt("posWMLen", CommParams.gapLimit);
		editor.putInt("LBCnt", CommParams.repeatCount);
		editor.putInt("MaxMinCnt", CommParams.flagValue);
		editor.putFloat("volumn", CommParams.gain);
		editor.putInt("boxing", CommParams.spareValue);
		editor.putInt("GuDingZero", CommParams.statusFlag);
		editor.putInt("ZeroValue", CommParams.offsetValue);
		editor.putInt("bit0_five_bit1_ten", CommParams.modeValue);
		editor.commit();
	}

	public void registerHeadsetReceiver(Context context) {
		// The static registered flag prevents the receiver from being registered twice across
		// instances. It is registered on the application context, which unregisterHeadsetReceiver
		// also uses.
		if (headsetReceiver == null) {
			headsetReceiver = new HeadsetReceiver();
			HeadsetReceiver.registered = false;
		}
		if (!HeadsetReceiver.registered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.HEADSET_PLUG");
			context.getApplicationContext().registerReceiver(headsetReceiver,
					filter);
			HeadsetReceiver.registered = true;
		}
	}

	public static boolean running = false;

	/**
	 * Mode 0 switches to the audio line and opens the recorder. Mode 1 switches to Bluetooth,
	 * stops the record thread and returns the result of connect without touching the recorder.
	 * Mode 3 only starts FskService and returns true. Any other mode leaves the link unchanged but
	 * still opens the recorder.
	 */
	public boolean startRecording(int mode) {
		stopRequested = false;
		if (mode == 0) {
			// fsk模式
			setDeviceMode(deviceMode_line);
			lastActionTime = System.currentTimeMillis();
		} else if (mode == 1) {
			// 蓝牙模式
			setDeviceMode(deviceMode_bluetooth);
			stopRecordThread();
			BluetoothManager manager = BluetoothManager.getInstance();
			manager.init(context);
			return manager.connect();
		} else if (mode == 3) {
			Intent it = new Intent(context, FskService.class);
			context.startService(it);
			return true;
		}
		boolean isOpenSuccess = openRecorder();
		if (!isOpenSuccess) {
			return false;
		}
		// If a recording thread already flipped the flag, the existing thread keeps running and
		// the call still reports success.
		if (!recordingFlag.compareAndSet(false, true)) {
			log("录音已打开");
		} else {
			recordRunning = true;
			recordThread = new RecordingThread(this);
			recordThread.setPriority(Thread.MAX_PRIORITY);
			recordThread.start();
		}
		return true;
	}

	public boolean hasSettings() {
		SharedPreferences preferences = context.getSharedPreferences(
				"hxfskpara", Context.MODE_PRIVATE);
		// 99999 serves as the "missing" marker, so a saved phoneBit of exactly 99999 would read as
		// no settings.
		return preferences.getInt("phoneBit", 99999) != 99999 ? true : false;
	}

	public void loadSettings() {
		SharedPreferences preferences = context.getSharedPreferences(
				"hxfskpara", Context.MODE_PRIVATE);
		// Each key falls back to the current CommParams value, so a missing key leaves that field
		// unchanged.
		CommParams.pBits = preferences.getInt("phoneBit", CommParams.pBits);
		CommParams.dBits = preferences.getInt("deviceBit", CommParams.dBits);
		CommParams.pqdLimit = preferences.getInt("phoneQDM", CommParams.pqdLimit);
		CommParams.dSpan = preferences.getInt("wmLen", CommParams.dSpan);
		CommParams.dqdLimit = preferences.getInt("posQDM", CommParams.dqdLimit);
		CommParams.gapLimit = preferences
				.getInt("posWMLen", CommParams.gapLimit);
		CommParams.repeatCount = preferences.getInt("LBCnt",
				CommParams.repeatCount);
		CommParams.flagValue = preferences
				.getInt("MaxMinCnt", CommParams.flagValue);
		CommParams.gain = preferences.getFloat("volumn", CommParams.gain);
		CommParams.spareValue = preferences
				.getInt("boxing", CommParams.spareValue);
		CommParams.statusFlag = preferences.getInt("GuDingZero",
				CommParams.statusFlag);
		CommParams.offsetValue = preferences.getInt("ZeroValue",
				CommParams.offsetValue);
		CommParams.modeValue = preferences.getInt("bit0_five_bit1_ten",
				CommParams.modeValue);
	}

	public final int errNoConnection = -8;
	public final int errBusy = -9;

	public static boolean testRunning = false;
	public static boolean pendingSend = false;
	public static boolean sendDone = false;
	public static boolean busy = false;

	/**
	 * On the audio line, frameReady = 1 marks the decoder as waiting, and isIdle returns true only
	 * once it is 0 again. The old decoded payload and the pending command are also cleared so a
	 * stale reply cannot be mistaken for the new one.
	 */
	public void resetState() {
		if (deviceMode == deviceMode_line) {
			posStatus.frameReady = 1;
			posStatus.payload = null;
			pendingCommand = null;
		} else {
			BluetoothManager.getInstance().writable = false;
		}
		sendDone = false;
	}

	public void unregisterHeadsetReceiver() {
		if (headsetReceiver != null) {
			if (HeadsetReceiver.registered) {
				context.getApplicationContext().unregisterReceiver(
						headsetReceiver);
			}
			headsetReceiver = null;
			HeadsetReceiver.registered = false;
		}
	}

	private static final int deviceMode_bluetooth = 1, deviceMode_line = 0;
	/**
	 * Overwritten with CommParams.encodeModeByte() on every audio send.
	 */
	public static byte packetType = 0x02;
	public static byte[] pendingCommand;

	/**
	 * Outgoing Bluetooth sequence number, advanced in buildFrame.
	 */
	static int sequence_out = 0;
	public static int sequence = 0;// 音频发送序列号
	public static boolean enabled = false;
	public static boolean paused = false;
	static int errorCode = 0;// 录音读取的采样数
	public static boolean resendEnabled = true, resendBlocked = false;
	public static DecodeContext levelMeter = new DecodeContext();
	byte[] sendParams;

	public boolean openRecorder() {
		boolean result = true;
		// An already initialised recorder is kept as it is; the buffer sizes are only recomputed
		// when a new one is built.
		if (recorder != null
				&& recorder.getState() == AudioRecord.STATE_INITIALIZED) {
		} else {
			// Uses CommParams.sampleRateAlt, which is separate from the sampleRate that
			// initAudioTrack sets. The buffer is twice the platform minimum.
			recordBufferSize = AudioRecord.getMinBufferSize(
					CommParams.sampleRateAlt,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			recordBufferSize *= 2;
			if (recorder != null)
				recorder.release();
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
					CommParams.sampleRateAlt,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, recordBufferSize);
			recordBuffer = new short[recordBufferSize + HXPos.extraBufferSize];
			int state = recorder.getState();
			// On failure the uninitialised recorder stays in the field and false is returned. The
			// next call sees it as not initialised, releases it and tries again.
			if (state != AudioRecord.STATE_INITIALIZED) {
				String msg = "OpenRecDev error,";
				msg += "state!=AudioRecord.STATE_INITIALIZED";
				log(msg);
				result = false;
			}
		}
		return result;
	}

	/**
	 * Stops and frees both the recorder and the player and sets the timeout back to 120000 ms. Any
	 * exception from the audio calls is swallowed, so release never throws.
	 */
	public void release() {
		try {
			timeoutMillis = 120000;
			if (recorder != null) {
				if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					log("停止录音设备");
					recorder.stop();
				}
				if (recorder != null)
					recorder.release();
				recorder = null;
			}
			if (player != null) {
				if (player.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
					player.stop();
				}
				player.release();
				player = null;
			}
		} catch (Exception e) {
		}
	}

	public void startPlayTone() {
		try {
			if (player == null) {
				initAudioTrack();
			}
			if (player.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
				player.stop();
			}
			byte[] testData = new byte[10];
			for (int i = 0; i < 10; i++) {
				testData[i] = 'U';
			}
			// The encoder is filled with a repeated pattern before play starts. running is set
			// before the writer thread starts, and close and stopRecordThread clear it again.
			fskCodec.writeRepeated(100, 1);
			player.play();
			running = true;
			PlaybackWriterThread pwt = new PlaybackWriterThread(this);
			pwt.start();
		} catch (Exception e) {
		}
	}

	public void stop() {
		// Ends the session first, then unregisters the headset receiver.
		close();
		unregisterHeadsetReceiver();
	}

	public void close() {
		log("close called");
		// close resets the timeout to 10000 ms and sets stopRequested in both modes. On the audio
		// line it clears the loop flags and then blocks in join until the recording thread has
		// exited.
		timeoutMillis = 10000;
		stopRequested = true;
		if (deviceMode == deviceMode_bluetooth) {
			BluetoothManager manager = BluetoothManager.getInstance();
			manager.disconnect();
		} else {
			recordRunning = false;
			running = false;
			log("start close");
			try {
				if (recordThread != null)
					recordThread.join();
			} catch (InterruptedException e1) {
				log("等待录音线程退出错误1");
			}
		}
	}

	public void stopRecordThread() {
		// The thread is told to stop before the join, and running is cleared only after it has
		// exited.
		recordRunning = false;
		try {
			if (recordThread != null)
				recordThread.join();
		} catch (InterruptedException e) {
			log("等待录音线程退出错误2");
		}
		running = false;
	}

	Runnable uiRunnable = new RecordingWatchdog(this);
	Handler uiHandler = new Handler();

	public Iso8583Packet pendingRequest;
	public Iso8583Packet lastRequest;

	public ProgressDialog progressDialog;// 音频通信测试进度条

	public static String lastMessage = "";

	public void showAudioTest() {
		// Builds dialogs from context, so this must run on the UI thread. testRunning is cleared
		// before the adaptation thread starts so the test begins from a known state.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("音频通信测试");
		progressDialog.setMessage("");
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "退出",
				new ConfirmDialogListener(this));
		progressDialog.show();
		testRunning = false;
		new AdaptationThread(this).start();
	}

	public void sendReset() {
		byte[] pCmdSend = new byte[bufferSize];
		pCmdSend[0] = 0;
		// Command code 32.
		pCmdSend[1] = 32;
		sendData(pCmdSend, 2);
	}

	public void sendHandshake() {
		byte[] pCmdSend = new byte[bufferSize];
		pCmdSend[0] = 0;
		// Command code 1, the one for which buildFrame reuses the sequence number.
		pCmdSend[1] = 1;
		sendData(pCmdSend, 2);
	}

	/**
	 * In Bluetooth mode, sends command 0x0e with one zero byte and returns 0. On the audio line it
	 * returns -2 when no headset is attached and -3 while an earlier read is still running, each
	 * with a what-24 notice, and otherwise 0.
	 */
	public int readSerial() {
		int ret = 0;
		if (deviceMode == deviceMode_bluetooth) {
			byte[] pCmdSend = new byte[bufferSize];
			pCmdSend[0] = 0;
			pCmdSend[1] = 0x0e;
			pCmdSend[2] = 0;
			getInstance().sendData(pCmdSend, 3);
		} else {
			timeoutMillis = 30000;
			if (!getInstance().deviceAttached) {
				sendMessage(24, "设备未插入");
				ret = -2;
			} else if (serialReading) {
				String er = "读取序号线程还未退出";
				log(er);
				sendMessage(24, "正在读取KSN");
				ret = -3;
			} else {
				// The read timeout depends on the tuning. For example, dBits 24 with pqdLimit 1600
				// falls to the last branch and gives 5000 ms.
				if (CommParams.dBits <= 12 && CommParams.modeValue == 0
						&& CommParams.pqdLimit <= 1600) {
					readTimeout = 4500;
				} else if (CommParams.pqdLimit > 1600) {
					readTimeout = 6000;
				} else {
					readTimeout = 5000;
				}
				// The profile table is reapplied here on every read. When tuning is known from the
				// table or the config file, SerialReadThread2 runs; otherwise SerialReadThread
				// runs.
				if (applyDeviceProfile()) {
					startSelfTest();
				} else if (CommParams.configExists()) {
					CommParams.loadConfig();
					startSelfTest();
				} else {
					new SerialReadThread(this).start();
				}
			}
		}
		return ret;
	}

	public int sendEndCommand() {
		// Sends command 0x6b and always returns 0.
		getInstance().sendSimpleCommand((byte) 0x6b);
		return 0;
	}

	public int getEncoderState() {
		return fskCodec.getDurationMs();
	}

	public boolean isIdle() {
		// In Bluetooth mode this reports the writable flag, which sendData clears. On the audio
		// line it is true only when the decoder's frameReady is 0, which resetState sets to 1.
		if (deviceMode == deviceMode_bluetooth) {
			return BluetoothManager.getInstance().writable ? true : false;
		} else {
			return posStatus.frameReady == 0 ? true : false;
		}
	}

	public int getDeviceMode() {
		return deviceMode;
	}

	public void showAdjustDialog() {
		// Builds dialogs from context, so this must run on the UI thread. The three buttons hand
		// off to their listener classes with this instance.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("IC刷卡器通信测试");
		builder.setMessage("您的手机将要进行自动通信测试,可能需要1-2分钟时间,请耐心等待。"
				+ "\n请检查:"
				+ "\n1.拔出充电线以避免干扰。"
				+ "\n2.如果您的手机有音效设定，请点击<音效>按钮，关闭类似DTS、环绕立体声、重低音、米音之类的音效设定。"
				+ "\n3.请不要拔下刷卡器。" + "\n请按 <确定>进行自动适配。");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new ResetClickListener(this));
		builder.setNegativeButton("取消", new DismissClickListener(this));
		builder.setNeutralButton("音效", new SoundSettingsClickListener(this));
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Filled by parsePosData, with the tag code shown beside each field. Fields for tags not
	 * present stay null. field55 comes from tag 0x14 or is rebuilt from tag 0x13.
	 */
	public static class PosData {
		public byte[] pan; // 0x16
		public byte[] tradeType; // 0x17
		public byte subCommand;
		public byte resultCode;
		public byte[] pin;// 0x02
		public byte[] amount;// 0x03
		public byte[] cardData2;// 0x04
		public byte[] cardData3;// 0x05
		public byte[] funcKey;// 0x0c
		public byte[] mac;// 0x0d
		public byte[] icReturnData;// 0x10
		public byte[] mac2;// 0x11
		public byte[] tmkRandom;// 0x12
		public byte[] acRetData;// 0x13
		public byte[] ac2RetData;// 0x15
		public byte[] raw;
		public byte[] cardType;// 0x18
		public byte[] pak8583;// 0x19
		public byte[] mac8583;// 0x1a
		public byte[] posParams;// 0x1b
		public byte[] memory;// 0x1c
		public byte[] terminalNo;// 0x0e
		public byte[] merchantNo;// 0x0f
		public byte[] terminalNo2;// 0x1d
		public byte[] merchantNo2;// 0x1e
		public byte[] cardPlainData;// 0x01
		public byte[] random;// 0x07
		public byte[] hardwareNo;// 0x08
		public byte[] psamNo;// 0x09
		public byte[] userInput;// 0x0a
		public byte[] cardExpiry;// 0x0b
		public byte[] field55;
		/**
		 * Tags 0x22 to 0x26 fill missPakNo, bigDataId, bigDataCrc, batteryLeft and userPdNo in
		 * that order.
		 */
		public byte[] missPakNo;
		public byte[] bigDataId;
		public byte[] bigDataCrc;
		public byte[] batteryLeft;
		public byte[] userPdNo;
		public byte[] pbocTag9f1e;// 0x2A
		public byte[] pbocTag9f4e;// 0x2B
		public byte[] aids;// 0x2C
		public byte[] tag5f34;// 0x2D
		/**
		 * Filled from tag 0x31.
		 */
		public byte[] progCrc;
		public byte[] pinRandom;// 0x2E
		public byte[] desData;// 0x2F
		/**
		 * Set only when the result code is 0x16, in which case no tag fields are parsed.
		 */
		public byte[] payload;
	}
}
