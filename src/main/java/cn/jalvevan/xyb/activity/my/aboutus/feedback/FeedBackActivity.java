/*
 * Feedback screen where the user types up to 300 characters, adds cropped photos and submits text,
 * contact and images in one signed upload. Photos come from PhotoSourceItemClickListener and pass
 * through onActivityResult (camera or gallery, then crop) into images. refreshImages renders that
 * list with delete buttons routed back to onClick. The TextWatcher methods share lastContent and
 * suppressTextWatch to roll back inserted text that holds characters outside the accepted range.
 */
package cn.jalvevan.xyb.activity.my.aboutus.feedback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.RequestSigner;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.FileUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.BottomListDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.ImageBean;
import cn.jalvevan.xyb.volley.response.FeedbackResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, IRequestResultCallback {
	private static final int ID_BASE = 1000;

	/**
	 * Request codes for onActivityResult. PhotoSourceItemClickListener starts the camera with
	 * literal 1 and the gallery with literal 2, so these values must stay in step with it.
	 */
	private final static int REQUEST_CAMERA = 1;
	private final static int REQUEST_GALLERY = 2;
	private final static int REQUEST_CROP = 3;

	private Button addPicButton;
	private EditText contentEdit;
	private EditText phoneEdit;
	private TextView countText;
	private LinearLayout imageContainer;

	private Button commitButton;

	private static int MAX_PICS = 3;

	ImageBean currentImage;

	private List<ImageBean> images;

	private BaseActivity baseActivity;

	/**
	 * 相机图
	 */
	File cameraFile;

	/**
	 * 剪切图
	 */
	private File cropFile;

	/**
	 * 选图dialog
	 */
	BottomListDialog photoDialog;

	/**
	 * 选图选项
	 */
	private String[] photoOptions = { "拍照", "从相册选择" };
	/**
	 * 选图dialog的标题
	 */
	private String dialogTitle = "头像";

	View picView = null;
	private CharSequence lastText;
	private int selectionStart;
	private int selectionEnd;
	/**
	 * Set just before contentEdit is reset to lastContent, so the reset's own callbacks neither
	 * record the rejected text as lastContent nor check it again; onTextChanged clears it on that
	 * pass.
	 */
	boolean suppressTextWatch;

	/**
	 * Limit shown as a remaining count in countText and enforced in afterTextChanged.
	 */
	private final int maxLength = 300;
	String lastContent = "";
	/**
	 * 反馈意见
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(R.layout.activity_feedback);

		baseActivity = this;
		initViews();
		setupTitle();
	}

	private void setupTitle() {
		setTopTitle(getString(R.string.myFeedBack));
	}

	private void initViews() {

		images = new ArrayList<ImageBean>();

		addPicButton = (Button) findViewById(R.id.btn_add_pic);
		addPicButton.setOnClickListener(this);

		commitButton = (Button) findViewById(R.id.button_commit);
		commitButton.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.editText_feedback);
		contentEdit.addTextChangedListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		if (baseActivity.isLogin()) {

			phoneEdit.setText(baseActivity.getLoginMobilePhone());
		}
		imageContainer = (LinearLayout) findViewById(R.id.ll_image);
		countText = (TextView) findViewById(R.id.sum_txt);
	}

	/**
	 * 判断字符串是否包含非法字符
	 * 
	 * @return 若包含非法字符返回true,否则返回false
	 */
	public static boolean containsIllegalChar(String str) {
		if (!TextUtils.isEmpty(str)) {
			int strLeng = str.length();
			for (int i = 0; i < strLeng; i++) {
				char c = str.charAt(i);
				if (!isValidChar(c)) {
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * 判断是否为合法字符：空字符，水平制表符，换行符，回车符，或在有效Unicode字符范围之内的字符。
	 */
	private static boolean isValidChar(char c) {
		// A char is at most 0xffff, so the last range cannot match. Both halves of a surrogate
		// pair (0xd800 to 0xdfff) fail, so any character outside the Basic Multilingual Plane,
		// such as most emoji, counts as illegal; 0xfffe and 0xffff fail too.
		return (c == 0x0) || (c == 0x9) || (c == 0xa) || (c == 0xd)
				|| ((c >= 0x20) && (c <= 0xd7ff))
				|| ((c >= 0xe000) && (c <= 0xfffd))
				|| ((c >= 0x10000) && (c <= 0x10ffff));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_pic:
			showPhotoDialog();
			break;
		case R.id.button_commit:
			// Checks run in order and stop at the first failure: empty content, then empty
			// contact, then a contact that is neither a mobile number nor an email.
			if (TextUtils.isEmpty(contentEdit.getText().toString())) {
				ToastUtil.showMessage(this, getString(R.string.feed_back_tip));
			} else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				ToastUtil.showMessage(this,
						getString(R.string.contact_type));
			} else if (!TextUtils.isEmpty(phoneEdit.getText().toString())
					&& (!VerificationUtil.isMobileNO(phoneEdit.getText()
							.toString()) && !VerificationUtil
							.isEmail(phoneEdit.getText().toString()))) {

				ToastUtil.showMessage(this,
						getString(R.string.phone_and_email_incorrect));
			} else {
				submitFeedback();
			}
			break;
		// Delete buttons carry ids 1010 plus their index from refreshImages. Removing a row here
		// does not rebuild the others, so with two images, deleting the first leaves the second
		// row still tagged 1011.
		case 1010:
			FeedbackPicHolder feedbackPicHolder1 = (FeedbackPicHolder) v
					.getTag();
			imageContainer.removeView(feedbackPicHolder1.view);
			if (images != null) {

				images.remove(0);
			}
			addPicButton.setVisibility(View.VISIBLE);

			break;
		case 1011:
			FeedbackPicHolder feedbackPicHolder2 = (FeedbackPicHolder) v
					.getTag();
			imageContainer.removeView(feedbackPicHolder2.view);
			// Continuing that case, the list now holds one image, so 1011 falls back to removing
			// index 0.
			if (images != null && images.size() > 1) {

				images.remove(1);
			} else {
				images.remove(0);
			}
			addPicButton.setVisibility(View.VISIBLE);

			break;
		default:

		}

	}

	/**
	 * 显示选图dialog
	 */
	private void showPhotoDialog() {
		AdapterView.OnItemClickListener onItemClickListener = new PhotoSourceItemClickListener(
				this);
		// Kept in a field so PhotoSourceItemClickListener can dismiss it after a choice.
		photoDialog = new BottomListDialog(this, dialogTitle, photoOptions,
				onItemClickListener);
		photoDialog.show();
	}

	private void submitFeedback() {
		String content = contentEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String encodeContent = "";

		try {
			// Re-decodes the default-charset bytes as UTF-8; if that throws, encodeContent stays
			// empty and empty content is sent.
			encodeContent = new String(content.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Map<String, String> textParams = new HashMap<String, String>();
		textParams.put("userId", baseActivity.getLoginUserId());
		textParams.put("content", encodeContent);
		textParams.put("contactNo", phone);
		Map<String, File> fileParams = new HashMap<String, File>();
		// Files are keyed files0, files1 in list order, so the first photo added goes first.
		for (int i = 0; i < images.size(); i++) {

			fileParams.put("files" + i, new File(images.get(i).getImage_path()));
		}

		// Only the text map is signed; the files are not part of the signature input.
		String sign = RequestSigner.signRequest(textParams,
				this, true);
		String url = "feedback/save?&sign=" + sign;

		volleyManager.uploadFileRequest(url, textParams,
				FeedbackResponse.class, fileParams, true, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				// cameraFile was set by PhotoSourceItemClickListener before the camera started;
				// the captured photo is then cropped to 200 by 200.
				cropImage(Uri.fromFile(cameraFile), 200);
			} else if (requestCode == REQUEST_GALLERY) {
				if (data != null) {
					// A gallery result without data is dropped without cropping.
					cropImage(data.getData(), 200);
				}

			} else if (requestCode == REQUEST_CROP) {
				// Reads back the file that cropImage named. If decodeFile cannot read it, the
				// bitmap is null, but the bean is still added.
				ImageBean image = new ImageBean();
				Bitmap bitmap = BitmapFactory.decodeFile(cropFile
						.getAbsolutePath());
				Drawable drawable = new BitmapDrawable((Resources) null, bitmap);
				image.setDrawable(drawable);
				image.setImage_path(cropFile.getAbsolutePath());
				images.add(image);
				addPicButton.setVisibility(View.VISIBLE);

				refreshImages();
			}
		}
	}

	private void refreshImages() {
		imageContainer.removeAllViews();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		if (images != null && images.size() == 2) {
			addPicButton.setVisibility(View.GONE);
		} else {

			addPicButton.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < images.size(); i++) {

			picView = layoutInflater.inflate(R.layout.item_feedback_pic, null);
			imageContainer.addView(picView);
			ImageView imageView = (ImageView) picView.findViewById(R.id.iv_pic);
			imageView.setImageDrawable(images.get(i).getDrawable());
			ImageView deleteIv = (ImageView) picView
					.findViewById(R.id.iv_delete);
			// Ids 1010 and 1011 are the only ones onClick handles, which matches the two-image
			// limit that hides the add button above.
			deleteIv.setId(1010 + i);
			deleteIv.setTag(new FeedbackPicHolder(picView, images.get(i)));
			deleteIv.setOnClickListener(this);

		}

	}

	@Override
	public <T> void onGsonRequestSuccess(T jsonData) {
		Object data = jsonData;
		if (data instanceof FeedbackResponse) {
			FeedbackResponse response = (FeedbackResponse) data;
			// Success clears the content, the images and their rows, but keeps the contact field.
			if (response.getResultCode() == 1) {// 反馈成功
				contentEdit.setText("");
				images.clear();
				addPicButton.setVisibility(View.VISIBLE);
				imageContainer.removeAllViews();
				ToastUtil.showMessage(this,
						getString(R.string.thank_your_feedback));
			} else {
				ToastUtil
						.showErrorMessage(this, ((FeedbackResponse) data)
								.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object errorCode) {
	}

	/**
	 * Stored as the delete button's tag so onClick can find the row view to remove.
	 */
	private class FeedbackPicHolder {
		public View view;
		public ImageBean image;

		public FeedbackPicHolder(View view, ImageBean image) {
			this.view = view;
			this.image = image;
		}
	}

	private void cropImage(Uri uri, int outputSize) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		FileUtil.makeDir(AppConfig.picDir);
		// Each crop gets a fresh timestamped file in AppConfig.picDir. cropFile must stay
		// unchanged until the REQUEST_CROP result arrives, because onActivityResult reads from it.
		String tohFileName = AppConfig.picDir + File.separator
				+ System.currentTimeMillis() + ".jpg";
		cropFile = new File(tohFileName);

		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s;// 获取改变前的字符串
		// 存储最后一次合法的string
		if (!suppressTextWatch)
			lastContent = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the characters left, e.g. 280 when 20 characters are present.
		countText.setText("" + (maxLength - s.length()));
		if (!suppressTextWatch) {

			// Only inserts of two or more chars are checked. That covers pastes and a single emoji
			// typed as a surrogate pair, but not a single typed char.
			if (!TextUtils.isEmpty(s.subSequence(start, start + count)
					.toString())
					&& count >= 2) {
				if (containsIllegalChar(s.subSequence(start, start + count)
						.toString())) {// 不支持的字符
					// Example: pasting text that contains an emoji restores lastContent and moves
					// the cursor to the end.
					suppressTextWatch = true;
					ToastUtil.showMessage(this,
							getString(R.string.feedback_content_limit));
					contentEdit.setText(lastContent);
					CharSequence text = contentEdit.getText();
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				}

			}
		} else {
			suppressTextWatch = false;
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = contentEdit.getSelectionStart();
		selectionEnd = contentEdit.getSelectionEnd();
		// Over the limit, the char before the cursor (with any selection) is removed. For example,
		// with 301 characters and the cursor at 301, the range 300 to 301 is deleted.
		if (lastText.length() > maxLength) {
			ToastUtil.showMessage(this,
					getString(R.string.most_than_number_word));
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			contentEdit.setText(s);
			contentEdit.setSelection(tempSelection);
		}
	}
}
