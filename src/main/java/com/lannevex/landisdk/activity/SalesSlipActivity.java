/*
 * Displays the result of a card sale: a signed sales slip on success or an error summary on
 * failure. Both are filled from Intent extras plus ConnectDeviceActivity's static amount and order
 * number. onCreate finds the views, fills them, then registers the screen with
 * ConnectDeviceActivity's instance. Saving refills a separate off-screen layout, renders it to a
 * JPEG on a worker thread and writes it under consumeHistory on external storage. The static
 * succee and fail flags become "1" after a successful save or a confirmed failure. Closing, a
 * successful save, the back key and onDestroy each call exit().
 */
package com.lannevex.landisdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.Window;

import com.lannevex.landisdk.R;
import com.lannevex.landisdk.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class SalesSlipActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Taken from the "isSuccess" extra; it decides which of the two layouts initData shows.
	 */
	private boolean isSuccess;
	/**
	 * Path of the signature image, decoded into both the visible slip and the saved copy.
	 */
	private String filepath;
	private String orderAmount;	//金额
	private String orderNo;		//订单编号
	private String cardNo;		//卡号
	/**
	 * Masked form of cardNo built in initData and shown on both layouts.
	 */
	private String card;
	/**
	 * Public static flags that this class only ever sets to "1" and never resets.
	 */
	public static String succee="0";	//保存成功或失败标志 保存成功为1，失败为0
	public static String fail ="0";
	
	//界面组件
	private RelativeLayout lytSuccess;//签购单layout
	private RelativeLayout lytFailure;//交易失败的错误提示layout
	private ScrollView scrollView;//签购单布局
	private TextView btn_save_voucher;//保存签购单按钮
	private RelativeLayout btnLayout;
	private RelativeLayout voucher_header;
	//接收到字段
	private ImageView voucher_signature;	//签名图片
	private TextView voucher_orderno;		//订单编号
	private TextView voucher_merchant_name;	//商户名称
	private TextView voucher_merchantno;	//商户编号
	private TextView voucher_terminalno;	//终端编号
	private TextView operatorNo;			//操作员号
	private TextView voucher_batchno;		//批次号
	private TextView voucher_refno;			//参考号
	private TextView voucher_acquirer;		//收单机构
	private TextView voucher_issuer;		//发卡行
	private TextView voucher_cardno;		//卡号
	private TextView tradeType;				//交易类型
	private TextView voucher_time;			//交易日期
	private TextView voucher_voucherno;		//凭证号
	private TextView voucher_authno;		//授权码
	private TextView voucher_amount;		//交易金额
	
	//交易失败的时候产生的布局
	private TextView trade_fail_amount;
	private TextView trade_fail_name;
	private TextView trade_fail_cardno;
	private TextView trade_fail_orderno;
	private TextView trade_fail_time;
	private TextView trade_fail_errmsg;
	private Button submit_connect;
	
	/**
	 * The Intent extras are kept so that onClick can refill the saved layout from the same values.
	 */
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_salesslip);
		// Views must be found before initData writes to them, and initListener needs
		// submit_connect to be set.
		initView();
		initData();
		initListener();
	}
	private void initView() {
		//界面组件
		lytSuccess=(RelativeLayout)findViewById(R.id.lytSuccess);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		btnLayout=(RelativeLayout)findViewById(R.id.btnLayout);
		voucher_header=(RelativeLayout)findViewById(R.id.voucher_header);
		
		
		btn_save_voucher = (TextView)findViewById(R.id.btn_save_voucher);
		// The save button is wired here, while the failure screen's button is wired in
		// initListener.
		btn_save_voucher.setOnClickListener(this);
		voucher_signature=(ImageView)findViewById(R.id.voucher_signature);
		voucher_orderno = (TextView)findViewById(R.id.voucher_orderno);
		voucher_merchant_name = (TextView)findViewById(R.id.voucher_merchant_name);
		voucher_merchantno = (TextView)findViewById(R.id.voucher_merchantno);
		voucher_terminalno = (TextView)findViewById(R.id.voucher_terminalno);
		operatorNo = (TextView)findViewById(R.id.operatorNo);
		voucher_batchno = (TextView)findViewById(R.id.voucher_batchno);
		voucher_refno = (TextView)findViewById(R.id.voucher_refno);
		voucher_acquirer = (TextView)findViewById(R.id.voucher_acquirer);
		voucher_issuer = (TextView)findViewById(R.id.voucher_issuer);
		voucher_cardno = (TextView)findViewById(R.id.voucher_cardno);
		tradeType = (TextView)findViewById(R.id.tradeType);
		voucher_time = (TextView)findViewById(R.id.voucher_time);
		voucher_voucherno = (TextView)findViewById(R.id.voucher_voucherno);
		voucher_authno = (TextView)findViewById(R.id.voucher_authno);
		voucher_amount = (TextView)findViewById(R.id.voucher_amount);
		
		//交易失败的TextView
		lytFailure=(RelativeLayout)findViewById(R.id.lytFailure);
		trade_fail_amount=(TextView)findViewById(R.id.trade_fail_amount);
		trade_fail_name=(TextView)findViewById(R.id.trade_fail_name);
		trade_fail_cardno=(TextView)findViewById(R.id.trade_fail_cardno);
		trade_fail_orderno=(TextView)findViewById(R.id.trade_fail_orderno);
		trade_fail_time=(TextView)findViewById(R.id.trade_fail_time);
		trade_fail_errmsg=(TextView)findViewById(R.id.trade_fail_errmsg);
		submit_connect=(Button)findViewById(R.id.submit_connect);
	}
	private void initData() {
		
		orderAmount=Utils.amountLong2StrComma(Long.valueOf(ConnectDeviceActivity.currAmount));
		orderNo=ConnectDeviceActivity.orderNo;
		
		//从Intent获得的数据
		bundle=this.getIntent().getExtras();
		filepath=bundle.getString("filepath");
		isSuccess=bundle.getBoolean("isSuccess");
		cardNo=bundle.getString("card");
		// Keeps the first 6 and last 4 characters, so "6222021234567890" becomes
		// "622202******7890". cardNo must be non-null and at least 10 characters long, or
		// substring throws.
		card=cardNo.substring(0, 6)+"******"+cardNo.substring(cardNo.length()-4, cardNo.length());
		
		//判断交易是否成功
		if(isSuccess){
			lytSuccess.setVisibility(View.VISIBLE);
			lytFailure.setVisibility(View.GONE);
			btnLayout.setVisibility(View.VISIBLE);
			voucher_header.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			
			voucher_signature.setImageBitmap(BitmapFactory.decodeFile(filepath));
			voucher_orderno.setText("订单编号:  "+orderNo);
			voucher_merchant_name.setText(bundle.getString("merchantName"));
			voucher_merchantno.setText("商户编号:  "+bundle.getString("merchantNo"));
			voucher_terminalno.setText("终端编号:  "+bundle.getString("terminalNo"));
			operatorNo.setText("操作员号:  "+bundle.getString("operatorNo"));
			voucher_batchno.setText("批 次 号:  "+bundle.getString("batchNo"));
			voucher_refno.setText("参 考 号:  "+bundle.getString("refNo"));
			// On screen the acquirer is always masked, while the saved copy shows the "acquirer"
			// extra.
			voucher_acquirer.setText("收单机构:  ******");
			voucher_issuer.setText("发 卡 行:  "+bundle.getString("issuer"));
			voucher_cardno.setText("卡 号:  "+card);
			tradeType.setText("交易类型:  消费");
			voucher_time.setText("交易日期:  "+bundle.getString("time"));
			voucher_voucherno.setText("凭 证 号:  "+bundle.getString("voucherNo"));
			// A null or empty "authNo" shows 无. "".equals(null) is false, so the null check still
			// guards this case.
			if(!"".equals(bundle.getString("authNo"))&&bundle.getString("authNo")!=null){
				voucher_authno.setText("授 权 码:  "+bundle.getString("authNo"));
			}else{
				voucher_authno.setText("授 权 码:  无");
			}
			voucher_amount.setText("交易金额:  "+orderAmount+"元");
			
		}else{//否则就是交易失败的界面
			lytSuccess.setVisibility(View.GONE);
			lytFailure.setVisibility(View.VISIBLE);
			btnLayout.setVisibility(View.GONE);
			voucher_header.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			
			trade_fail_name.setText(bundle.getString("name"));
			trade_fail_cardno.setText(card);
			trade_fail_time.setText(bundle.getString("time"));
			trade_fail_errmsg.setText(bundle.getString("error"));
			trade_fail_orderno.setText(orderNo);
			trade_fail_amount.setText(orderAmount+"元");
		}
		//将当前活动保存到列表中
		ConnectDeviceActivity.getInstance().addActivity(this);
	}
	
	private void initListener() {
		submit_connect.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Every destruction of this screen calls exit(), whatever caused it.
		super.onDestroy();
		//结束应用程序
		ConnectDeviceActivity.getInstance().exit();
	}

	@Override
	public void onClick(View v) {
		// Failure-confirm button: sets fail, calls exit() and closes the inherited device
		// connection. No file is written on this path.
		if (v.getId() == R.id.submit_connect) {
			//设置fail标志
			fail="1";
			//结束应用程序
			ConnectDeviceActivity.getInstance().exit();
			//关闭设备连接
			device.closeDevice();
		} else if (v.getId() == R.id.btn_save_voucher) {
			//用保存布局重新生成签购单
			ViewGroup scrollViewSalesSlip = (ViewGroup)View.inflate(getApplicationContext(), R.layout.save_layout, null);
			// From here on, the voucher_* fields point at the inflated copy, not the visible slip.
			// The copy is inflated with the application context and never attached to a window.
			voucher_signature=(ImageView)scrollViewSalesSlip.findViewById(R.id.voucher_signature);
			voucher_orderno = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_orderno);
			voucher_merchant_name = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_merchant_name);
			voucher_merchantno = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_merchantno);
			voucher_terminalno = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_terminalno);
			operatorNo = (TextView)scrollViewSalesSlip.findViewById(R.id.operatorNo);
			voucher_batchno = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_batchno);
			voucher_refno = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_refno);
			voucher_acquirer = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_acquirer);
			voucher_issuer = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_issuer);
			voucher_cardno = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_cardno);
			tradeType = (TextView)scrollViewSalesSlip.findViewById(R.id.tradeType);
			voucher_time = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_time);
			voucher_voucherno = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_voucherno);
			voucher_authno = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_authno);
			voucher_amount = (TextView)scrollViewSalesSlip.findViewById(R.id.voucher_amount);
			
			voucher_signature.setImageBitmap(BitmapFactory.decodeFile(filepath));
			voucher_orderno.setText("订单编号:  "+orderNo);
			voucher_merchant_name.setText(bundle.getString("merchantName"));
			voucher_merchantno.setText("商户编号:  "+bundle.getString("merchantNo"));
			voucher_terminalno.setText("终端编号:  "+bundle.getString("terminalNo"));
			operatorNo.setText("操作员号:  "+bundle.getString("operatorNo"));
			voucher_batchno.setText("批 次 号:  "+bundle.getString("batchNo"));
			voucher_refno.setText("参 考 号:  "+bundle.getString("refNo"));
			voucher_acquirer.setText("收单机构:  " +bundle.getString("acquirer"));
			voucher_issuer.setText("发 卡 行:  "+bundle.getString("issuer"));
			voucher_cardno.setText("卡 号:  "+card);
			
			tradeType.setText("交易类型:  消费");
			voucher_time.setText("交易日期:  "+bundle.getString("time"));
			
			voucher_voucherno.setText("凭 证 号:  "+bundle.getString("voucherNo"));
			// Same null-or-empty rule for authNo as in initData, written inline.
			voucher_authno.setText("授 权 码:  "+((!"".equals(bundle.getString("authNo"))&&bundle.getString("authNo")!=null)?bundle.getString("authNo"):"无"));
			voucher_amount.setText("交易金额:  "+orderAmount+"元");
			// Filling runs on the UI thread; save() measures, draws and writes on a worker thread.
			save(scrollViewSalesSlip);
		}
	}
	
	/**
	 * 保存签购单
	 */
	public void save(final ViewGroup view){
		// A plain Thread does the rendering and file I/O, so the click returns immediately.
		new Thread() {
			@Override
			public void run() {
				// Null when the layout measures to zero width or height; writeTo then throws, and
				// the exception lands in the catch below.
				ByteArrayOutputStream bao = getBitmapOutputStream(view);
				
				//获得要保存的文件名
				String sdPath=getSDPath();
				// A random UUID name gives each save its own file, so repeated saves do not
				// overwrite one another.
				String fileName = UUID.randomUUID().toString();
				sdPath=sdPath+"/consumeHistory/";
				
				try {
					File dirFile = new File(sdPath);  
					 // mkdirs also creates any missing parent directories.
					 if (!dirFile.exists()){  
						 dirFile.mkdirs();
					}
					File file = new File(sdPath+"/"+fileName+".jpg");
					// Only a directory at the target name is removed; an existing regular file is
					// overwritten by FileOutputStream.
					if(file.exists()&&file.isDirectory()){
						file.delete(); 
					}
					FileOutputStream  fos = new FileOutputStream(file);
					// The finally block closes the stream even if writeTo fails, and the exception
					// still reaches the outer catch.
					try {
						bao.writeTo(fos);
					} finally {
						fos.close();
					}
					// The media scanner broadcast makes the new JPEG visible to gallery apps.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + file.getAbsolutePath())));
					// succee becomes "1" only after the write and the broadcast succeed. On any
					// exception it keeps its value, and exit() and closeDevice are skipped.
					succee="1";
					//结束应用程序
					ConnectDeviceActivity.getInstance().exit();
					//关闭device连接
					device.closeDevice();
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}.start();	
	}
	
	/**
	 * 获取SD Path
	 */
	final String getSDPath(){ 
		String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState() 
                            .equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if(sdCardExist) {                               
            sdDir = Environment.getExternalStorageDirectory().toString();//获取根目录
        }
        return sdDir;
	}
	
	/**
	 * 获得屏幕宽高
	 */
	public static int[] getScreen(Context context) {
		int screen[] = new int[2];
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		screen[0] = screenWidth;
		screen[1] = screenHeight;
		return screen;
	}
	
	/**
	 * 将视图绘制为JPEG图片并返回其字节流
	 */
	final ByteArrayOutputStream getBitmapOutputStream(View view){
		ByteArrayOutputStream os=null;
		//得到屏幕的宽和高
		int[] i = getScreen(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		//设置View的宽和高
		view.setLayoutParams(params);
		//测量组件的值
		view.measure(View.MeasureSpec.makeMeasureSpec(i[0], View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int width = view.getMeasuredWidth();  
		int height = view.getMeasuredHeight();  
		//布局视图
		view.layout(0, 0, width, height);  
		if(width>0&& height>0){
			//得到位图
			Bitmap b=Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas cv = new Canvas(b);  
			//设置背景颜色
			cv.drawColor(0xffdbdbdd);  
			//将视图绘制到位图上
			view.draw(cv); 
			if(null!=b){
				os = new ByteArrayOutputStream(); 
				//压缩为JPEG
				b.compress(Bitmap.CompressFormat.JPEG, 60,os); 
				//内存管理
				b.recycle();  
			}
		}
		return os;
	}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // The back key calls exit() and closes the device connection. Returning false reports the
        // key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	//结束应用程序
			ConnectDeviceActivity.getInstance().exit();
        	//关闭设备连接
			device.closeDevice();
        }
        return false; 
    } 
}
