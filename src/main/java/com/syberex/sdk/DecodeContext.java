/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its callers: the level of the recorded signal, updated with each sample the decoder takes.
 */
package com.syberex.sdk;

public class DecodeContext {
	public int peak = 0;

	public void update(short sample) {
		int level = Math.abs(sample);
		peak = level > peak ? level : peak - (peak >> 10);
	}
}
