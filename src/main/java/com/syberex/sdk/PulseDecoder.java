/*
 * Turns a recorded train of pulse widths into bits and feeds them to a FrameParser until a frame
 * is complete. setBitPeriod sets the bit-wide pulse width and empties the record. addSample then
 * stores each width with its time, and decode scans the record from the start. decode first finds
 * one of two sync patterns, then groups pulses into windows: five bit-wide pulses mean 0, and ten
 * half-width pulses mean 1. Mixed windows are guessed and realigned. It returns true when
 * FrameParser.status reports a frame, and false on a parser error or when samples run out.
 */
package com.syberex.sdk;

public class PulseDecoder {
    /**
     * Read position in pt during decode; being static, it is shared by all instances.
     */
    public static int pos;
    private static boolean debug = false;
    /**
     * Set by decode: 1 after five bit-wide pulses, 2 after a long pulse and ten short ones. It is
     * passed to the parser and read by addSample.
     */
    private int syncType;// type of start symbol
    private int bitPeriod;// time period of one bit
    /**
     * 脉冲宽度
     */
    private int[] pt = new int[80000];
    /**
     * 时间
     */
    public int[] times = new int[80000];
    FrameParser frameParser = new FrameParser();
    /**
     * 已记录的脉冲数
     */
    private int count = 0;

    PulseDecoder() {
        pt = new int[80000];
        times = new int[80000];
    }

    /**
     * Close to dBits * 5, scaled by the ratio of dBits * 640 / 441 to its truncated integer value.
     * For dBits 20 that is 29.02 / 29 * 100, which truncates to 100.
     */
    private int unitWidth() {
        int scaled = CommParams.dBits * 640 / 441;
        int tu = (int) (CommParams.dBits * 640.0F / 441.0F / scaled * (CommParams.dBits * 5.0F));
        return tu;
    }

    private boolean isHalfBit(int i) {
        // Tight half-period test, 80% to 120% of bitPeriod / 2: with bitPeriod 2000, widths from
        // 800 to 1200, both ends excluded.
        int tHalf = (bitPeriod / 2);
        if (i > tHalf * 0.8 && i < tHalf * 1.2) {
            return true;
        }
        return false;
    }

    private boolean isShortPulse(int i) {
        // Loose half-period test, 60% to 150%: 600 to 1500 for bitPeriod 2000, so it never
        // overlaps the 1600 to 3000 of isNearBit.
        int tHalf = (bitPeriod / 2);
        if (i > tHalf * 0.6 && i < tHalf * 1.5) {
            return true;
        }
        return false;
    }

    private boolean isBitWidth(int i) {
        // Tight full-period test, 90% to 120%: 1800 to 2400 for bitPeriod 2000.
        if (i > bitPeriod * 0.9 && i < bitPeriod * 1.2) {
            return true;
        }
        return false;
    }

    private boolean isNearBit(int i) {
        // Loose full-period test, 80% to 150%: 1600 to 3000 for bitPeriod 2000.
        if (i > bitPeriod * 0.8 && i < bitPeriod * 1.5) {
            return true;
        }
        return false;
    }

    private boolean isLongPulse(int i) {
        // True above 1.8 periods, so over 3600 for bitPeriod 2000; it opens the second sync
        // pattern.
        if (i > bitPeriod * 1.8) {
            return true;
        }
        return false;
    }

    /**
     * 设置比特周期
     */
    public void setBitPeriod(int t) {
        // Also empties the pulse record, so it must come before the addSample calls for a new
        // capture.
        this.bitPeriod = t;
        count = 0;
    }

    public boolean decode() {
        int stage = 0;
        int halfCount = 0;
        int headCount = 0;
        int bitCount = 0;
        // Expected summed width of one bit window, used to decide when a mixed window has gone on
        // long enough; 10000 when dBits is 20.
        int total = unitWidth() * 100;
        int sum = 0;
        int shortWidth = 0;
        int longWidth = 0;
        int lStart = 0;
        int sStart = 0;
        // Resets the parser and sets FrameParser.status to 1, the value the loop keeps running on.
        frameParser.start();
        // Starts at 1 because sync detection compares each pulse with the one before it.
        pos = 1;
        while (true) {
            // Running out of recorded pulses before the parser finishes counts as failure.
            if (pos >= count - 1)
                return false;

            switch (stage) {
                case 0: // look for sync symbol
                    // Pattern 1 opens with a short pulse then a bit-wide one. Pattern 2 opens with
                    // a long pulse then a bit-wide one. The short-then-wide test is tried first.
                    if (isNearBit(pt[pos]) && isShortPulse(pt[pos - 1])) {
                        stage = 10;
                        headCount = 1;
                    } else if (isLongPulse(pt[pos - 1]) && isNearBit(pt[pos])) {
                        stage = 5;
                        sStart = 0;
                    }
                    pos++;
                    break;
                case 5: // pattern 2: wait for 10 short pulses in a row
                    // Any pulse that is not short resets the run, so the ten short pulses must
                    // follow each other directly.
                    if (isShortPulse(pt[pos])) {
                        sStart++;
                    } else {
                        sStart = 0;
                    }
                    if (sStart == 10) {
                        stage = 20;
                        syncType = 2;
                    }
                    pos++;
                    break;
                case 10: // pattern 1: wait for 5 bit-wide pulses in a row
                    // The pulse that opened this stage counts as the first, so four more are
                    // needed; a break drops back to stage 0 at the next pulse.
                    if (isNearBit(pt[pos])) {
                        headCount++;
                    } else {
                        stage = 0; // rewind to stage 0;
                        headCount = 0;
                    }
                    if (headCount == 5) {
                        syncType = 1;
                        stage = 20;
                    }
                    pos++;
                    break;
                case 20: // decode bit
                    // syncType 1 makes the parser drop the first eight bits it is fed.
                    frameParser.syncType = syncType;
                    boolean changed = false;
                    if (debug)
                        System.out.println("     " + pt[pos] + ":" + times[pos]);
                    if (debug) {
                        if (times[pos] == 110258)
                            System.out.println("stop");
                    }
                    // lStart counts short pulses, halfCount bit-wide ones and bitCount any other
                    // width, while sum adds every width in the window.
                    if (isShortPulse(pt[pos])) {
                        lStart++;
                        shortWidth = pt[pos];
                    } else if (isNearBit(pt[pos])) {
                        halfCount++;
                        longWidth = pt[pos];
                    } else {
                        bitCount++;
                    }
                    sum += pt[pos];
                    boolean guess = false;
                    // Clean windows decide at once: five bit-wide pulses with no short one give 0,
                    // and ten short pulses with no bit-wide one give 1.
                    if (halfCount == 5 && lStart == 0) {
                        frameParser.feedBit(0);
                        lStart = 0;
                        bitCount = 0;
                        sum = 0;
                        halfCount = 0;
                    } else if (halfCount == 0 && lStart == 10) {
                        frameParser.feedBit(1);
                        lStart = 0;
                        bitCount = 0;
                        sum = 0;
                        halfCount = 0;
                    } else if (Math.abs(sum - total) < 100) {// within limit =>
                        guess = true;
                    } else if (sum - 100 > total) {// longer than expected
                        guess = true;
                    }
                    // A decided window feeds one bit and its counts restart. sum keeps its excess
                    // over total only when odd-width pulses were present: 10150 against 10000
                    // leaves 150.
                    if (guess) {
                        if (bitCount > 0) {
                            // With odd-width pulses present, the more numerous kind decides. On a
                            // tie, the last bit-wide width is compared with dBits * 100 and the
                            // last short width with dBits * 50, in percent, and the closer one
                            // wins. For dBits 20, 2100 and 900 give errors of 5 and 10, so the bit
                            // is 0.
                            if (halfCount > lStart) {// bit 0
                                frameParser.feedBit(0);
                            } else if (halfCount == lStart) {
                                // guess
                                int err1 = Math.abs(100 - longWidth / CommParams.dBits);
                                int err2 = Math.abs(100 - shortWidth / (CommParams.dBits / 2));
                                if (err1 < err2) {
                                    frameParser.feedBit(0);
                                } else {
                                    frameParser.feedBit(1);
                                }
                            } else// bit 1
                            {
                                frameParser.feedBit(1);
                            }
                        } else {
                            // With no odd pulses, more short pulses give 1. pos then steps back
                            // over any trailing bit-wide pulses, so the next window starts with
                            // them.
                            if (lStart > halfCount) {
                                frameParser.feedBit(1);
                                while (isNearBit(pt[pos]))// rewind to read next bit
                                {
                                    pos--;
                                    changed = true;
                                }
                                if (changed) {
                                    pos++;
                                    System.out.println("    下一个bit起点调整为 " + pt[pos] + ":" + times[pos]);
                                } else {
                                    int xx = 0;
                                    // If none trail, the bit-wide pulses at the window start are
                                    // counted, from jj = pos - halfCount - lStart + 1. If there
                                    // are any, pos steps forward once for each half-bit pulse
                                    // among the next 11 - lStart pulses, and if any matched the
                                    // usual single step is skipped.
                                    int jj = pos - halfCount - lStart + 1;
                                    int jj2 = jj + halfCount;
                                    while (jj > 0 && jj < jj2 && isNearBit(pt[jj])) {
                                        System.out.println("-->" + pt[jj] + ":" + times[jj]);
                                        xx++;
                                        jj++;
                                    }
                                    if (xx > 0) {
                                        jj = pos + 1;
                                        jj2 = 10 - lStart + jj + 1;
                                        while (jj < jj2) {
                                            System.out.println("==" + pt[jj] + ":" + times[jj]);
                                            if (isHalfBit(pt[jj])) {
                                                changed = true;
                                                pos++;
                                            }
                                            jj++;
                                        }
                                        if (changed)
                                            System.out.println("    下一个bit起点调整为 " + pt[pos] + ":" + times[pos]);
                                    }
                                }
                            } else if (lStart < halfCount) {
                                // More bit-wide pulses give 0; pos steps back over any trailing
                                // half-bit pulses so they open the next window.
                                frameParser.feedBit(0);
                                while (isHalfBit(pt[pos]))// rewind to read next bit
                                {
                                    pos--;
                                    changed = true;
                                }
                                if (changed) {
                                    pos++;
                                    if (debug) {
                                        System.out.println("    下一个bit起点调整为 " + pt[pos] + ":" + times[pos]);
                                    }
                                } else // rewind failed
                                {
                                    // With nothing to hand back, a window more than 350 over total
                                    // keeps pos on its last pulse, so that pulse is read again as
                                    // the first of the next window.
                                    if (sum - 350 > total) {
                                        if (debug)
                                            System.out.println("    下一个bit起点调整为 " + pt[pos] + ":" + times[pos]);
                                        changed = true;
                                    } else {
                                        // The bit-1 search mirrored: half-bit pulses at the window
                                        // start, then bit-width pulses among the next 5 -
                                        // halfCount pulses.
                                        int xx = 0;
                                        int jj = pos - halfCount - lStart + 1;
                                        int jj2 = jj + halfCount;
                                        while (jj > 0 && jj < jj2 && isHalfBit(pt[jj])) {
                                            System.out.println("-->" + pt[jj] + ":" + times[jj]);
                                            xx++;
                                            jj++;
                                        }
                                        if (xx > 0) {
                                            jj = pos + 1;
                                            jj2 = 5 - halfCount + jj;
                                            while (jj < jj2) {
                                                System.out.println("==" + pt[jj] + ":" + times[jj]);
                                                if (isBitWidth(pt[jj])) {
                                                    changed = true;
                                                    pos++;
                                                }
                                                jj++;
                                            }
                                            if (changed)
                                                System.out.println("    下一个bit起点调整为 " + pt[pos] + ":" + times[pos]);
                                        }
                                    }
                                }
                            } else// guess bit=0
                            {
                                // Equal counts with no odd pulses default to 0.
                                if (debug)
                                    System.out.println(" 猜测bit为0");
                                frameParser.feedBit(0);
                            }
                        }
                        // set flags for next round
                        sum = (bitCount > 0) ? sum - total : 0;
                        bitCount = 0;
                        halfCount = 0;
                        lStart = 0;
                    }
                    // A realigned pos is not stepped again.
                    if (!changed)
                        pos++;
                    break;
            }
            // Checked after every pulse: 0 means the parser finished a frame, and any value other
            // than 1 means an error.
            if (FrameParser.status == 0) {
                return true;
            } else if (FrameParser.status != 1) {
                return false;
            }
        }
    }

    public boolean addSample(int t1, int t2) {

        // While the latest decode found sync pattern 1, the first three calls only advance count,
        // without storing their widths.
        if (syncType == 1) { // skip the first pulses
            if (count < 3) {
                count++;
                return true;
            }
        }

        // Samples past 80000 are refused with false.
        if (count >= 80000)
            return false;
        pt[count] = t1;
        times[count] = t2;
        count++;
        return true;
    }

}
