/*
 * Wraps one JSON reply from the payment server. The constructor logs the whole object indented by
 * four spaces and parses respTime as yyyyMMddHHmmss into a Date. It then copies each of the other
 * reply keys into a public field. The raw object stays in json, which toString prints.
 */
package com.lannevex.landisdk.http;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Response {


    /**
     * Null when respTime does not parse as 14 digits in yyyyMMddHHmmss, because the ParseException
     * is only printed.
     */
    public Date time;
    public boolean success;
    public String respCode;
    public String respMsg;
    /**
     * Read as an int from the respNo key, not from a key named traceNumber.
     */
    public int traceNumber;
    public String merchantName;
    public String merchantNo;
    public String terminalNo;
    public String operatorNo;
    public String batchNo;
    public String refNo;
    public String acquirer;
    public String issuer;
    public String voucherNo;
    public String authNo;

    /**
     * Kept after construction so toString can print the reply exactly as received.
     */
    public JSONObjectExt json;


    public Response(JSONObjectExt json) {
        this.json = json;
        Log.i("Response", this.json.toString(4));

        String t_time = this.json.getString("respTime");
        Date time = null;
        try {
            // Locale.US keeps the digit parsing independent of the device locale; a parse failure
            // leaves time null and construction carries on.
            time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(t_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.time = time;

        this.success = this.json.getBoolean("isSuccess");
        this.respCode = this.json.getString("respCode");
        this.respMsg = this.json.getString("respMsg");
        this.traceNumber = this.json.getInt("respNo");
        this.merchantName = this.json.getString("merchantName");
        this.merchantNo = this.json.getString("merchantNo");
        this.terminalNo = this.json.getString("terminalNo");
        this.operatorNo = this.json.getString("operatorNo");
        this.batchNo = this.json.getString("batchNo");
        this.refNo = this.json.getString("refNo");
        this.acquirer = this.json.getString("acquirer");
        this.issuer = this.json.getString("issuer");
        this.voucherNo = this.json.getString("voucherNo");
        this.authNo = this.json.getString("authNo");
    }




    @Override
    public String toString() {
        // Falls back to Object's default text if json has been set to null after construction.
        if(json != null){
            return this.json.toString(4);
        }
        return super.toString();
    }



}
