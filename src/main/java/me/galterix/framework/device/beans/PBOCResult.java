/*
 * Holds a result type and its raw data. The class defines four result constants from 0 to 3, but
 * setResultType accepts any int.
 */
package me.galterix.framework.device.beans;

import java.io.Serializable;

public class PBOCResult implements Serializable {
	public static final int APPROVE = 0;
	public static final int DENIAL = 1;
	public static final int FAILED = 2;
	public static final int ACNOTFOUND = 3;
	private byte[] pbocData;
	private int resultType;
	
	/**
	 * Returns the stored array itself, so changes made by a caller show up here.
	 */
	public byte[] getPBOCData() {
		return pbocData;
	}

	public int getResultType() {
		return resultType;
	}

	public void setPBOCData(byte[] pbocData) {
		this.pbocData = pbocData;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}
}
