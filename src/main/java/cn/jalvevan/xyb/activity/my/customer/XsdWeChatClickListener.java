/*
 * Works like WeChatCopyClickListener but with this screen's account name: it copies the name to
 * the clipboard, then starts the chat app's launcher activity by explicit component.
 */
package cn.jalvevan.xyb.activity.my.customer;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.jalvevan.xyb.common.utils.ToastUtil;

class XsdWeChatClickListener implements OnClickListener {
	final XsdContactActivity activity;

	XsdWeChatClickListener(XsdContactActivity activity){this.activity=activity;}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// The clipboard is filled before the launch attempt, so the name is there to paste even
		// when the app is missing.
		ClipboardManager clips = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// 将文本内容放到系统剪贴板里。
		clips.setText("样本快借");
        try {  
	            Intent intent = new Intent();  
	            ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");  
	            intent.setAction(Intent.ACTION_MAIN);  
	            intent.addCategory(Intent.CATEGORY_LAUNCHER);  
	            // NEW_TASK runs the launched app in its own task instead of stacking it on this
	            // activity.
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	            intent.setComponent(cmp);            
	            activity.startActivityForResult(intent, 0);  
            } catch (Exception e) { 
            	// A missing package makes the start throw ActivityNotFoundException, which lands
            	// here as this toast.
            	ToastUtil.showMessage(activity,"未安装微信客户端");
        }
	}
}
