package cn.jalvevan.xyb.device;

import static org.junit.Assert.assertArrayEquals;

import com.lannevex.landisdk.utils.MAC;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import me.galterix.device.sdk.utils.XorChecksum;

/** The sale's checksum both reader SDKs send: each text value's UTF-8 bytes folded by XOR into 8 bytes. */
public class ChecksumRulesTest {

	@Test
	public void bothSdksFoldTheTextFieldsAndSkipTheChecksumAndOtherValues() {
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		fields.put("amount", "100");
		fields.put("ksnNo", "ABCDEFGHIJ");// 10 bytes: two blocks, the second "IJ"
		fields.put("checksum", "FFFFFFFF");
		fields.put("signature", new byte[] { 1, 2, 3 });
		byte[] expected = { '1' ^ 'A' ^ 'I', '0' ^ 'B' ^ 'J', '0' ^ 'C', 'D', 'E', 'F', 'G', 'H' };
		assertArrayEquals(expected, XorChecksum.buildXorBlock(fields, 8));
		assertArrayEquals(expected, MAC.process(fields, 8));
	}
}
