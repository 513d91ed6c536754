package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

/**
 * Prize dialog. Its views are built in the constructor, so the setters work before show(). Both
 * buttons report to one PrizeClickListener; tell them apart by view id or by the check button's
 * tag.
 */
public class WinningDialog extends Dialog implements View.OnClickListener {
	Context context;
	Button deleteButton;
	Button checkButton;
	TextView prizeText;
	TextView prizeDescText;
	ImageView prizeImage;
	PrizeClickListener listener;

	public WinningDialog(Context context) {
		super(context, R.style.NotiDialog);
		this.context = context;
		initViews();
	}

	private void initViews() {
		setContentView(getLayoutInflater().inflate(
				R.layout.dialog_winning, null));
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		checkButton = (Button) findViewById(R.id.btn_check);
		prizeText = (TextView) findViewById(R.id.tv_winning_prize);
		prizeImage = (ImageView) findViewById(R.id.iv_prize);
		prizeDescText = (TextView) findViewById(R.id.tv_prize_desc);
		checkButton.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Set the text for the identify button.
	 * 
	 * @param checkStr
	 */
	public void setButtonText(String checkStr) {
		// Null or empty text keeps the text already on the button.
		if (checkStr != null && !checkStr.equals("")) {
			checkButton.setText(checkStr);
		}
	}

	/**
	 * For identify out which button be clicked.
	 * 
	 * @param tag
	 *            the tag value.
	 */
	public void setButtonType(String tag) {
		// A null or empty tag leaves any previous tag in place.
		if (tag != null && !tag.equals("")) {
			checkButton.setTag(tag);
		}
	}

	/**
	 * Method for set the desc for the prize.
	 * 
	 * @param descStr
	 */
	public void setTipText(String descStr) {
		if (descStr != null && !descStr.equals("")) {
			prizeDescText.setText(descStr);
		}
	}

	/**
	 * Method for set the text for the prize.
	 * 
	 * @param textStr
	 */
	public void setPrizeName(String textStr) {
		if (textStr != null && !textStr.equals("")) {
			prizeText.setText(textStr);
		}
	}

	/**
	 * Method for set the SpannableStringBuilder for the prize.
	 * 
	 * @param spannable
	 */
	public void setPrizeDescription(SpannableStringBuilder spannable) {
		if (spannable != null && !spannable.equals("")) {
			prizeText.setText(spannable);
		}

	}

	/**
	 * Method for set the logo for the prize.
	 * 
	 * @param resId
	 *            The resource ID for the prize image.
	 */
	public void setPrizeImage(int resId) {
		prizeImage.setImageResource(resId);
	}

	/**
	 * Method fot set the listener to the buttons.
	 * 
	 * @param listener
	 */
	public void setPrizeDialogListener(PrizeClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The final callback interface for interact with user.
	 * 
	 */
	public interface PrizeClickListener {
		void onAction(View v);
	}

	/**
	 * Clicks never dismiss this dialog, and touching outside is disabled, so the listener has to
	 * close it. With no listener set, both buttons do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onAction(v);
		}
	}
}
