package cn.jalvevan.xyb.activity.my.aboutus.update;

import android.view.View;

/**
 * Attached to each update screenshot; its click handler does nothing, so tapping an image has no
 * effect.
 */
class ImageClickListener implements View.OnClickListener {
    final AppUpdateActivity activity;

    ImageClickListener(AppUpdateActivity appupdateactivity) {
        activity = appupdateactivity;
    }

    @Override
    public void onClick(View v) {
        // 点击图片不做处理
    }
}
