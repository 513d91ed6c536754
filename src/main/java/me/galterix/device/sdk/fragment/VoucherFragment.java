/*
 * Renders the receipt from the fragment arguments: each entry of the data map fills the TextView
 * whose resource id name equals its key, and the signature image is decoded from the given file
 * path. Saving or going back hands the same arguments to the host activity and finishes the trade.
 */
package me.galterix.device.sdk.fragment;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Set;

import me.galterix.device.sdk.utils.ResourceUtils;

public class VoucherFragment extends BaseDeviceFragment implements View.OnClickListener {
	@Override
	public void goBack() {
		mainActivity.setResultArgs(getArguments());
		mainActivity.finishTrade();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(ResourceUtils.getLayoutId("fragment_voucher"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Below API 19, the header's height is forced to wrap its content.
		if (Build.VERSION.SDK_INT < 19) {
			View header = view.findViewById(ResourceUtils.getIdId("voucher_header"));
			ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			header.setLayoutParams(layoutParams);
		}
		LinearLayout layout = (LinearLayout) view.findViewById(ResourceUtils.getLayoutId("layout_draw_voucher"));
		Bundle args = getArguments();
		@SuppressWarnings("unchecked")
		HashMap<String, String> data = (HashMap<String, String>) args.getSerializable("data");
		String signaturePath = args.getString("signature");
		if (data != null) {
			Set<String> keySet = data.keySet();
			// Each key must match a TextView id in this layout; views whose keys are absent from
			// the map, such as an omitted authorization line, keep their layout defaults.
			for (String key : keySet) {
				TextView textView = (TextView) view.findViewById(ResourceUtils.getIdId(key));
				textView.setText(data.get(key));
			}
		}
		// With no signature path, the signature view is left unset.
		if (signaturePath != null) {
			ImageView imageView = (ImageView) view.findViewById(ResourceUtils.getIdId("voucher_signature"));
			imageView.setImageBitmap(BitmapFactory.decodeFile(signaturePath));
		}
		view.findViewById(ResourceUtils.getIdId("btn_save_voucher")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		goBack();
	}
}
