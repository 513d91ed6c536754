/*
 * Shows a failed-trade summary from the fragment arguments (error, name, card, time), plus the
 * amount and order number from the host activity. Both back navigation and the submit button
 * finish the activity as cancelled instead of returning to an earlier screen.
 */
package me.galterix.device.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import me.galterix.device.sdk.utils.ResourceUtils;
import me.galterix.device.sdk.utils.Utils;

public class TradeFailureFragment extends BaseDeviceFragment implements View.OnClickListener {
	Button submitButton;
	
	View view;
	
	/**
	 * Looks up a TextView by resource name inside the view saved by onViewCreated, so it works
	 * only after that assignment.
	 */
	private TextView findTextView(String idString) {
		return (TextView) view.findViewById(ResourceUtils.getIdId(idString));
	}
	
	@Override
	public void goBack() {
		mainActivity.finishCancelled();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(ResourceUtils.getLayoutId("fragment_trade_failure"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		submitButton = (Button) view.findViewById(ResourceUtils.getIdId("submit_connect"));
		submitButton.setOnClickListener(this);
		// Must be saved before any findTextView call, because that helper reads this field.
		this.view = view;
		Bundle args = getArguments();
		findTextView("trade_fail_errmsg").setText(args.getString("error"));
		if (args != null) {
			findTextView("trade_fail_amount").setText(Utils.amountLong2Str(mainActivity.getStartTime()) + "元");
			findTextView("trade_fail_name").setText(args.getString("name"));
			findTextView("trade_fail_cardno").setText(args.getString("card"));
			findTextView("trade_fail_orderno").setText(mainActivity.getOrderNo());
			findTextView("trade_fail_time").setText(args.getString("time"));
		} else {
			showToast("未知错误");
			mainActivity.finishCancelled();
		}
	}

	@Override
	public void onClick(View v) {
		goBack();
	}
}
