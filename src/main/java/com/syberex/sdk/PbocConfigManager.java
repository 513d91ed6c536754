/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its callers: the terminal's PBOC (EMV) data that field 55 takes when the card gives none.
 * reload() sets the values of a terminal in China (country and currency 156).
 */
package com.syberex.sdk;

import java.util.HashMap;
import java.util.Map;

public class PbocConfigManager {
	private static PbocConfigManager instance;
	private final Map<String, byte[]> terminalTags = new HashMap<String, byte[]>();

	public static PbocConfigManager getInstance() {
		if (instance == null) {
			instance = new PbocConfigManager();
		}
		return instance;
	}

	public void reload() {
		terminalTags.clear();
		terminalTags.put("9F1A", Util.hexToBytes("0156"));
		terminalTags.put("5F2A", Util.hexToBytes("0156"));
		terminalTags.put("9F03", Util.hexToBytes("000000000000"));
		terminalTags.put("9F33", Util.hexToBytes("E0E1C8"));
		terminalTags.put("9F35", Util.hexToBytes("22"));
		terminalTags.put("9F09", Util.hexToBytes("0020"));
	}

	/** The terminal's value of tag; the same for every application (aid). */
	public byte[] findEntry(byte[] aid, String tag) {
		return terminalTags.get(tag);
	}
}
