/*
 * Builds the share screen for the signed-in user. When the view is created, it encodes the sign-up
 * URL plus the host's recommend code into a QR bitmap with the app icon as its logo, shows that
 * bitmap, and turns the rule text into a tappable link. The save button's listener receives this
 * fragment. saveQrCodeToGallery writes the qrBitmap field set in onViewCreated, so the view must
 * be created before a save.
 */
package cn.jalvevan.xyb.activity.account.alliance;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.ZXingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 赚收益: the QR code of the sign-up link with the user's recommend code, a button that saves it to
 * the gallery, and a link to the alliance rules.
 */
public class MakeIncomeFragment extends Fragment {

	private BaseActivity activity;
	Bitmap qrBitmap;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity or this cast throws; the field supplies the recommend
		// code in onViewCreated.
		this.activity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_make_income, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			// getRecommendCode defaults to the empty string, so a user without a code gets plain
			// signupCodeUrl encoded.
			qrBitmap = ZXingUtils.createCode(UrlConfig.signupCodeUrl + activity.getRecommendCode(), logo,
					com.google.zxing.BarcodeFormat.QR_CODE);
			((ImageView) view.findViewById(R.id.qr_img)).setImageBitmap(qrBitmap);
		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
		}
		view.findViewById(R.id.save_qr_btn).setOnClickListener(new MakeIncomeClickListener(this));
		SpannableString rule = new SpannableString("查看《联盟规则》");
		// The span runs from index 2 to the end, so of the eight characters only 《联盟规则》 is the
		// link; LinkMovementMethod below is what lets the span receive taps.
		rule.setSpan(new LinkSpan(this), 2, rule.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView ruleText = (TextView) view.findViewById(R.id.rule_txt);
		ruleText.setText(rule);
		ruleText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** Writes the QR code as picDir/qrcode_lm.png and adds it to the gallery. */
	void saveQrCodeToGallery() throws IOException {
		File dir = new File(AppConfig.picDir);
		dir.mkdirs();
		File file = new File(dir, "qrcode_lm.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality 100 has no effect; the file name is fixed, so each save
		// overwrites the previous file.
		qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// insertImage copies the written file into the system gallery; if it cannot find the file,
		// its FileNotFoundException reaches the caller as an IOException.
		MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
		ToastUtil.showMessage(getActivity(), "保存成功");
	}
}
