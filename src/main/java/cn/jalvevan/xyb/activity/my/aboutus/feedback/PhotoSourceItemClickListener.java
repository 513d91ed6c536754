/*
 * Handles the choice in the FeedBackActivity photo dialog. Position 0 starts the camera writing to
 * a new timestamped file, and position 1 opens the image picker. Either result returns to the
 * activity's onActivityResult.
 */
package cn.jalvevan.xyb.activity.my.aboutus.feedback;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.FileUtil;

import java.io.File;

class PhotoSourceItemClickListener implements AdapterView.OnItemClickListener {
	final FeedBackActivity activity;

	PhotoSourceItemClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {// 拍照
			FileUtil.makeDir(AppConfig.picDir);

			String tohFileName = AppConfig.picDir + File.separator
					+ System.currentTimeMillis() + ".jpg";
			// Stored on the activity before launch, because onActivityResult crops this file
			// rather than reading the result intent.
			activity.cameraFile = new File(tohFileName);

			Uri imageUri = Uri.fromFile(activity.cameraFile);
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Request codes 1 and 2 must match REQUEST_CAMERA and REQUEST_GALLERY in
			// FeedBackActivity.
			activity.startActivityForResult(openCameraIntent, 1);
		} else if (position == 1) {// 从相册选
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 2);
		}
		// The dialog closes for any position, including ones other than 0 and 1.
		activity.photoDialog.dismiss();
	}
}
