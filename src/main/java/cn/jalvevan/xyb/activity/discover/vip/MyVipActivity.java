/*
 * Shows the user's VIP status. It posts the user id to vip/my and fills in the level, status
 * image, expiry note, due time and buy button text from the reply. The buy button starts
 * BuyVipActivity for a result with request code 1, and a non-null result Intent makes the page
 * fetch the status again. The explanation link opens the VIP privileges page in the web view.
 */
package cn.jalvevan.xyb.activity.discover.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.my.Vip;
import cn.jalvevan.xyb.volley.entity.my.VipResponse;

import java.util.HashMap;
import java.util.Map;

public class MyVipActivity extends BaseActivity implements View.OnClickListener,IRequestResultCallback {

    private ImageView vipImage;
    private TextView vipLevelText;
    private TextView expireText;
    private TextView dueTimeText;
    private LinearLayout dueTimeLayout;
    private Button buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_myvip);
        this.initViews();
        this.initPage();
    }

    private void initViews(){
        vipImage = (ImageView) findViewById(R.id.vip_img);
        vipLevelText = (TextView) findViewById(R.id.vip_level_txt);
        // Draws the level text in simulated bold through its paint.
        vipLevelText.getPaint().setFakeBoldText(true);
        expireText = (TextView) findViewById(R.id.expire_txt);
        dueTimeText = (TextView) findViewById(R.id.vip_duetime_txt);
        dueTimeLayout = (LinearLayout) findViewById(R.id.vip_duetime_linear);
        buyButton = (Button) findViewById(R.id.buy_btn);
        buyButton.setOnClickListener(this);
        findViewById(R.id.vip_sm_txt).setOnClickListener(this);
    }
    private void initPage(){
        setTopTitle("VIP等级");
        loadVipInfo();
    }
    private void loadVipInfo(){
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("userId", getLoginUserId());
        volleyManager.sendPostRequest("vip/my?", VipResponse.class, requestParams, false, this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T responseEntity) {
        // Only a VipResponse with result code 1 changes the page; any other reply leaves the views
        // as they were laid out.
        if (responseEntity instanceof VipResponse) {
            VipResponse response = (VipResponse) responseEntity;
            if (response.getResultCode() == 1) {
                Vip vipInfo = response.getVip();
                int vipLevel = vipInfo.getVipLevel();
                vipLevelText.setText("VIP" + vipInfo.getVipLevel());
                // Expiry wins over level for the image: an expired VIP gets the expired image at
                // any level; otherwise level 0 gets the no-VIP image and any other level gets the
                // VIP icon.
                if (vipInfo.isExpired()) {
                    expireText.setVisibility(View.VISIBLE);
                    vipImage.setBackgroundResource(R.drawable.vip_gq);
                } else {
                    expireText.setVisibility(View.GONE);
                    if (vipLevel == 0) {
                        vipImage.setBackgroundResource(R.drawable.vip_no);
                    } else {
                        vipImage.setBackgroundResource(R.drawable.vip_ic);
                    }
                }
                // The button reads buy for level 0 or for an expired VIP, and renew only for an
                // active one. The due time shows for every nonzero level, expired or not; for
                // example, an expired level 2 gets the buy text and a visible due time.
                if (vipLevel == 0) {
                    buyButton.setText("购买VIP");
                    dueTimeLayout.setVisibility(View.GONE);
                } else {
                    if (vipInfo.isExpired()) {
                        buyButton.setText("购买VIP");
                    } else {
                        buyButton.setText("立即续费");
                    }
                    dueTimeLayout.setVisibility(View.VISIBLE);
                    dueTimeText.setText(vipInfo.getVipDuetime());
                }
            }
        }
    }

    @Override
    public void onGsonRequestError(Object errorObj) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_btn:
                Intent intent = new Intent(this, BuyVipActivity.class);
                // Request code 1 is the code onActivityResult matches.
                startActivityForResult(intent, 1);
                break;
            case R.id.vip_sm_txt:
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.vipExplainUrl);
                bundle.putString("title", "VIP特权说明");
                bundle.putInt("type", 2);
                ActivityTools.skipActivity(this, WebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Among the shown code, BuyVipActivity sets a result Intent only after a successful
        // purchase, and backing out gives null data, so the status reloads only after a buy.
        if (data != null) {
            if (requestCode == 1) {
                this.loadVipInfo();
            }
        }
    }
}
