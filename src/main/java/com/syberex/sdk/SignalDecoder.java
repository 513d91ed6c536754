/*
 * Decodes a frame carried in audio by timing the gaps between zero crossings. process passes each
 * recorded buffer to decodeSamples, which tracks a DC baseline and watches for a steady run of
 * equal cycles that marks the preamble. It then copies samples into filteredSamples and rawSamples
 * until the signal energy drops or a timeout passes. decodeWithRetries runs decodeFrame,
 * decodeCalibrated or tryDecodeWindow over the capture under several filter, period and offset
 * settings, and decodeFrame turns intervals into bits through processInterval and decodeBit, which
 * check the frame and post it to HXPos.handler. status and several accumulators are static, so all
 * instances share them, and CommParams values steer each pass.
 */
package com.syberex.sdk;

import android.os.Message;

/**
 *  解码器类，用来处理音频数据的解码。这个类是非线程安全类，一个实例只能在一个线程中使用。
 */
public class SignalDecoder {
	
	/**
	 * Incremented once for each frame that decodeFrame or decodeCalibrated completes.
	 */
	public static int             frameCount      = 0;
	public static boolean         debug                 = false;
	public static boolean         verbose               = false;                                                                                  //调试主要模块
	public static boolean         traceBits          = false;
	
	/**
	 * When false, process returns the current status without reading the samples.
	 */
	public boolean                active                      = true;
	
	/**
	 * Step of the bit classifier in processInterval: 100 waits for a fresh interval, 110 holds one
	 * short interval, and 200 holds intervals whose split is still open. Each start bit found sets
	 * it back to 100.
	 */
	int                     stepState = 100;

	public int                    frameReady            = 1;                                                                                      // 1=未成功解码出数据; 0=已成功解码出数据
	public int                    sampleIndex    = 0;                                                                                      // 当前处理到的假设采样点位置

	/**
	 * Decoder phase. In the live stream 0 hunts for the preamble and 2 captures samples; the
	 * decode passes use 5 (learn period), 1 (wait for sync), 3 (check start bit) and 2 (data).
	 * resetDecoder and reset return it to 0.
	 */
	private int 			state = 0;

	/**
	 * A learned cycle of 3 samples gives 300, so isBitPeriod accepts a single span from 241 to
	 * 449.
	 */
	public int                bitPeriod       = 300;   // 比特间隔，单位为采样点的1/100

	/**
	 * Consecutive preamble cycles whose length stays within half of the previous one; more than 30
	 * ends the hunt.
	 */
	private int	            matchCount	= 0;

	private int                     edgeCount= 0;                                                                                      // 波形相邻上下沿间隔的计数
	/**
	 * Sum of the intervals counted by edgeCount; in state 3 it holds the two intervals checked as
	 * the start bit.
	 */
	private int                     edgeIntervalSum = 0;	

	/**
	 * Samples since the last sign change of the live stream; a change after fewer than 4 samples
	 * is treated as noise.
	 */
	private int             	runLength               = 0;

	private int               bit0Interval         = 0; 
	
	/**
	 * Sum of absolute sample values in the current 64-sample block, set to 10 at each block
	 * boundary so the energy ratio never divides by zero.
	 */
	private static int               amplitudeSum   = 1;

	/**
	 * Length in samples of the previous full preamble cycle, compared with the next one.
	 */
	private int               prevInterval          = 0;
	/**
	 * Samples captured since the preamble was found; every decode pass sets it back to 0.
	 */
	private int               sampleCount          = 0;
	int              	totalSamples         = 0;

	/**
	 * Sum of matched preamble cycle lengths in decodeSamples; decodeCalibrated reuses it for the
	 * sum of matched interval pairs.
	 */
	private static int               intervalSum      = 0;

	/**
	 * Length of the latest full cycle, the two runs between three counted sign changes.
	 */
	private int               currentInterval    = 0;
	/**
	 * Run length before the latest sign change, added to the next run to form a cycle.
	 */
	private int               prevRunLength      = 0;

	/**
	 * Mask 63 on sampleIndex: baseline, block extremes and the energy check are refreshed once
	 * every 64 samples.
	 */
	private static int      sampleMask          = 0x000000003F;
	
	public static int slotWidth = 0;
	
	/**
	 * Fewest captured samples a decode pass accepts; the energy-drop check also waits for more
	 * than this many.
	 */
	private static int              minSampleCount             = 2000;

	private static final int        MAX_SAMPLES     = 176400;
	
	/**
	 * Extremes of the current 64-sample block, reset at each block boundary and used for the
	 * baseline midpoint.
	 */
	private static int              maxSample         = -99999;
	private static int              minSample       = 99999;

	public int              lastBaseline      = 0;
	public static int baseline	        = 0;
	/**
	 * Amplitude sum of the block in which the preamble was found, the reference for the
	 * energy-drop check.
	 */
	private static int              energySum         = 0;
	public	static boolean			startFound        = false;

	/**
	 * Bit-0 cycle length in whole samples, set from the preamble by decodeSamples or from matched
	 * pairs by decodeCalibrated; decodeWithRetries tries it as CommParams.dBits.
	 */
	private static int              learnedBit0Interval;

	/**
	 * Extremes of captured samples 2001 to 2999, used by recenterSamples.
	 */
	private static int rangeMin = 99999;
	private static int rangeMax = -99999;
	
	/**
	 * Added in turn and cumulatively in the last retry, so the capture is tried at -2000, +2000
	 * and +4000 from its starting level.
	 */
	private static int[] shiftOffsets = { -2000, 4000, 2000 };

	private static int lastFrameOffset = 0;

	private int        		historyHeadIndex             = 0;

	private static final int HISTORY_SIZE      = 20;
	/**
	 * Ring of the last 20 accepted crossing intervals, shared by the sync search and
	 * processInterval through recentIntervalIndex.
	 */
	private int[] 			intervalHistory             = new int[HISTORY_SIZE];

	/**
	 * Sample index of each interval in intervalHistory, at the same ring slot.
	 */
	private int[] levelHistory            = new int[HISTORY_SIZE];
	private int recentIntervalIndex              = 0;

	private int[] bitPositions            = new int[HISTORY_SIZE];

	int[]   recentSlots              = new int[10];
	int     spare                   = 0;

	/**
	 * Set once a start bit is found; decodeBit stores nothing before that.
	 */
	private boolean dataPhaseStarted        = false;
	/**
	 * Slots since the start bit, slot 0 being the first bit after it.
	 */
	private int	    slotNumber               = 0;
	private int   frameSlotCount   = 0;

	/**
	 * When true, decodeSamples subtracts baseline from each sample in place, so the caller's
	 * buffer is changed.
	 */
	public static boolean	removeBaseline  = true;
	
	/**
	 * Outcome shared by all instances: 0 frame decoded, 1 working, 2 failed or cleared, 3 length,
	 * type or buffer error, 4 checksum error.
	 */
	public static int status           = 0;

	/**
	 * Second copy of each captured sample; recenterSamples and tryDecodeWindow work on it while
	 * filteredSamples feeds the first passes.
	 */
	short[]         rawSamples          = new short[MAX_SAMPLES];

	private DecodeContext context;

	static short[]			sampleHistoryBuffer          = new short[10];
	/**
	 * Smooths one sample for the decode passes; with repeatCount 0 the sample passes through
	 * unchanged.
	 */
	public static short medianFilter(short[] samples, int currentIndex)
	{
		if (CommParams.repeatCount > 0)
		{
			// This sorts the repeatCount samples before currentIndex, excluding it. So
			// currentIndex must be at least repeatCount, and repeatCount at most 10. The buffer
			// is static and shared by all instances.
			System.arraycopy(samples, currentIndex - CommParams.repeatCount, sampleHistoryBuffer, 0, CommParams.repeatCount);
			// Bubble sort of the copied window in ascending order, so the lowest and highest
			// flagValue samples sit at the ends to be skipped.
			for (int i = 0; i < CommParams.repeatCount; i++)
			{
				for (int j = 0; j < CommParams.repeatCount - i - 1; j++)
				{
					if (sampleHistoryBuffer[j] > sampleHistoryBuffer[j + 1])
					{
						short temp = sampleHistoryBuffer[j];
						sampleHistoryBuffer[j] = sampleHistoryBuffer[j + 1];
						sampleHistoryBuffer[j + 1] = temp;
					}
				}
			}
			int temp = 0;
			for (int i = CommParams.flagValue; i < CommParams.repeatCount - CommParams.flagValue; i++)
			{
				temp += sampleHistoryBuffer[i];
			}
			// This divides by the number of summed samples, repeatCount - 2 * flagValue.
			// With window 5 and trim 1 the middle three are averaged.
			return (short) (temp / (CommParams.repeatCount - 2 * CommParams.flagValue));
		}
		else
		{
			return samples[currentIndex];
		}
	}

	/**
	 * Subtracts the midpoint of rangeMin and rangeMax from every sample in place and clamps to
	 * ±32760; with range -500 to 1500 the midpoint 500 is subtracted, so 1500 becomes 1000.
	 */
	private void recenterSamples(short[] buffer)
	{
		int center = (rangeMax + rangeMin) / 2;
		for (int i = 0; i < buffer.length; i++)
		{
			int temp = buffer[i] - center;
			if (temp < -32760)
			{
				buffer[i] = -32760;
			}
			else if (temp > 32760)
			{
				buffer[i] = 32760;
			}
			else
			{
				buffer[i] = (short) temp;
			}
		}
	}

	/**
	 * True when dur, in hundredths of a sample, lies strictly between 0.8 and 1.5 bit periods.
	 */
	private boolean isBitPeriod(int dur)
	{
		return dur > bitPeriod * 0.8 && dur < bitPeriod * 1.5;
	}

	/**
	 * Stores a captured sample in both buffers. Once sampleCount reaches MAX_SAMPLES - 1000,
	 * 175400, it logs, clears the decoder and returns false, and the caller restarts the preamble
	 * hunt.
	 */
	private boolean appendSample(short sample)
	{
		if (sampleCount < MAX_SAMPLES - 1000)
		{
			// Clearing the range at sample 10 drops extremes left by an earlier capture before
			// samples 2001 to 2999 are measured.
			if(sampleCount == 10)
			{
				rangeMax = -99999;
				rangeMin = 99999;
			}
			if (sampleCount > 2000 && sampleCount < 3000)
			{
				 if (sample > rangeMax)
				 {
					 rangeMax = sample;
				 }
				 if (sample < rangeMin)
				 {
					 rangeMin = sample;
				 }
			}
			filteredSamples[sampleCount] = rawSamples[sampleCount] = sample;
			sampleCount++;
			totalSamples++;
			return true;
		}
		else
		{
			HXPos.log("decode sample buf overflow");
			resetDecoder();
			return false;
		}
	}

	/**
	 * Reads the interval distance slots before index in the 20-slot ring; adding HISTORY_SIZE
	 * keeps the index non-negative, so index 0 at distance 2 reads slot 18.
	 */
	private int intervalAt(int index, int distance)
	{
		return intervalHistory[(index - distance + HISTORY_SIZE) % HISTORY_SIZE];
	}

	/**
	 * Classifies one crossing interval and hands bits to decodeBit. A bit 0 is one interval near
	 * bitPeriod; a bit 1 is two intervals that together make about one period. Callers read status
	 * rather than the return value, which is only 2 or 1.
	 */
	private int processInterval(int interval, int position)
	{

		// A zero interval clears the decoder and sets status 2, which makes the calling pass give
		// up.
		if (interval == 0)
		{
			resetDecoder();
			status = 2;
			return status;
		}

		status = 1;

		// The slot advances only at the end, so the cases below can read the intervals before this
		// one.
		intervalHistory[recentIntervalIndex] = interval;
		levelHistory[recentIntervalIndex] = position;

		switch (stepState)
		{
			case 100:
			{
				// With bitPeriod 300 an interval of 241 to 449 is a bit 0 on its own; anything
				// else is held as the possible first half of a bit 1.
				if (isBitPeriod(interval))
				{
					decodeBit(0, recentIntervalIndex);
				}
				else
				{
					stepState = 110;
				}
				break;

			}
			case 110:
			{
				int prevInterval = intervalAt(recentIntervalIndex, 1);
				// The held interval is at least 1.4 times the new one, over half a period, and the
				// pair spans at least 1.2 periods: the held one was a bit 0, and the new one is
				// held in its place while the step stays 110.
				if (prevInterval * 10 / interval >= 14 && prevInterval > bitPeriod / 2 && (prevInterval + interval) * 10 / bitPeriod >= 12)
				{
					decodeBit(0, (recentIntervalIndex - 1 + HISTORY_SIZE) % HISTORY_SIZE);
				}
				else
				{
					if (interval * 10 / prevInterval < 15 || (prevInterval + interval) * 100 / bitPeriod < 126)
					{
						// Pair length in percent of bitPeriod. With bitPeriod 300 and intervals
						// 150 and 150 it is 100, which reaches the last branch and gives a bit 1;
						// a pair between 170 and 220 percent gives two bits 0.
						int ratio = (prevInterval + interval) * 100 / bitPeriod;
						if (ratio > 170 && ratio < 220)
						{
							decodeBit(0, (recentIntervalIndex - 1 + HISTORY_SIZE) % HISTORY_SIZE);
							decodeBit(0, recentIntervalIndex);
							stepState = 100;
						}
						else if (ratio > 120 && prevInterval > bitPeriod * 0.7)
						{
							// A pair over 120 percent with a long first interval stays open until
							// the next interval settles it in case 200.
							stepState = 200;
						}
						else
						{
							decodeBit(1, recentIntervalIndex);
							stepState = 100;
						}
					}
					else
					{
						if(verbose)
						{
							HXPos.log("修正1");
						}
						
						// Here the new interval is at least 1.5 times the held one and the pair
						// spans at least 126 percent; a new interval over one period with a held
						// one over half a period gives two bits 0, otherwise only the new interval
						// becomes a bit 0.
						if (interval > bitPeriod && prevInterval > bitPeriod / 2)
						{
							decodeBit(0, (recentIntervalIndex - 1 + HISTORY_SIZE) % HISTORY_SIZE);
							decodeBit(0, recentIntervalIndex);
							stepState = 100;
						}
						else
						{
							stepState = 100;
							decodeBit(0, recentIntervalIndex);
						}

					}
				}
				break;
			}
			case 200:
			{
				int prevInterval = intervalAt(recentIntervalIndex, 1);
				int ratio = (prevInterval + interval) * 100 / bitPeriod;

				// If the last two intervals span at least 130 percent and the newest is at least
				// 63 percent of a period, all three held intervals are bits 0; otherwise the
				// oldest is a bit 0 and the last two form a bit 1.
				if (ratio >= 130 && interval * 100 / bitPeriod >= 63)
				{
					decodeBit(0, (recentIntervalIndex - 2 + HISTORY_SIZE) % HISTORY_SIZE);
					decodeBit(0, (recentIntervalIndex - 1 + HISTORY_SIZE) % HISTORY_SIZE);
					decodeBit(0, recentIntervalIndex);
				}
				else
				{
					decodeBit(0, (recentIntervalIndex - 2 + HISTORY_SIZE) % HISTORY_SIZE);
					decodeBit(1, recentIntervalIndex);
				}
				stepState = 100;
				break;
			}
		}

		recentIntervalIndex = (recentIntervalIndex + 1) % HISTORY_SIZE;

		return status == 2 ? 2 : 1;
	}

	// 过零点位置（以采样点的1/100为单位），按相邻两点的幅值插值
	private int measureGap(short[] samples, int index, int multiplier)
	{
		// With leftAmp 300 and rightAmp 100 the crossing lies 30000 / 401 = 74 hundredths past
		// sample index - 1, so index 10 gives 974; lastPcmVal stands in for the left sample at
		// index 0.
		int leftAmp = index == 0 ? lastPcmVal : Math.abs(samples[index - 1]);
		int rightAmp = Math.abs(samples[index]);
		// Two near-zero amplitudes give no usable slope, so the midpoint, 50 hundredths, is used.
		if (leftAmp + rightAmp < 2)
		{
			return (multiplier - 1) * 100 + 50;
		}
		else
		{
			return (leftAmp * 100) / (leftAmp + rightAmp + 1) + (multiplier - 1) * 100;
		}
	}

	/**
	 * Clears the sync and preamble counters and returns to state 0, leaving sampleCount, status
	 * and the frame bytes as they are.
	 */
	private void resetDecoder()
	{
		state = 0;
		matchCount = 0;
		edgeCount = edgeIntervalSum = 0;
		bit0Interval = 0;
	}

	/**
	 * Saves the capture through ErrorPcmSaver only in debug mode and only after a status 3 error.
	 */
	private void startErrorDump()
	{
		if (debug && status == 3)
		{
			ErrorPcmSaver saver = new ErrorPcmSaver(this);
			saver.start();
		}
	}

	private int pcmBufIndex = 0;
	private short[] filteredSamples = new short[MAX_SAMPLES];

	/**
	 * decodeBit accepts a frame only when this XOR over both length bytes and all data bytes is
	 * zero.
	 */
	int xorChecksum(byte[] data, int offset, int length)
	{
		int sum = 0;
		for (int i = offset; i < offset + length; i++)
		{
			sum ^= data[i];
		}
		return sum;
	}

	/**
	 * Takes each buffer the recording thread reads; a frame found in it goes to HXPos.handler.
	 */
	public int process(short[] buffer, int offset, int count)
	{
		if (!active)
		{
			return status;
		}
		return decodeSamples(buffer, offset, count);
	}

	/**
	 * Runs once per sample: tracks block extremes and energy, updates the baseline every 64
	 * samples while hunting, removes the baseline, captures samples in state 2 and times sign
	 * changes to find the preamble. A capture is decoded when energy drops or 154350 samples pass.
	 * Returns the shared status.
	 */
	public int decodeSamples(short[] buffer, int offset, int count)
	{
		for (int i = offset; i < offset + count; i++)
		{
			HXPos.levelMeter.update(buffer[i]);
			
			if (buffer[i] > maxSample)
			{
				maxSample = buffer[i];
			}
			if (buffer[i] < minSample) 
			{
				minSample = buffer[i];
			}
			amplitudeSum += Math.abs(buffer[i]);

			if ((sampleIndex & sampleMask) == 0)
			{
				if (state == 0)
				{
					if(CommParams.statusFlag == 0)
					{
						// Moves the baseline half way toward the block midpoint: lastBaseline 100
						// with min -900 and max 1300 gives (100 + 200) / 2 = 150. A nonzero
						// statusFlag fixes it at offsetValue instead.
						baseline = (lastBaseline + ((minSample + maxSample) >> 1)) >> 1;
					}
					else
					{
						baseline = CommParams.offsetValue;
					}		
					lastBaseline = baseline;
				}
				maxSample = -99999;
				minSample = 99999;

				if (state == 2)
				{
					// Integer ratio of the preamble block's energy to this block's; it exceeds 3
					// once this block has fallen to about a quarter or less, so 100000 over 24000
					// gives 4 and ends the capture.
					int energyRatio = amplitudeSum > 0 ? (energySum / amplitudeSum) : 100;
					if (energyRatio > 3 && sampleCount > minSampleCount)
					{
						if (debug)
						{
							HXPos.log("能量下降解码:" + sampleIndex);
						}
						
						boolean success = decodeWithRetries(filteredSamples, 0, sampleCount);
						if(!success)
						{
							startErrorDump();
							reset();
						}
						else
						{
							reset();
						}					
					}
				}
			}

			if (removeBaseline)
			{
				// Clamps because the difference of two shorts can leave the short range.
				int remaining = buffer[i] - baseline;
				if (remaining < -32767)
				{
					buffer[i] = -32767;
				}
				else if (remaining > 32767)
				{
					buffer[i] = 32767;
				}
				else
				{
					buffer[i] = (short) remaining;
				}
			}

			if (state == 2)
			{
				// On buffer overflow the capture is dropped and the hunt restarts.
				if (!appendSample(buffer[i]))
				{
					sampleCount = 0;
					reset();
				}

				// 44.1 * 3500 = 154350 samples, the 3.5 second limit named in the log.
				if (sampleCount > 44.1 * 3500)
				{
					HXPos.log("3.5秒超时解码");
					boolean success = decodeWithRetries(filteredSamples, 0, sampleCount);
					if(!success)
					{
						startErrorDump();
						reset();
					}
					else
					{
						reset();
					}
				}
				pcmBufIndex++;
				
			}
				
			runLength++;
			// Shorts are sign-extended, so the XOR has every bit from 15 up set exactly when the
			// two samples differ in sign, and shifting by 15 then gives -1.
			int xorResult = buffer[i] ^ lastPcmVal;
			if ((xorResult >> 15) == -1)
			{
				// Runs shorter than 4 samples are dropped as noise: the sign change is not
				// counted.
				if (runLength < 4)
				{
					runLength = 0;
				}
				else
				{					
					transitionCount++;

					// Every second counted sign change closes a full cycle made of this run and
					// the previous one.
					if (state == 0 && (transitionCount & 1) == 0)
					{
						currentInterval = runLength + prevRunLength;
						// A cycle matches when it differs from the last by less than half its own
						// length: 6 after 5 matches, 10 after 5 does not.
						if (Math.abs(currentInterval - prevInterval) < (currentInterval >> 1))
						{
							matchCount++;
							intervalSum += currentInterval;
						}
						else
						{
							matchCount = 0;
							intervalSum = 0;
						}

						if (matchCount > 30)
						{
							// intervalSum divided by 30, truncated to whole samples, becomes the
							// bit-0 length, and bitPeriod gets it in hundredths; the hunt then
							// switches to capture.
							bit0Interval = intervalSum / 30;
							learnedBit0Interval = bit0Interval;
							bitPeriod = bit0Interval * 100;
							state = 2;
							energySum = amplitudeSum;
							sampleCount = 0;
							startFound = true;
							// A preamble whose block energy is below 63 * 1300 = 81900 is taken as
							// too weak and the hunt restarts.
							if (energySum < (sampleMask * 1300))
							{
								reset();
							}
							else
							{
								if (debug)
								{
									System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@发现开始@@@@@@@@@@@@@@@@@@@@@@@@@:" + sampleIndex);
									HXPos.log("zero=" + baseline + ",max=" + maxSample + ",min=" + minSample);
									HXPos.log("bit0=" + bit0Interval);
									if(sampleIndex == 164672)
									{
										HXPos.log("stop");
									}
								}
							}
						}
						prevInterval = currentInterval;
					}
					prevRunLength = runLength;
				}
				runLength = 0;
			}

			if ((sampleIndex & sampleMask) == 0)
			{
				// The block sum restarts only after the checks above, so each check sees the 64
				// samples since the last boundary.
				amplitudeSum = 10;
			}
			sampleIndex++;
			lastPcmVal = buffer[i];
		}
		return status;
	}

	private int transitionCount = 0;
	private int postSyncCount                = 0;
	private short lastPcmVal              = 0;

	byte[] payload                  = null;
	
	/**
	 * Hex text of bitCount / 8 - 3 bytes from frameBuffer[2]; a 22-byte frame gives 19 bytes, and
	 * a frame under 3 bytes gives an empty string.
	 */
	public String payloadText()
	{
		int len = (bitCount / 8) - 3;
		if(len < 0)
		{
			return "";
		}
		byte[] subData = new byte[len];
		System.arraycopy(frameBuffer, 2, subData, 0, len);
		return Util.toHexString(subData, 0, len);
	}

	/**
	 * Copies bitCount / 8 - 10 bytes from frameBuffer[4] into a new array, 12 bytes for a 22-byte
	 * frame. A frame under 10 bytes returns the previous array, null before any copy.
	 */
	public byte[] getPayload()
	{
		int len = (bitCount / 8) - 3 - 7;
		if(len < 0)
		{
			return payload;
		}
		payload = new byte[len];
		System.arraycopy(frameBuffer, 2 + 2, payload, 0, len);
		return payload;
	}
	
	public int getPayloadLength()
	{
		return   (bitCount / 8) - 3 - 7;	
	}

	/**
	 * decodeBit stops before 600 bytes and rejects lengths of 597 or more, so the two length bytes
	 * plus data fit.
	 */
	private static final int        BUFFER_SIZE        = 600;
	
	public byte[]           frameBuffer                    = new byte[BUFFER_SIZE];                                                                         // 当次解码的结果
	/**
	 * Data bits stored so far, not counting slot 0 or the skipped ninth slots.
	 */
	public int              bitCount               = 0;
	
	/**
	 * Byte count from the first two frame bytes; the frame ends after dataLength * 8 + 16 bits.
	 */
	private int     dataLength                  = 0;
	
	/**
	 * Working copy each decode pass scans, filtered when repeatCount is positive.
	 */
	private short[] diffSamples   = new short[MAX_SAMPLES];

	/**
	 * Tries one capture under several settings and stops at the first success: current settings,
	 * no filter, the learned bit-0 length, rawSamples recentered with filter window 5, three level
	 * shifts, then tryDecodeWindow when modeValue is 1. The recenter and shift passes change the
	 * sample arrays in place.
	 */
	public boolean decodeWithRetries(short[] audioData, int startOffset, int sampleLength)
	{
		HXPos.ready = false;
		int origBitPeriod = CommParams.dBits;

		boolean ok = decodeFrame(audioData, startOffset, sampleLength);
		
		int reg907 = origBitPeriod;
		if(!ok)
		{
			CommParams.repeatCount = 0;
			ok = decodeFrame(audioData, startOffset, sampleLength);
			if(!ok)
			{
				// The bit-0 length learned from the preamble or by decodeCalibrated; dBits is put
				// back right after this pass.
				CommParams.dBits = learnedBit0Interval;
				
				ok = decodeFrame(audioData, startOffset, sampleLength);
				
				CommParams.dBits = origBitPeriod;
				if(!ok)
				{
					CommParams.repeatCount = 5;
					// rawSamples has not been shifted yet, so it is centered on the range of
					// samples 2001 to 2999 and filtered with window 5.
					recenterSamples(rawSamples);
					ok = decodeFrame(rawSamples, startOffset, sampleLength);
					if(ok)
					{
						HXPos.showMessage("矫正X轴");
					}					
					else
					{
						CommParams.repeatCount = 0;
						CommParams.dBits = learnedBit0Interval;
						// Each pass shifts the whole array, not only the capture, and clamps at
						// ±32760.
						for (int passIndex = 0; passIndex < shiftOffsets.length; passIndex++)
						{
							for (int i = 0; i < audioData.length; i++)
							{
								int remaining = audioData[i] + shiftOffsets[passIndex];
								if (remaining < -32760)
								{
									audioData[i] = -32760;
								}
								else if (remaining > 32760)
								{
									audioData[i] = 32760;
								}
								else
								{
									audioData[i] = (short) remaining;
								}
							}
							ok = decodeFrame(audioData, startOffset, sampleLength);
							if(ok)
							{
								HXPos.showMessage("上下移动" + passIndex);
								break;
							}
						}
					}				
				}
				else
				{
					HXPos.showMessage("用前导码的bit0间隔");
				}
			}
		}
		// dBits is restored on every path, but repeatCount always ends at 5 below, not at
		// its value on entry.
		CommParams.dBits = reg907;
		
		if(ok == false)
		{	
			ok =  CommParams.modeValue == 1 ? tryDecodeWindow(rawSamples, startOffset, sampleLength) : false; 
		}
		
		CommParams.repeatCount = 5;
		
		// HXPos.ready shows that a sync run or a valid type field was seen, so only then is a
		// resend request, command 0x6A, sent; resendEnabled is cleared after it.
		if(!ok && HXPos.ready && (HXPos.resendEnabled) && !HXPos.resendBlocked)
		{
			HXPos.showMessage("请求重发");
			HXPos.getInstance().sendSimpleCommand((byte)0x6A);
			HXPos.resendEnabled = false;
		}
		
		return ok;
	}

	/**
	 * Times sign changes over the unfiltered capture, with no minimum interval, and gives each
	 * interval and its position in whole samples to a PulseDecoder at the CommParams.dBits period;
	 * its decode result decides success. A false addSample is only logged.
	 */
	public boolean tryDecodeWindow(short[] audioData, int startOffset, int sampleLength)
	{
		if(!(sampleLength < minSampleCount))
		{
			status = 2;
			dataPhaseStarted = false;
			bitPeriod = CommParams.dBits * 100;
			PulseDecoder pd = new PulseDecoder();
			pd.setBitPeriod(bitPeriod);
		
			int edgeIntervalSum_lasttime = 0;
			for (int i = startOffset + 1; i < startOffset + sampleLength - 1; i++)
			{
				diffSamples[i] = audioData[i];
	
				short leftAmp = i == 0 ? 0 : audioData[i - 1];
				short rightAmp = audioData[i];
				if(rightAmp == 0)
				{
					rightAmp = 5;   //防止相乘后值为零不产生上升沿或下降沿
				}
				if(leftAmp == 0)
				{
					leftAmp = 5;
				}				
				
				if (rightAmp*leftAmp < 0)
				{
					int edgeIntervalSum_curtime =  measureGap(diffSamples, i, i);
					
					if (edgeIntervalSum_lasttime != 0)
					{						    
						if(!pd.addSample(edgeIntervalSum_curtime - edgeIntervalSum_lasttime,   (edgeIntervalSum_curtime) / 100))
						{
							System.out.println("添加间隔溢出");
						}
						recentIntervalIndex = (recentIntervalIndex + 1) % HISTORY_SIZE;
					}
					edgeIntervalSum_lasttime = edgeIntervalSum_curtime;
				}
	
			}
			if(pd.decode())
			{
				status = 0;
				sampleCount = 0;
				resetDecoder();
				return true;
			}
			sampleCount = 0;
			resetDecoder();
			return false;
		}
		HXPos.log("data len short than 800");
		return false;
	}
	
	/**
	 * Scans a capture for the sync run, checks the start bit, then decodes data bits until a frame
	 * completes or fails. A failed start-bit check hands the rest of the capture to
	 * decodeCalibrated.
	 */
	public boolean decodeFrame(short[] audioData, int startOffset, int sampleLength)
	{
		if(sampleLength < minSampleCount)
		{
			HXPos.log("data len short than 800");
			return false;
		}
	
		int nearBitPeriodCount = 0;
		edgeIntervalSum = 0;
		edgeCount = 0;
		int edgeIntervalSum_lasttime = 0;

		state = 1;
		status = 2;
		
		dataPhaseStarted = false;
		int sync_detect_count = 0;
		bitPeriod = CommParams.dBits * 100;
		// A sync interval counts as on-period within 20 percent: 60 hundredths for bitPeriod 300.
		int max_err = (int) (bitPeriod * 0.2);
		
		for (int i = startOffset + 1; i < startOffset + sampleLength - 1; i++)
		{
			short leftSignDirect, rightSignDirect;	
			if (CommParams.repeatCount > 0)
			{
				// Filtering starts once repeatCount earlier samples exist.
				if (i > CommParams.repeatCount)
				{
					diffSamples[i] = medianFilter(audioData, i);
				}
				
				leftSignDirect = i == 0 ? 0 : diffSamples[i - 1];
				rightSignDirect = diffSamples[i];
			}
			else
			{
				diffSamples[i] = audioData[i];
				leftSignDirect = i == 0 ? 0 : audioData[i - 1];
				rightSignDirect = audioData[i];
			}
			
			// A zero sample counts as positive 5, so a sample landing on zero still gives one sign
			// change rather than none.
			if(leftSignDirect == 0)
			{
				leftSignDirect = 5;
			}				
			if(rightSignDirect == 0)
			{
				rightSignDirect = 5;
			}
			if (rightSignDirect*leftSignDirect < 0)
			{
				// Passing i as multiplier measures each crossing in hundredths from the start of
				// the array, so differences are intervals in hundredths.
				int edgeIntervalSum_curtime = measureGap(diffSamples, i, i);
				
				if (edgeIntervalSum_lasttime != 0)
				{						    
					int interval = edgeIntervalSum_curtime - edgeIntervalSum_lasttime; 
					    	
			    	// Intervals under 2.2 samples are ignored, but the crossing still becomes the
			    	// reference for the next interval.
			    	if(interval < 220)
			    	{
			    		if(verbose)
			    		{
			    			HXPos.log("-------------------->忽略间隔"+interval);
			    		}
			    	}
			    	else
			    	{
					edgeCount++;
					edgeIntervalSum += interval;
					
					if(traceBits)
					{
						HXPos.log(interval + "," + i);
					}					
					 
					if(state == 1)
					{
						intervalHistory[recentIntervalIndex] = interval;
						int prevEdgeIntervalSum_curtime = intervalAt(recentIntervalIndex, 1);
						int prev2EdgeIntervalSum_lasttime = intervalAt(recentIntervalIndex, 2);
						
						// Two successive intervals summing to about one period; more than 400 such
						// pairs set HXPos.ready, which later allows a resend request.
						if (isBitPeriod(prevEdgeIntervalSum_curtime + prev2EdgeIntervalSum_lasttime))
						{
							sync_detect_count++;

						}

						if (sync_detect_count > 400)
						{
							HXPos.ready = true;
						}
						
						// Counts intervals near bitPeriod; one off interval between two near ones
						// holds the count rather than clearing it. Eight move on to the start-bit
						// check.
						if (Math.abs(prevEdgeIntervalSum_curtime - bitPeriod) < max_err)
						{
							nearBitPeriodCount++;
						}
				    	else if(Math.abs(interval - bitPeriod) < max_err && Math.abs(prev2EdgeIntervalSum_lasttime - bitPeriod) < max_err)
					    {	
				    		
				    	}				    		
				    	else
						{
								nearBitPeriodCount = 0;
						}

						if (nearBitPeriodCount == 8)
						{
							state = 3;
							edgeCount = 1;
							edgeIntervalSum = interval;	
						}
						
						recentIntervalIndex = (recentIntervalIndex + 1) % HISTORY_SIZE;
					}
					else if (state == 3)
					{
						// The interval that completed the count plus the next one must lie within
						// 19 percent of bitPeriod; then data decoding starts at slot 0.
						if (edgeCount == 2)
						{
							if (Math.abs(edgeIntervalSum - bitPeriod) < bitPeriod*0.19)
							{
								if (debug)
								{
									HXPos.log("=======发现数据开始位" + i);
								}
								stepState = 100;
								state = 2;
								dataPhaseStarted = true;
								bitCount = 0;
								slotNumber = 0;
							}
							else
							{
								if (debug)
								{
									HXPos.log("未发现数据开始位" + i);
								}
								return decodeCalibrated(audioData, i, sampleLength - i - startOffset);
							}
						}					
					}
					else if (state == 2)
					{
						// Only statuses 0, 2 and 3 end the scan here; any other status lets it
						// continue.
						processInterval(interval, i);
						if (status == 0)
						{

							if (debug && sampleIndex == 593839)
							{
								HXPos.log("stop");
							}
							frameCount++;

							sampleCount = 0;									
							return true;
						}

						else if (status == 2 || status == 3)
						{
							sampleCount = 0;
							resetDecoder();
							return false;
						}
					
					}	
			    	}
				}
				edgeIntervalSum_lasttime = edgeIntervalSum_curtime ;	
			}
		
		}
		
		sampleCount = 0;
		resetDecoder();	
		return false;
	}

	
	/**
	 * Puts one decoded bit into the frame. Slot 0 must be 0; after it every 9 slots hold 8 data
	 * bits, stored least significant first, and a ninth that is skipped. Length is read after 16
	 * bits, the type after 40, and the check and delivery happen once all dataLength + 2 bytes are
	 * in.
	 */
	private int decodeBit(int bit, int posIndex)
	{
		bitPositions[historyHeadIndex] = levelHistory[posIndex];
		historyHeadIndex = (historyHeadIndex + 1) % HISTORY_SIZE;
		
		status = 1;

		if(traceBits)
		{
			System.out.println("--------------->BIT:" + bit);
		}

		// Sets status 3 before frameBuffer would be indexed past its 600 bytes.
		if (bitCount / 8 >= BUFFER_SIZE)
		{
			HXPos.logToUi("voc", "rdatapos 溢出" + bitCount);
			status = 3;
			return 2;
		}

		if (dataPhaseStarted)
		{

			if ((slotNumber == 0))
			{
				if (bit != 0)
				{
					if (debug)
					{
						HXPos.log("奇偶校验错误");
					}
					return 2;
				}
				else
				{
					slotNumber++;
					return 1;
				}
			}

			frameSlotCount += bit;

			// 每9个时隙为一个字节：8个数据位加1个校验位
			int slotRemainder = ((slotNumber - 1) % 9);
			slotNumber++;

			if ((slotRemainder == 8))
			{
				frameSlotCount = 0;
				return 1;
			}

			if ((slotRemainder < 0) || (slotRemainder > 7))
			{
				return 1;
			}

			if (bit == 1)
			{
				frameBuffer[bitCount / 8] |= 1 << (bitCount % 8);
			}
			else
			{
				frameBuffer[bitCount / 8] &= ~(1 << (bitCount % 8));
			}
			bitCount++;

			// Both branches drop the top bit of byte 0, so the length is 15 bits, high byte first:
			// bytes 0x80 0x14 give 20.
			if (bitCount == 16)
			{
				if ((frameBuffer[0] & 0x80) != 0)
				{
					dataLength = ((frameBuffer[0] & 0x7F) * 256 + Util.toUnsigned(frameBuffer[1]));
				}
				else
				{
					dataLength = (Util.toUnsigned(frameBuffer[0]) * 256 + Util.toUnsigned(frameBuffer[1]));
				}
				if (verbose)
				{
					HXPos.log("数据长度:" + dataLength);
				}
				HXPos.showMessage("数据长度:" + dataLength);
				if (dataLength >= 597)
				{
					if (debug)
					{
						HXPos.log("长度错误:" + dataLength);
					}
					HXPos.logToUi("voc", "vocdata len error" + dataLength);
					status = 3;// 越界保护
					return 2;
				}
			}

			if ((bitCount == 40))
			{
				// At 40 bits five bytes are in; byte 2 must be 'D' and byte 3, the command type,
				// 'D' or 'T'.
				if (frameBuffer[2] != 'D' || (frameBuffer[3] != 'D' && frameBuffer[3] != 'T'))
				{
					HXPos.logToUi("voc", "vocdata type error");
					HXPos.showMessage("数据类型不是D错误");
					status = 3;
					return 2;
				}
				else
				{
					HXPos.ready = true;
				}
			}

			if (bitCount % 8 == 0)
			{
				if (verbose)
				{
					int i = bitCount / 8 - 1;
					HXPos.log(String.format("%d==>%x", bitCount, frameBuffer[i]));
				}

			}
			// With dataLength 20 the frame ends at 176 bits, 22 bytes, and all 22 must XOR to
			// zero; bitCount of at least 40 means dataLength must be at least 3.
			if (bitCount == dataLength * 8 + 16)
			{
				if (xorChecksum(frameBuffer, 0, dataLength + 2) == 0 && dataLength > 0 && bitCount >= 40)
				{
					if ( debug )
					{
						HXPos.log("recv:" + payloadText());
					}				
					
					if(getCommandType() == 'D')
					{
						if (dataLength >= 5)
						{
						// In 'D' frames logLevel is two bytes, low first, at dataLength - 5, and a
						// 32-bit sequence number, high first, runs from dataLength - 3 to
						// dataLength.
						HXPos.logLevel = Util.toUnsigned(frameBuffer[dataLength - 3 - 2]) + Util.toUnsigned(frameBuffer[dataLength - 3 - 1]) * 256;
						HXPos.logToUi("voc", "命令序号:" + (Util.toUnsigned(frameBuffer[dataLength - 3]) * 256 * 256 * 256
								+ Util.toUnsigned(frameBuffer[dataLength - 2]) * 256 * 256 + Util.toUnsigned(frameBuffer[dataLength - 1]) * 256 + Util.toUnsigned(frameBuffer[dataLength])));
						}
						
						if(dataLength > 5 && frameBuffer[5] == 0x0E)
						{
							HXPos.pendingSend = true;
						}
						
						if(frameBuffer[5] == 0x03 && frameBuffer[6] == 0x01)
						{
							HXPos.busy = true;
						}
						else if(frameBuffer[5] == 0x03 && frameBuffer[6] == 0x00)
						{
							CommParams.saveConfig();
						}					
						
						// The handler gets the payload length in arg2 and the payload in obj;
						// pendingCommand gets the result of a second getPayload call.
						Message msg = new Message(); 
						msg.arg2 = getPayloadLength();
						 msg.what = 0;
						 msg.obj = this.getPayload();
						
						HXPos.handler.sendMessage(msg);
						HXPos.pendingCommand = this.getPayload();
						frameReady = 0;
					}
					else if (getCommandType() == 'T')
					{
					
						Message msg = new Message(); 
						msg.arg2 = getPayloadLength();
						 msg.what = 0;
						 msg.obj = this.getPayload(); 
						
						HXPos.handler.sendMessage(msg);
						frameReady = 0;
					}
										
					status = 0;
		
					return 0;
				}
				else
				{
					HXPos.showMessage("CRC ERROR");
					
					if(debug)
					{
						HXPos.log("CRC错误:" + sampleIndex);
					}

					// On a checksum failure message 12 goes to the handler and status 4 is set.
					HXPos.getInstance();
					HXPos.handler.sendEmptyMessage(12);
					status = 4;
					return 2;
				}
			}
		}
		return 1;
	}
	
	
	/**
	 * Byte 3 of the frame, checked against 'D' and 'T'.
	 */
	public byte getCommandType ()
	{
		return  frameBuffer[3];
	}

	/**
	 * Same scan as decodeFrame with a first phase, state 5, that averages interval pairs near
	 * bitPeriod into learnedBit0Interval before looking for sync. A failed start-bit check here
	 * returns false instead of trying again.
	 */
	public boolean decodeCalibrated(short[] audioData, int startOffset, int sampleLength)
	{
			
		if(!(sampleLength < minSampleCount))
		{
		int nearBitPeriodCount = 0;
		int edgeIntervalSum_lasttime = 0;
		int syncZeroBitCount            = 0;

		edgeCount = edgeIntervalSum = 0;
		state = 5;

		status = 2;
		intervalSum = 0;
		
		dataPhaseStarted = false;
		bitPeriod = CommParams.dBits * 100;
		int max_err = (int) (bitPeriod * 0.2);
		
		for (int i = startOffset + 1; i < startOffset + sampleLength - 1; i++)
		{
			short leftSignDirect, rightSignDirect;	
			if (CommParams.repeatCount > 0)
			{
				if (i > CommParams.repeatCount)
				{
					diffSamples[i] = medianFilter(audioData, i);
				}
				
				leftSignDirect = i == 0 ? 0 : diffSamples[i - 1];
				rightSignDirect = diffSamples[i];
			}
			else
			{
				diffSamples[i] = audioData[i];
				leftSignDirect = i == 0 ? 0 : audioData[i - 1];
				rightSignDirect = audioData[i];
			}
			
			if(leftSignDirect == 0)
			{
				leftSignDirect = 5;
			}				
			if(rightSignDirect == 0)
			{
				rightSignDirect = 5;
			}
			if (rightSignDirect*leftSignDirect < 0)
			{
				int edgeIntervalSum_curtime =  measureGap(diffSamples, i, i);
				
				if (edgeIntervalSum_lasttime != 0)
				{						    
					int interval = edgeIntervalSum_curtime - edgeIntervalSum_lasttime; 
					    	
			    	if(interval < 220)
			    	{
			    		if(verbose)
			    		{
			    			HXPos.log("-------------------->忽略间隔"+interval);
			    		}
			    	}
			    	else
			    	{
					edgeCount++;
					edgeIntervalSum += interval;
					
					if(traceBits)
					{
						HXPos.log(interval + "," + i);
					}

					if (state == 5)
					{
						intervalHistory[recentIntervalIndex] = interval;
						int prevEdgeIntervalSum_curtime = intervalAt(recentIntervalIndex, 1);
						
						// Pairs are tested only at crossings on even sample indices; a pair off by
						// 20 percent or more clears both count and sum.
						if((i%2) == 0)
						{
							if (Math.abs(interval + prevEdgeIntervalSum_curtime - bitPeriod) < max_err)
							{
								intervalSum  = prevEdgeIntervalSum_curtime + interval + intervalSum;
								syncZeroBitCount++;
							}
							else
							{
								syncZeroBitCount = 0;
								intervalSum = 0;
							}
						}

						// After more than dqdLimit/4 matching pairs, the mean pair length
						// becomes learnedBit0Interval, truncated to whole samples. A sum of 3150
						// over 10 pairs gives 3.
						if (syncZeroBitCount > CommParams.dqdLimit / 4)
						{
							learnedBit0Interval = intervalSum / syncZeroBitCount / 100;
							state = 1;
						}
						
						recentIntervalIndex = (recentIntervalIndex + 1) % HISTORY_SIZE;
					}					
					else if (state == 1)
					{
						intervalHistory[recentIntervalIndex] = interval;
						int prevEdgeIntervalSum_curtime = intervalAt(recentIntervalIndex, 1);
						int prev2EdgeIntervalSum_lasttime = intervalAt(recentIntervalIndex, 2);
						
						if (Math.abs(prevEdgeIntervalSum_curtime - bitPeriod) < max_err)
						{
							nearBitPeriodCount++;
						}
				    	else if(Math.abs(interval - bitPeriod) < max_err && Math.abs(prev2EdgeIntervalSum_lasttime - bitPeriod) < max_err)
					    {	
				    		
				    	}				    		
				    	else
						{
							nearBitPeriodCount = 0;
						}

						if (nearBitPeriodCount == 8)
						{
							state = 3;

							edgeCount = 1;
							edgeIntervalSum = interval;						
							
						}
						
						recentIntervalIndex = (recentIntervalIndex + 1) % HISTORY_SIZE;
					}
					
					else if (state == 3)
					{
						if (edgeCount == 2)
						{
							if (Math.abs(edgeIntervalSum - bitPeriod) < bitPeriod*0.19)
							{
								if (debug)
								{
									HXPos.log("=======发现数据开始位" + i);
								}
								stepState = 100;
								state = 2;
								dataPhaseStarted = true;
								
								bitCount = 0;
								slotNumber = 0;
							}
							else
							{
								if (debug)
								{
									HXPos.log("未发现数据开始位" + i);
								}
								resetDecoder();

								return false;
							}
						}					
					}
					else if (state == 2)
					{
						processInterval(interval, i);
						if (status == 0)
						{

							if (debug && sampleIndex == 593839)
							{
								HXPos.log("stop");
							}
							frameCount++;
	
							sampleCount = 0;									
							return true;
						}
	
						else if (status == 2 || status == 3)
						{
							sampleCount = 0;
							resetDecoder();
							return false;
						}
					
					}	
			    	}
				}
				edgeIntervalSum_lasttime = edgeIntervalSum_curtime ;
			}
		
		}
	
		sampleCount = 0;
		resetDecoder();
		return false;
		}
		HXPos.log("data len short than 800");
		return false;
	}

	/**
	 * Returns to the preamble hunt with status 1, clearing the capture and frame bit counts;
	 * baseline and the learned bit-0 length stay.
	 */
	public void reset()
	{
		matchCount = 0;
		pendingBytesCount = 0;
		state = 0;
		postSyncCount = 0;
		intervalSum = 0;
		sampleCount = 0;
		status = 1;
		bitCount = 0;
	}

	private static int pendingBytesCount = 0;
	
	public SignalDecoder()
	{	
		context = new DecodeContext();
	}
}
