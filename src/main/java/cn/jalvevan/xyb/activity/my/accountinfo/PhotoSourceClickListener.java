/*
 * Handles the choice made in the photo source list. The first item starts the camera writing to a
 * new file, the second opens the image gallery, and in every case the chooser dialog closes.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.FileUtil;

import java.io.File;

class PhotoSourceClickListener implements AdapterView.OnItemClickListener {

	final AccountInfoActivity activity;

	PhotoSourceClickListener(AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 打开照相机
		if (position == 0) {
			FileUtil.makeDir(AppConfig.picDir);
			// The file is named by the current milliseconds under picDir, which is created first.
			String savePath = AppConfig.picDir + File.separator + System.currentTimeMillis() + ".jpg";
			// The file is stored in activity.cameraFile before the camera starts; request code 1
			// marks the camera result and 2 the gallery result.
			activity.cameraFile = new File(savePath);
			Uri imageUri = Uri.fromFile(activity.cameraFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			activity.startActivityForResult(intent, 1);
		}
		// 打开图库
		else if (position == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 2);
		}
		// Other positions launch nothing but still close the dialog.
		activity.chooserDialog.dismiss();
	}

}
