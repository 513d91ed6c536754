/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its callers: a copy of the CommParams link settings, to restore after a failed adaptation.
 */
package com.syberex.sdk;

public class ParaSnapshot {
	public int dBits, repeatCount, flagValue, pBits, dqdLimit, gapLimit, pqdLimit, dSpan;
	public int spareValue, statusFlag, offsetValue, modeValue;
	public float gain;
}
