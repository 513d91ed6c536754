/*
 * Lists the logged-in user's shaker prizes, with one action button on each row. initViews binds
 * the adapter to an empty list. Every onResume posts the user id to the prizes endpoint, and a
 * successful SkqPrizeInfoResponse with result code 1 and a non-empty list replaces the adapter's
 * rows. Each row's look follows the prize state. Tapping its button opens ReceiveSureActivity with
 * the prize log id for state 0, or ReceiveStateActivity with the prize's DeliverInfo otherwise.
 * Because loading happens in onResume, coming back from either screen refreshes the states.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.DeliverInfo;
import cn.jalvevan.xyb.volley.entity.PrizeInfo;
import cn.jalvevan.xyb.volley.response.SkqPrizeInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySkqActivity extends BaseActivity implements IRequestResultCallback{
	private ListView listView;
	private PrizeAdapter adapter;
	/**
	 * Holds the latest list from the server. The adapter keeps its own reference, so reassigning
	 * this field alone does not change what is shown.
	 */
	private List<PrizeInfo> prizes;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_my_skq);
		initViews();
	}
	private void initViews(){
		setTopTitle("我的刷卡器");
		listView = (ListView)findViewById(R.id.lv_skq);
		// Starting with an empty list lets getCount return 0 before the first response instead of
		// failing on null.
		prizes = new ArrayList<PrizeInfo>();
		adapter =new PrizeAdapter(this,prizes);
		listView.setAdapter(adapter);
		
		findViewById(R.id.linear_explain).setOnClickListener(new MySkqRuleClickListener(this));
	}
	
	/**
	 * Posts with the login user id, and the reply comes back through onGsonRequestSuccess because
	 * this activity is passed as the callback.
	 */
	private void loadPrizes(){
		Map<String, String> params = new HashMap<>();
		params.put("userId", getLoginUserId());
		BaseActivity.volleyManager.sendPostRequest("shaker/prizes/mpos?", SkqPrizeInfoResponse.class, params, false, this);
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
		// Reloads here rather than in onCreate, so a prize claimed on ReceiveSureActivity shows
		// its new state on return.
		loadPrizes();
	}

	@Override
	public <T> void onGsonRequestSuccess(T result) {
		if(result instanceof SkqPrizeInfoResponse){
			SkqPrizeInfoResponse skqResponse = (SkqPrizeInfoResponse)result;
			// Only result code 1 counts as success. A null or empty list keeps whatever rows were
			// shown before, so the list never shrinks to zero through this path.
			if(skqResponse.getResultCode() == 1){
				prizes = skqResponse.getPrizeInfos();
				if(prizes != null && prizes.size() > 0){
					adapter.setPrizes(prizes);
				}
			}
		}
	}

	@Override
	public void onGsonRequestError(Object result) {
		
	}
	
	/**
	 * Adapter that is also the click listener for every row's button, and finds the prize through
	 * the button's tag.
	 */
	private class PrizeAdapter extends BaseAdapter implements View.OnClickListener{
		private Context context;
		private LayoutInflater inflater;
		private List<PrizeInfo> prizes;
		public PrizeAdapter(Context context, List<PrizeInfo> prizes) {
			this.context = context;
			this.prizes = prizes;
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Swaps in the caller's list by reference and redraws.
		 */
		public void setPrizes(List<PrizeInfo> prizes){
			this.prizes = prizes;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return prizes.size();
		}
		@Override
		public Object getItem(int position) {
			return prizes.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PrizeInfo prize = prizes.get(position);
			ViewHolder2 holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_skq_list, null);
				holder = new ViewHolder2();
				holder.receiveButton = (Button)convertView.findViewById(R.id.btn_receive);
				holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
				holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder2)convertView.getTag();
			}
			if(prize != null){
				holder.nameView.setText(prize.getPrizeName());
				if(prize.getState() == 0){
					holder.receiveButton.setBackgroundResource(R.drawable.blue_btn_selector);
					holder.receiveButton.setEnabled(true);	
					holder.receiveButton.setText("免费领取");
					holder.receiveButton.setTextColor(getResources().getColor(R.color.common_white_color));
					holder.timeView.setText("有效领取日期截至"+prize.getEndDate());
				}else if(prize.getState() == 1){
					holder.receiveButton.setBackgroundResource(R.drawable.btn_white_light_gray_f3_selector);
					holder.receiveButton.setEnabled(true);
					holder.receiveButton.setText("查看订单");
					holder.receiveButton.setTextColor(getResources().getColor(R.color.main_grey_color));
					holder.timeView.setText("申请领取时间："+prize.getApplyDate());
				}else if(prize.getState() == 2){
					holder.receiveButton.setBackgroundResource(R.color.light_gray_button_disable_color);
					holder.receiveButton.setEnabled(false);	
					holder.receiveButton.setText("已过期");
					holder.receiveButton.setTextColor(getResources().getColor(R.color.light_grey_color));
					holder.timeView.setText("有效领取日期截至"+prize.getEndDate());
				}
				// The prize is stored on the button so onClick can read it back, since the one
				// shared listener has no other link to its row.
				holder.receiveButton.setTag(prize);
			}
			holder.receiveButton.setOnClickListener(this);
			return convertView;
		}
		@Override
		public void onClick(View view) {
			PrizeInfo pre = (PrizeInfo)view.getTag();
			int state = pre.getState();
			Intent intent = new Intent();
			if(state == 0){
				intent.setClass(MySkqActivity.this, ReceiveSureActivity.class);
				intent.putExtra("prizeLogId", pre.getPrizeLogId());
				startActivity(intent);
			}else{
				DeliverInfo info = pre.getDeliverInfo();
				if(info != null){
					intent.setClass(MySkqActivity.this, ReceiveStateActivity.class);
					intent.putExtra("dInfo", info);
					startActivity(intent);
				}
			}
		}
		/**
		 * Caches the three row views found once per inflated row.
		 */
		private class ViewHolder2{
			public Button receiveButton;
			public TextView nameView;
			public TextView timeView;
		}
	}
}
