package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.jalvevan.xyb.R;

/**
 * Asks whether to share: a share button and a cancel button. Its views exist only after show(), so
 * call setShareListener after show(); a null listener makes the share button only close it.
 */
public class ShareDialog extends Dialog {

	Button shareButton;

	public ShareDialog(Context context) {
		super(context, R.style.NotiDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		shareButton = (Button) findViewById(R.id.share_btn);
		findViewById(R.id.share_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public ShareDialog setShareListener(final View.OnClickListener listener) {
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}
}
