/*
 * Screen that searches for card readers, connects to the one the user picks and checks it in with
 * the server before the card-swipe page. The flow runs startSearchDevices, discoverOneDevice,
 * onItemClick, OpenDevice, OpenDeviceCallback, GetDeviceInfoCallback, request and
 * CheckinResponseListener, then optionally tryUpdateKey and KeyLoadHandler. The helper classes
 * read and write this activity's package-private views, connDialog, reConnInfo and mPosDevice
 * directly. ksn, currAmount and orderNo are static and so are shared across instances. The text of
 * submitButton decides what a click does, so every failure path that shows the button sets its
 * label.
 */
package com.lannevex.landisdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landicorp.mpos.reader.model.MPosDeviceInfo;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.lannevex.landisdk.R;
import com.lannevex.landisdk.adapter.BuleDeviceAdapter;
import com.lannevex.landisdk.adapter.EMVSwiperDriverAdatper;
import com.lannevex.landisdk.http.Http;
import com.lannevex.landisdk.manager.BTISdkManager;
import com.lannevex.landisdk.utils.LogUtils;
import com.lannevex.landisdk.utils.POS;
import com.lannevex.landisdk.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ConnectDeviceActivity extends BaseActivity implements DialogInterface.OnCancelListener, DialogInterface.OnKeyListener,View.OnClickListener, AdapterView.OnItemClickListener, CommunicationManagerBase.DeviceSearchListener {
    /**
     * 重新连接按钮
     */
    Button submitButton;
    /**
     * 连接设备图片和状态
     */
    ImageView iconSuccess,iconFailure;
    TextView stateText;
    ListView listView;

    /**
     * Read from the launching intent, and added to the check-in request as tradeZero only when
     * true.
     */
    private boolean isTradeZero;

    /**判断是否交易进入连接设备
     */
    private String isTrade;

    private TextView tvTitle;
    private Button btnClose;

    private List<DeviceInfo>deviceInfos;
    private BuleDeviceAdapter adapter;

    /**
     * Receives the key-loading result posted by the driver; see tryUpdateKey and KeyLoadHandler.
     */
    private Handler handler = new KeyLoadHandler(this);

    /**
     * Created anew for each connect attempt in onClick or onItemClick, and request and the
     * callbacks reuse whichever dialog was made last, so request needs one of those to have run
     * first.
     */
    ProgressDialog connDialog;

    EMVSwiperDriverAdatper deviceAdatper = new EMVSwiperDriverAdatper(this);

    private Http http;
    private POS currPos;
    /**
     * Client serial number read from the connected reader; check-in retries and KsnBoundCallback
     * reuse it.
     */
    public static String ksn;
    /**
     * Set from pos.amount of the last successful check-in and passed to the swipe page as text.
     */
    public static long currAmount;
    String token;
    /**
     * Created lazily by getInstance; its Activity list is the one that initData fills and exit
     * walks.
     */
    static ConnectDeviceActivity instance;
    /**
     * Held through a WeakReference so this static field does not keep the listener reachable;
     * onKsnNotBound checks the result of get for null.
     */
    private static WeakReference<BTISdkManager.KsnNotBoundListener> refKsnNotBound;
    private int devicePosition;
    public static String orderNo;
    MPosDeviceInfo mPosDevice;
    DeviceInfo deviceMacName;
    /**
     * The device the last open was tried on, stored by OpenDeviceCallback on success and on
     * failure; the reconnect button reopens it.
     */
    DeviceInfo reConnInfo;
    /**
     * Activities registered through addActivity on the shared instance, finished together by exit.
     */
    private List<Activity> mList = new LinkedList<Activity>();
    protected FragmentManager fm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_connect_device);
        initViews();
        initData();
        // The search starts only after initViews, because discovery callbacks write to stateText
        // and the adapter.
        startSearchDevices();
    }

    private void initViews(){
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.include_layout); //获取布局
        tvTitle =(TextView)layout.findViewById(R.id.tvTitle);
        btnClose =(Button)layout.findViewById(R.id.btnClose);
        listView=(ListView)findViewById(R.id.listView);

        deviceInfos = new ArrayList<>();
        adapter = new BuleDeviceAdapter(deviceInfos, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        submitButton=(Button)findViewById(R.id.submit_connect);
        iconSuccess=(ImageView)findViewById(R.id.icon_success);
        iconFailure=(ImageView)findViewById(R.id.icon_failure);
        stateText=(TextView)findViewById(R.id.connect_device_state);


        submitButton.setOnClickListener(this);
    }

    private void initData(){
        tvTitle.setText("连接刷卡器");
        // Registers this screen on the shared instance so that exit can finish it, and onDestroy
        // removes it from that same list.
        ConnectDeviceActivity.getInstance().addActivity(this);
        // 判断是否交易进入连接设备
        isTrade = getIntent().getStringExtra("isTrade");
        isTradeZero = getIntent().getBooleanExtra("isTradeZero", false);
        token = getIntent().getStringExtra("token");

        orderNo = getIntent().getStringExtra("orderNo");
        setOrderNo(orderNo);

        btnClose.setOnClickListener(new ExitClickListener(this));
    }

    /**
     * 开始检测设备
     */
    public void startSearchDevices() {

        // Results come back on this activity through discoverOneDevice for each device and
        // discoverComplete at the end; the last argument is the timeout passed to the reader.
        reader.startSearchDev(this,
                false,
                true, 60000);
        stateText.setText("设备检测中");
    }


    /**
     * 检测完成后处理
     *
     */
    @Override
    public void discoverComplete() {
        stateText.setText("请选择连接设备");
        // With nothing listed, the label changes to '重新检测', which onClick treats as a request to
        // search again.
        if (adapter.getCount() < 1) {
            stateText.setText("检测失败");
            iconFailure.setVisibility(View.VISIBLE);
            submitButton.setVisibility(Button.VISIBLE);
            submitButton.setText("重新检测");
        }
    }

    /**
     * 检测成功后添加到列表中
     */
    @Override
    public void discoverOneDevice(DeviceInfo deviceInfo) {
        if (deviceInfo.getName() != null) {
            // Only names whose first four characters are 'M35-' are listed; for example 'M35-1234'
            // is added, while 'M3' or a null name is skipped.
            if (deviceInfo.getName().length() >=4 && deviceInfo.getName().substring(0, 4).equals("M35-")){
                adapter.addDevice(deviceInfo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The label is the state: '重新检测' restarts the search, '重新连接' reopens reConnInfo, and '重试'
        // resends check-in with the stored ksn.
        if (submitButton.getText().toString().equals("重新检测")) {
            // Empties the list given to the adapter in initViews before the new search starts.
            deviceInfos.clear();
            startSearchDevices();
            iconFailure.setVisibility(View.GONE);
            submitButton.setVisibility(Button.GONE);
        } else if (submitButton.getText().toString().equals("重新连接")) {
            connDialog = new ProgressDialog(this, 3);
            connDialog.setOnKeyListener(this);
            connDialog.setMessage("设备连接中");
            connDialog.setCanceledOnTouchOutside(false);
            connDialog.setOnCancelListener(this);
            connDialog.show();

            OpenDevice(reConnInfo);

            stateText.setText("");
            iconSuccess.setVisibility(View.GONE);
            iconFailure.setVisibility(View.GONE);
            submitButton.setVisibility(Button.GONE);
        } else if (submitButton.getText().toString().equals("重试")) {
            request(ksn);
            iconFailure.setVisibility(View.GONE);
        }
    }

    public Dialog blueToothDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        return builder.setMessage("刷卡器被其他用户连接或关闭状态，\n请断开或开机后尝试")
                .setNegativeButton("确定", new DismissClickListener(this)).create();
    }

    public void OpenDevice(DeviceInfo deviceInfo) {
        // Duplex mode; the callback keeps deviceInfo so a later reconnect can reopen the same
        // device.
        reader.openDevice(CommunicationManagerBase.CommunicationMode.MODE_DUPLEX, deviceInfo, new OpenDeviceCallback(this, deviceInfo));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.showChooseImage(position);
        // Stopping discovery before connecting keeps late search results from arriving during the
        // open.
        reader.stopSearchDev();
        stateText.setText("");
        DeviceInfo deviceInfo = adapter.getDeviceInfo(position);
        connDialog = new ProgressDialog(ConnectDeviceActivity.this, 3);
        connDialog.setOnKeyListener(ConnectDeviceActivity.this);
        connDialog.setMessage("设备连接中");
        connDialog.setCanceledOnTouchOutside(false);
        connDialog.setOnCancelListener(ConnectDeviceActivity.this);
        connDialog.show();
        // A reader that is still connected is closed first, and CloseThenOpenListener opens the
        // new device only once the close succeeds.
        if (reader.isConnected()) {
            reader.closeDevice(new CloseThenOpenListener(this, deviceInfo));
        } else {
            OpenDevice(deviceInfo);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed so the connecting dialog cannot be dismissed with it, while other keys
        // are passed on by returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog == connDialog) {

            }
            return true;
        }
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * 发送请求
     *
     * @param ksn
     */
    final void request(String ksn) {
        // Needs connDialog to exist, and shows it again because check-in can also follow a
        // reconnect or a binding retry.
        connDialog.show();
        connDialog.setMessage("获取设备初始化数据");
        http = Http.makeHttp("/sdk/checkin", "POST");
        http.setManagerDebug(true);
        // The serial number read from the device is sent as ksnNo, and tradeZero is absent rather
        // than 'false' when the flag is off.
        http.setParam("ksnNo", ksn);
        if (isTradeZero) {
            http.setParam("tradeZero",isTradeZero+"");
        }
        LogUtils.d(isTradeZero+"");
        http.autoComplete();// 自动补齐登录数据
        // The reply drives the next step in CheckinResponseListener.
        http.asyncRequest(new CheckinResponseListener(this));
    }

    /**
     * 加载密钥
     */
    final void tryUpdateKey(POS pos, boolean needUpdateIC) {
        if (deviceAdatper != null) {
            connDialog.setMessage("密钥初始化");
            // tpk, tak and tdk are loaded through the adapter returned by getInstance; the outcome
            // arrives later on handler, where KeyLoadHandler opens the swipe page or closes the
            // device.
            EMVSwiperDriverAdatper driver = EMVSwiperDriverAdatper.getInstance(this);
            driver.loadKey(handler, pos.tpk, pos.tak, pos.tdk);
        } else {
            ToastUtil.shortShow(this, "设备状态错误,请重试");
        }
    }

    /**
     * Shown when check-in answers INVALID_MERCHANT, and its button finishes this activity.
     */
    public Dialog onCreateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        return builder.setMessage("此刷卡器已被其他用户绑定，可更换刷卡器尝试")
                .setNegativeButton("确定", new FinishClickListener(this)).create();
    }

    /**
     * 失败关闭连接设备
     */
    final void closeConnectDevice() {
        // Leaves the page in the reconnect state, where the label '重新连接' makes onClick reopen
        // reConnInfo.
        connDialog.dismiss();
        reader.closeDevice(new CloseDeviceNoopListener(this));
        iconFailure.setVisibility(View.VISIBLE);
        submitButton.setVisibility(Button.VISIBLE);
        submitButton.setText("重新连接");
        listView.setVisibility(View.GONE);
    }

    public static void setWeakRefForKsnNotBoundListener(BTISdkManager.KsnNotBoundListener ksnNotBoundListener) {
        // The field is static, so one registration applies to every instance of this screen.
        ConnectDeviceActivity.refKsnNotBound = new WeakReference<BTISdkManager.KsnNotBoundListener>(ksnNotBoundListener);
    }

    public BTISdkManager.KsnNotBoundListener getKsnNotBoundListener() {
        return refKsnNotBound.get();
    }

    public String getIsTrade() {
        return isTrade;
    }

    public void setIsTrade(String isTrade) {
        this.isTrade = isTrade;
    }

    public boolean isTradeZero() {
        return isTradeZero;
    }

    public void setTradeZero(boolean isTradeZero) {
        this.isTradeZero = isTradeZero;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNoOut) {
        orderNo = orderNoOut;
    }

    public static long getCurrAmount() {
        return currAmount;
    }

    public static void setCurrAmount(long currAmount) {
        ConnectDeviceActivity.currAmount = currAmount;
    }

    public POS getCurrPos() {
        return currPos;
    }

    public void setCurrPos(POS currPos) {
        this.currPos = currPos;
    }

    /**
     * 绑定回调 KSNNO_NOT_AVAILABLE
     */
    final void onKsnNotBound() {
        // Passes the device info saved by GetDeviceInfoCallback and a KsnBoundCallback that
        // re-runs check-in once binding succeeds; with no listener registered the flow stops here.
        BTISdkManager.KsnNotBoundListener ksnNotBoundListener = getKsnNotBoundListener();
        if (ksnNotBoundListener != null) {
            ksnNotBoundListener.onKsnNotBound(mPosDevice, new KsnBoundCallback(this), this);
        }
    }



    /**
     * 单例模式
     *
     * @return
     */
    public static synchronized ConnectDeviceActivity getInstance() {
        // The returned object is shared by every screen and is used for its Activity list;
        // ExitClickListener calls exit on it through the instance field.
        if (null == instance) {
            instance = new ConnectDeviceActivity();
        }
        return instance;
    }

    /**
     * 添加Activity到容器中
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    @Override
    protected void onDestroy() {
        // Removes this screen from the shared instance's list, the same list initData added it to.
        getInstance().mList.remove(this);
        super.onDestroy();
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        // Any exception, such as one from closing the device, is printed, and the remaining steps
        // are skipped.
        try {
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();
            }
            // The list is cleared after every registered activity has been finished, so finished
            // screens are no longer held.
            mList.clear();
            this.setResult(600);
            this.device.closeDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
