/*
 * Shows the delivery status of a claimed prize from the DeliverInfo passed under the extra key
 * dInfo, which MySkqActivity supplies. onCreate binds the views before filling them, because
 * loadDeliverInfo writes into those fields, and nothing is fetched from the network. The call row
 * is handled by a ServiceCallClickListener. showConfirmDialog builds a NoticeDialog whose confirm
 * action goes to DialOrWeChatClickListener.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.volley.entity.DeliverInfo;

public class ReceiveStateActivity extends BaseActivity{
	private TextView addressView,applyTimeView,sendTimeView,expressView;
	private ImageView sendStateImage;
	private RelativeLayout callLayout;
	
	DeliverInfo deliverInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_receive_state);
		initViews();
		loadDeliverInfo();
	}
	private void initViews(){
		setTopTitle("领取状态");
		addressView = (TextView)findViewById(R.id.tv_address);
		applyTimeView = (TextView)findViewById(R.id.tv_apply_time);
		sendTimeView = (TextView)findViewById(R.id.tv_send_time);
		expressView = (TextView)findViewById(R.id.tv_express);
		sendStateImage = (ImageView)findViewById(R.id.iv_is_send);
		callLayout = (RelativeLayout)findViewById(R.id.rel_call);
		callLayout.setOnClickListener(new ServiceCallClickListener(this));
	}
	private void loadDeliverInfo(){
		// Without the extra, every view keeps the text and image it has from the layout.
		deliverInfo = (DeliverInfo)getIntent().getSerializableExtra("dInfo");
		if(deliverInfo != null){
			addressView.setText("收货人："+deliverInfo.getReceiverName()+"  "+deliverInfo.getReceiverPhone()+"\n"
					+"收货地址："+deliverInfo.getReceiverAddress());
			
			applyTimeView.setText(deliverInfo.getApplyDate());
			addressView.setTextColor(getResources().getColor(R.color.auxiliary_grey_color));
			
			// Company and tracking number are joined with no separator. An empty or null number
			// becomes the placeholder text, and an empty company contributes nothing, so with
			// neither set the line shows only the placeholder.
			String company ="";
			String code = "";
			if(deliverInfo.getExpressCompany() != null && !deliverInfo.getExpressCompany().equals("")){
				company = deliverInfo.getExpressCompany();
			}
			if(deliverInfo.getExpressNo() != null && !deliverInfo.getExpressNo().equals("")){
				code = deliverInfo.getExpressNo();
			}else{
				code = "暂无";
			}
			expressView.setText(company+code);
			
			// State 0 shows the unselected image and no send time, while state 1 shows the
			// selected image and the deliver date. Other values leave both untouched.
			if(deliverInfo.getState() == 0){
				sendStateImage.setImageResource(R.drawable.shake_no_selected);
			}else if(deliverInfo.getState() == 1){
				sendStateImage.setImageResource(R.drawable.shake_selected);
				sendTimeView.setText(deliverInfo.getDeliverDate());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The dialog is shown before its texts and listeners are set. The number argument becomes the
	 * confirm button text, action is handed to DialOrWeChatClickListener, and cancel gets no
	 * listener.
	 */
	final void showConfirmDialog(String message,String number , int action) {
		NoticeDialog noticeDialog = new NoticeDialog(this);
		noticeDialog.show();
		noticeDialog.setLeftContent(message);
		noticeDialog.setConfirmText(number);
		noticeDialog.setConfirmListener(new DialOrWeChatClickListener(this,action))
				.setCancelListener((View.OnClickListener) null);
    }
}
