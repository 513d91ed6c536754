/*
 * Collects a feedback text, a contact phone or e-mail and cropped pictures, then uploads them in
 * one signed multipart request. A picture flows from the take-photo or pick-image result through
 * cropImage back into onActivityResult, which appends an ImageBean to picList and redraws
 * picContainer. The add button is hidden once two pictures are attached. Delete icons are
 * recognised in onClick by generated ids. The fragment is its own TextWatcher: beforeTextChanged
 * saves the prior text, onTextChanged rolls back inserted invalid characters, and afterTextChanged
 * trims input past 300 characters.
 */
package cn.jalvevan.xyb.activity.my.aboutus.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.FileUtil;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.VerificationUtil;
import cn.jalvevan.xyb.common.widget.ActionSheetDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.common.RequestSigner;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.ImageBean;
import cn.jalvevan.xyb.volley.response.FeedbackResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackFragment extends Fragment implements TextWatcher,OnClickListener,IRequestResultCallback {
	private LinearLayout picContainer;
	/**
	 * Delete icons get the id idBase + 10 + index, so the first is 1010 and the second 1011, the
	 * literal cases in onClick.
	 */
	private final static int idBase = 1000;
	private final static int REQUEST_TAKE_PHOTO = 1;
	private final static int REQUEST_PICK_IMAGE = 2;
	private final static int REQUEST_CROP = 3;
	private final static String pickerTitle = "头像";
	private static int maxPicCount = 3;
	ImageBean selectedImage;
	private List<ImageBean> picList;
	private Button addPicButton;
	private Button commitButton;
	private EditText feedbackEdit;
	private EditText phoneEdit;
	/**
	 * Set in onAttach by casting the host, so the fragment must be attached to a BaseActivity or
	 * the cast throws.
	 */
	private BaseActivity activity;
	private TextView countText;
	private String items[] = { "拍照", "从相册选择" };
	private File cropFile;
	File cameraFile;
	View latestPicView = null;
	private int selStart, selEnd;
	ActionSheetDialog pickerDialog;
	/**
	 * Captured in beforeTextChanged and read by afterTextChanged for the length check.
	 */
	private CharSequence lastText;
	private final int maxLength = 300;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews calls getView(), which only exists after onCreateView, so it runs here rather
		// than in onCreate.
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_feedback, container, false);
	}

	/**
	 * Starts picList empty; the contact field is prefilled with the logged-in user's number and
	 * left empty otherwise.
	 */
	private void initViews() {
		picList = new ArrayList<ImageBean>();
		addPicButton = (Button) getView().findViewById(R.id.btn_add_pic);
		addPicButton.setOnClickListener(this);
		commitButton = (Button) getView().findViewById(R.id.button_commit);
		commitButton.setOnClickListener(this);
		feedbackEdit = (EditText) getView().findViewById(R.id.editText_feedback);
		feedbackEdit.addTextChangedListener(this);
		phoneEdit = (EditText) getView().findViewById(R.id.et_phone);
		if(activity.isLogin()){
			phoneEdit.setText(activity.getLoginMobilePhone());
		}
		picContainer = (LinearLayout) getView().findViewById(R.id.ll_image);
		countText = (TextView) getView().findViewById(R.id.sum_txt);
	}

	/**
	 * 判断字符串是否含有特殊字符
	 */
	public static boolean hasInvalidChars(String str) {
		// Returns true at the first character isValidChar rejects; null or empty input gives
		// false.
		if (!TextUtils.isEmpty(str)) {
			for (int i = 0, len = str.length(); i < len; i++) {
				if (!isValidChar(str.charAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isValidChar(char ch) {
		// Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. Surrogate halves 0xD800–0xDFFF
		// fail, so an emoji stored as a surrogate pair, such as U+1F600, is rejected, as are other
		// control characters and 0xFFFE and 0xFFFF.
		return (ch == 0x0 || ch == 0x9 || ch == 0xA || ch == 0xD || (ch >= 0x20 && ch <= 0xD7FF) || (ch >= 0xE000 && ch <= 0xFFFD) || (ch >= 0x10000 && ch <= 0x10FFFF));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_pic:
			showPicPicker();
			break;
		case R.id.button_commit:
			// Checks stop at the first failure: empty suggestion, empty contact, then a contact
			// that VerificationUtil accepts as neither a mobile number nor an e-mail.
			if (TextUtils.isEmpty(feedbackEdit.getText().toString())) {
				ToastUtil.showMessage(getActivity(), "请填写您的建议");
			} else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				ToastUtil.showMessage(getActivity(), "请填写您的联系方式");
			} else if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && !VerificationUtil.isMobileNO(phoneEdit.getText().toString())
				&& !VerificationUtil.isEmail(phoneEdit.getText().toString())) {
				ToastUtil.showMessage(getActivity(), "手机号码或者邮箱不正确");
			} else {
				submitFeedback();
			}
			break;
		// Rows are not redrawn after a delete, so the second picture keeps id 1011 even once it
		// becomes index 0. That is why the 1011 case removes index 1 only while two pictures
		// remain. Example: deleting the first then the second runs remove(0), then finds size 1
		// and runs remove(0) again.
		case 1010:
			PicHolder holder = (PicHolder) v.getTag();
			picContainer.removeView(holder.itemView);
			if (picList != null) {
				picList.remove(0);
			}
			addPicButton.setVisibility(View.VISIBLE);
			break;
		case 1011:
			PicHolder holder2 = (PicHolder) v.getTag();
			picContainer.removeView(holder2.itemView);
			if (picList != null && picList.size() > 1) {
				picList.remove(1);
			} else {
				picList.remove(0);
			}
			addPicButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 显示图片选择器
	 */
	private void showPicPicker() {
		PicSourceListener listener = new PicSourceListener(this);
		pickerDialog = new ActionSheetDialog(getActivity(), pickerTitle, items, listener);
		pickerDialog.show();

	}

	private void submitFeedback() {
		String content = feedbackEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String encodedStr = "";
		try {
			// Turns the text into bytes with the platform default charset and decodes them as
			// UTF-8; if that throws, content is sent as an empty string.
			encodedStr = new String(content.getBytes(), "UTF-8");		
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", activity.getLoginUserId());
		paramsMap.put("content", encodedStr);
		paramsMap.put("contactNo", phone);

		Map<String, File> fileMap = new HashMap<String, File>();
		// Pictures are keyed files0, files1 in list order; the signature covers the three text
		// params and is appended to the URL query.
		for (int i = 0; i < picList.size(); i++) {
			fileMap.put("files" + i, new File(picList.get(i).getImage_path()));
		}
		String sign = RequestSigner.signRequest(paramsMap, getActivity(), true);
		VolleyManager.getInstance(getActivity()).uploadFileRequest("feedback/save?&sign="+sign, paramsMap,
				FeedbackResponse.class, fileMap, true, this);

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results, such as a cancelled crop, leave picList unchanged. Both sources are
		// cropped to 200 px, a pick without data is ignored, and cameraFile must already point at
		// the captured photo.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_TAKE_PHOTO) {
				cropImage(Uri.fromFile(cameraFile), 200);
			} else if (requestCode == REQUEST_PICK_IMAGE) {
				if (data != null) {
					cropImage(data.getData(), 200);
				}
			} else if (requestCode == REQUEST_CROP) {
				// Reads whichever file the latest cropImage call assigned to cropFile.
				ImageBean temp = new ImageBean();
				Bitmap bitmap = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
				temp.setDrawable(new BitmapDrawable(null, bitmap));
				temp.setImage_path(cropFile.getAbsolutePath());
				picList.add(temp);
				// Made visible first; refreshPicViews then hides it again when exactly two
				// pictures are attached.
				addPicButton.setVisibility(View.VISIBLE);
				refreshPicViews();
			}
		}
	}

	/**
	 * 刷新图片
	 */
	private void refreshPicViews() {
		// Rebuilds every row from picList, so row order and delete ids follow list order after
		// each add.
		picContainer.removeAllViews();
		LayoutInflater lf = LayoutInflater.from(getActivity());
		if (picList != null && picList.size() == 2) {
			addPicButton.setVisibility(View.GONE);
		} else {
			addPicButton.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < picList.size(); i++) {
			latestPicView = lf.inflate(R.layout.item_feedback_pic, null);
			picContainer.addView(latestPicView);
			ImageView imageView = (ImageView) latestPicView.findViewById(R.id.iv_pic);
			imageView.setImageDrawable(picList.get(i).getDrawable());

			ImageView deleteView = (ImageView) latestPicView.findViewById(R.id.iv_delete);
			deleteView.setId(i + idBase + 10);
			deleteView.setTag(new PicHolder(latestPicView, picList.get(i)));
			deleteView.setOnClickListener(this);
		}
	}

	private class PicHolder {
		public View itemView;
		public ImageBean image;

		public PicHolder(View itemView, ImageBean image) {
			this.itemView = itemView;
			this.image = image;
		}
	}

	@Override
	public <T> void onGsonRequestSuccess(T response) {
		if (response instanceof FeedbackResponse) {
			FeedbackResponse feedbackResponse = (FeedbackResponse) response;
			if (feedbackResponse.getResultCode() == 1) {
				feedbackEdit.setText("");
			    ToastUtil.showMessage(getActivity(), "谢谢您的建议");
			} else {
				ToastUtil.showErrorMessage(getActivity(), feedbackResponse.getMessage());
			}
		}
	}

	@Override
	public void onGsonRequestError(Object response) {
	}

	/**
	 * 裁剪图片
	 */
	private void cropImage(Uri uri, int outputSize) {
		// Requests a 1:1 crop of outputSize pixels, e.g. 200 × 200, written as JPEG to a new file
		// under AppConfig.picDir named by the current time in milliseconds; the directory is
		// created first. cropFile is replaced on each call.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		FileUtil.makeDir(AppConfig.picDir);
		String tempImagPath = AppConfig.picDir + File.separator + System.currentTimeMillis() + ".jpg";
		cropFile = new File(tempImagPath);
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, REQUEST_CROP);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lastText = s;
		// Skipped while the rollback's own setText runs, so previousText keeps the text from
		// before the rejected insertion.
		if (!isItemDataSetChange) {
			previousText = s.toString();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the characters left, e.g. 120 typed shows 180.
		countText.setText((maxLength - s.length()) + "");
		if (!isItemDataSetChange) {
			// Only insertions of two or more characters are checked, which covers surrogate pairs
			// and pastes; a single typed character is not. On a hit, the flag is set before
			// setText so the nested callback clears it instead of checking again, and the cursor
			// moves to the end of the restored text.
			if (count >= 2 && hasInvalidChars(s.subSequence(start, start + count).toString())) {
				isItemDataSetChange = true;
				ToastUtil.showMessage(getActivity(), "填写的建议不能包含特殊字符");
				feedbackEdit.setText(previousText);
				CharSequence text = feedbackEdit.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		} else {
			isItemDataSetChange = false;
		}
	}
	boolean isItemDataSetChange;
	String previousText = "";
	@Override
	public void afterTextChanged(Editable s) {
		selStart = feedbackEdit.getSelectionStart();
		selEnd = feedbackEdit.getSelectionEnd();
		// Past 300, deletes from one before the cursor to the selection end, normally the
		// character just typed, then sets the text again and puts the cursor back at the saved
		// selStart.
		if (lastText.length() > maxLength) {
			ToastUtil.showMessage(getActivity(), "输入的字数已经超过了限制");
			s.delete(selStart - 1, selEnd);
			int tempSelection = selStart;
			feedbackEdit.setText(s);
			feedbackEdit.setSelection(tempSelection);
		}
	}
}
