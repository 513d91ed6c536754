/*
 * Handles a click from ReceiveStateActivity in one of two ways, chosen by the action code given at
 * construction. Code 1 opens the phone dialer with a fixed number. Any other code copies a fixed
 * text to the clipboard and then launches the app named by the explicit component, showing a toast
 * if that app cannot be started.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.jalvevan.xyb.common.utils.ToastUtil;

class DialOrWeChatClickListener implements View.OnClickListener {

    final ReceiveStateActivity activity;
    final int action;

    DialOrWeChatClickListener(ReceiveStateActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if(action == 1){
            // ACTION_DIAL only fills the number into the dialer; the user still has to place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }else{
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
            cmb.setText("安和财富");
            // 跳转到微信，未安装时给出提示
            try {
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");// 跳转到微信
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                // If the target package is not installed, starting the explicit component throws,
                // and the catch below turns that into the toast.
                activity.startActivityForResult(intent, 0);
            } catch (Exception e) {
                ToastUtil.showMessage(activity,"未安装微信客户端");
            }
        }
    }

}
