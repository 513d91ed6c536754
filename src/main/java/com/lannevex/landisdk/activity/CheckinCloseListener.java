/*
 * Close-device callback for a failed check-in that keeps a reference to the check-in listener that
 * created it and takes no action when the close succeeds.
 */
package com.lannevex.landisdk.activity;

import com.landicorp.mpos.reader.BasicReaderListeners;

class CheckinCloseListener implements BasicReaderListeners.CloseDeviceListener {
    final CheckinResponseListener outer;

    CheckinCloseListener(CheckinResponseListener checkinResponseListener) {
        outer = checkinResponseListener;
    }

    @Override
    public void closeSucc() {

    }
}
