/*
 * Lets the user enter a trade password and submits an investment request for the product passed in
 * through the intent. The password is trimmed and must be 6 to 20 characters long. A product_type
 * of 0 posts to the plain invest endpoint and any other value posts to the cc endpoint. Both
 * responses come back through onGsonRequestSuccess, which opens SuccessBuyActivity with request
 * code 100 on success. When that screen returns with data, this activity reports RESULT_OK and
 * closes, so its caller gets the result once the success screen is dismissed.
 */
package cn.jalvevan.xyb.activity.financing.financinginvest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.response.DoInvestCcResponse;
import cn.jalvevan.xyb.volley.response.DoInvestResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: PayPasswordActivity
 * @Description: 支付密码界面
 *@Fields productType 产品类别  investMoney 投资金额
 */
public class PayPasswordActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback{

	/**
	 * Its trimmed text becomes tradePassword only when the confirm button is pressed, so typing
	 * alone sends nothing.
	 */
	private EditText passwordInput;

	private ImageView displayImage;

	/**
	 * True while the password is shown as plain text; flipped after every tap on the display
	 * toggle.
	 */
	private boolean passwordVisible = false;
	/**
	 * Set on each confirm tap and read by both request builders, so it must be assigned before
	 * doInvest or doInvestCc runs.
	 */
	private String tradePassword;
	private String investMoney;
	private String bidRequestId;
	//产品类别
	private int productType =0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, because initViews looks up views by id.
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_pay_password);
		managerCommon.pushManageActivity(PayPasswordActivity.this);
		initViews();
		initData();
		
	}

	/**
	 * 
	 * @Title: initViews 
	 * @Description:初始化界面
	 */
	private void initViews() {
		findViewById(R.id.next_ok).setOnClickListener(this);
		displayImage = (ImageView) findViewById(R.id.display_img);
		passwordInput = (EditText) findViewById(R.id.editText_password);
		AppUtils.showKeyboardDelayed(PayPasswordActivity.this,passwordInput);
		findViewById(R.id.linear_display).setOnClickListener(this);
	}
	
	private void initData() {
		setTopTitle("投资");
		// A missing extra gives 0, which selects doInvest; any other value selects doInvestCc.
		productType = getIntent().getIntExtra("product_type", 0);
		bidRequestId = getIntent().getStringExtra("pid");
		investMoney = getIntent().getStringExtra("setMoney");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_ok:
			// Trimming means surrounding spaces don't count, so "  abc123  " becomes 6 characters
			// and passes the length check.
			tradePassword = passwordInput.getText().toString().trim();
			if(TextUtils.isEmpty(tradePassword)){
				ToastUtil.showMessage(PayPasswordActivity.this,"请输入密码");
				return ;
			}
			// Both bounds are inclusive: 6 and 20 characters pass, while 5 or 21 show the length
			// message and send nothing.
			if(tradePassword.length()<6 || tradePassword.length()>20){
				ToastUtil.showMessage(PayPasswordActivity.this,"密码长度6-20个字符之间");
				return ;
			}else{
				if(productType==0){
					doInvest();
				}else{
					doInvestCc();
				}
				
			}

			break;
		case R.id.linear_display:

			// The icon and the transformation are switched together, so the icon always matches
			// the current masking state.
			if (!passwordVisible) {
				displayImage.setBackgroundResource(R.drawable.display_pwd_s);
				passwordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				displayImage.setBackgroundResource(R.drawable.display_pwd);
				passwordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			// The flag is flipped after the change is applied, so the next tap takes the opposite
			// branch.
			passwordVisible = !passwordVisible;
			passwordInput.postInvalidate();

			break;

		default:
			break;
		}

	}
	
	private void doInvest() {
		// The request carries the same four fields as doInvestCc, and only the path and response
		// class differ. The response class decides which branch of onGsonRequestSuccess handles
		// the result.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("bidRequestId", bidRequestId);
		params.put("amount", "" + investMoney);
		params.put("tradePassword", tradePassword);
		VolleyManager.getInstance(PayPasswordActivity.this)
				.sendPostRequest("invest/doInvest?", DoInvestResponse.class,
						params, false, this);
	}
	
	/**
	 * 
	 * @Title: doInvestCc 
	 * @Description: 非零产品类别的投资请求
	 */
	private void doInvestCc() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", getLoginUserId());
		params.put("bidRequestId", bidRequestId);
		params.put("amount", "" + investMoney);
		params.put("tradePassword", tradePassword);
		VolleyManager.getInstance(PayPasswordActivity.this)
				.sendPostRequest("invest/cc/doInvest?", DoInvestCcResponse.class,
						params, false, this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null result from request code 100, the success screen, closes this screen
		// with RESULT_OK. Any other return leaves the user here.
		if(data!=null){
			if(requestCode==100){
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}
	}
	@Override
	public <T> void onGsonRequestSuccess(T arg0) {
		// Responses are told apart by type. The cc response also passes startDate and
		// toAccountDate on to the success screen, while the plain one passes only orderDate.
		if (arg0 instanceof DoInvestCcResponse) {
			DoInvestCcResponse response = (DoInvestCcResponse) arg0;
			// A result code of 1 counts as success; any other code shows the server's message and
			// keeps the screen open for another try.
			if (response.getResultCode() == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("startDate", response.startDate);
				bundle.putString("toAccountDate", response.toAccountDate);
				bundle.putString("orderDate", response.orderDate);
				bundle.putString("setMoney", investMoney);
				bundle.putInt("product_type", productType);
				Intent intent=new Intent(PayPasswordActivity.this, SuccessBuyActivity.class);
				intent.putExtras(bundle);
				// Started with code 100 so that its return is handled by onActivityResult above.
				startActivityForResult(intent, 100);
			} else {
				ToastUtil.showMessage(PayPasswordActivity.this, response.getMessage());
			}
		}else if (arg0 instanceof DoInvestResponse) {
			DoInvestResponse response = (DoInvestResponse) arg0;
			if (response.getResultCode() == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("setMoney", investMoney);
				bundle.putString("orderDate", response.orderDate);
				bundle.putInt("product_type", productType);
				Intent intent=new Intent(PayPasswordActivity.this, SuccessBuyActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			} else {
				ToastUtil.showMessage(PayPasswordActivity.this, response.getMessage());
			}
		}
		
	}

	@Override
	public void onGsonRequestError(Object arg0) {
		// Every request failure shows the same fixed message, whatever the error object holds.
		ToastUtil.showMessage(PayPasswordActivity.this, "请求失败，请检查网络或稍后查看投资记录");
		
	}

	
}
