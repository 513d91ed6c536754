/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its caller (TcpClient): where the bank host (POSP) listens; the SDK's user sets it.
 */
package com.syberex.sdk;

public class SdkConfig {
	public static String serverHost = "localhost";
	public static int serverPort = 8583;
}
