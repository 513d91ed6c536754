/*
 * Base activity that gives its subclasses the card-reader driver, the transaction service, a
 * reader handle and a toast helper. The driver and the service are static and shared, while the
 * reader and context are set per instance in onCreate, so subclasses must call super.onCreate
 * before using them.
 */
package com.lannevex.landisdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.landicorp.android.mpos.reader.LandiMPos;
import com.lannevex.landisdk.adapter.EMVSwiperDriverAdatper;
import com.lannevex.landisdk.interf.EMVSwiperDriverInterface;
import com.lannevex.landisdk.service.TransHandleService;

public class BaseActivity extends Activity {
    private static final String TAG = "BaseActivity";
    public static EMVSwiperDriverInterface device;
    /**
     * Created once when the class loads and shared by every activity.
     */
    public static TransHandleService service = new TransHandleService();
    protected Context baseContext;
    protected LandiMPos reader;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reassigned on every activity creation from the adapter's getInstance with the
        // application context.
        device = EMVSwiperDriverAdatper.getInstance(getApplicationContext());
        this.reader = LandiMPos.getInstance(this);
        this.baseContext = this;
    }

    protected void toast(String msg) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(getApplicationContext(), msg, 0).show();
    }
}
