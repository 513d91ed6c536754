package cn.jalvevan.xyb.activity.my.aboutus.main;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {
    final NoticeDialog dialog;
    final android.view.View.OnClickListener listener;

    ConfirmClickListener(NoticeDialog notidialog,
            android.view.View.OnClickListener onclicklistener) {
        dialog = notidialog;
        listener = onclicklistener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        listener.onClick(view);
    }
}
