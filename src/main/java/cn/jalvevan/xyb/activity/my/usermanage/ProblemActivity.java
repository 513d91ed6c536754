/*
 * Customer-service screen with two rows: one opens a chat-app deep link, the other opens the
 * dialer with a fixed service number, and each shows a toast when no app can take the intent.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;

public class ProblemActivity extends BaseActivity implements View.OnClickListener{
    private int mode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_problem);
        initViews();
        initTitle();
    }

    private void initViews() {
        findViewById(R.id.call_phone_relative).setOnClickListener(this);
        findViewById(R.id.qq_relative).setOnClickListener(this);

    }
    
    private void initTitle(){
        setTopTitle(getString(R.string.customer));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //qq客服按钮
        case R.id.qq_relative:
            // startActivity throws when no installed app handles the scheme; the catch turns that
            // into the no_qq_apk toast.
            try {
                String uri = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showMessage(this, getString(R.string.no_qq_apk));
            }
            break;
            //客服电话
        case R.id.call_phone_relative:
            //点击拨打后
            try {
                // ACTION_DIAL only fills the number into the dialer and the user still places the
                // call, so no call permission is needed; FLAG_ACTIVITY_NEW_TASK starts it as a new
                // task.
                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000123456"));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            } catch (Exception e) {
                ToastUtil.showMessage(this, "无法打开拨号程序");
            }
            
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result returned under request code 1 finishes this screen with RESULT_OK,
        // whatever the resultCode.
        if(data != null){
            switch (requestCode) {
            case 1:
                Intent intent = new Intent();
                this.setResult(RESULT_OK,intent);
                finish();
                break;
            }
        }
    }
}
