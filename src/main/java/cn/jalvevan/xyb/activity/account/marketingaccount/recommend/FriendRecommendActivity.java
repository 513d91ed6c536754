/*
 * Invite-a-friend screen. It draws a QR code from the signup URL plus the user's recommend code,
 * fetches share text and a link from the server, and builds WeChat, Moments, QQ and QZone content
 * objects for the share service. onCreate runs views, QR code, share setup and content in that
 * order: createQrCode writes into the image view, and the request started in initContent answers
 * into a callback that uses the share service. The share button hands off to the share service
 * only once shareInfo has arrived; otherwise it requests it again. Tapping the QR code opens a
 * dialog whose confirm button saves the image through SaveQrCodeListener.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.utils.ZXingUtils;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.common.widget.RecommendDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.ShareInfo;
import cn.jalvevan.xyb.volley.response.NonalliedShareResponse;

import com.google.zxing.WriterException;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.n;
import com.umeng.socialize.sso.x;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class FriendRecommendActivity extends BaseActivity implements
        View.OnClickListener, IRequestResultCallback {

    private TextView scoreText, otherText;
    private LinearLayout descLayout;

    private UMSocialService shareService = null;
    /**
     * Non-null only after a successful share request; the share button checks it to decide between
     * sharing and retrying.
     */
    private ShareInfo shareInfo;

    private ImageView qrCodeView;
    int qrWidth = 300;
    int qrHeight = 300;
    /**
     * Same name is used for the written file, the MediaStore title and the media scanner URI.
     */
    private String qrFileName = "qrcode.png";
    /**
     * Package-visible so SaveQrCodeListener can check it; stays null if QR encoding throws.
     */
    Bitmap qrBitmap = null;

    String qrContent = "";

    private String shareContent;
    private String shareTitle;
    private String shareImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_friendrecommend);
        initViews();
        // Must run after initViews, because it sets the bitmap on qrCodeView.
        createQrCode();
        // Creates shareService, which onClick and the share request's success callback call into.
        initShareSdk();
        initContent();
    }

    private void initViews() {

        qrCodeView = (ImageView) findViewById(R.id.recommend_imageView);
        qrCodeView.setOnClickListener(this);

        descLayout = (LinearLayout) findViewById(R.id.linear_desc);

        scoreText = (TextView) findViewById(R.id.score_txt);
        otherText = (TextView) findViewById(R.id.other_txt);

        findViewById(R.id.friendRecommend_btn).setOnClickListener(this);
    }

    private void initContent() {
        setTopTitle("推荐好友");
        scoreText.setText(getRecommendCode());
        Intent intent = getIntent();
        // MyEarnActivity passes 1, which shows the bonus wording and the description block. Any
        // other value, including the default 0, shows the reward wording and hides the block.
        int type = intent.getIntExtra("type", 0);

        if (type == 1) {
            otherText.setText("邀请好友注册投资，领礼金");
            descLayout.setVisibility(View.VISIBLE);
        } else {
            otherText.setText("邀请好友注册投资，拿奖励");
            descLayout.setVisibility(View.GONE);
        }

        requestShareInfo();
    }

    // 请求分享信息
    private void requestShareInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The result comes back through onGsonRequestSuccess as a NonalliedShareResponse.
        volleyManager.sendPostRequest("nonallied/share?", NonalliedShareResponse.class, params, false,
                this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.friendRecommend_btn:
                // Without share info, pressing the button retries the request instead of sharing.
                if (shareInfo != null) {
                    shareService.a(FriendRecommendActivity.this, false);
                } else
                    requestShareInfo();
                break;

            case R.id.recommend_imageView:
                showConfirmDialog("要将二维码保存到图库吗？", "确定");
                break;

            default:
                break;
        }

    }

    @Override
    public <T> void onGsonRequestSuccess(T result) {
        if (result instanceof NonalliedShareResponse) {
            NonalliedShareResponse shareInfoResponse = (NonalliedShareResponse) result;

            // Only result code 1 counts as success; any other code leaves shareInfo as it was.
            if (shareInfoResponse.getResultCode() == 1) {
                // The response may carry no share info, in which case shareInfo becomes null again
                // and the next button press re-requests.
                shareInfo = shareInfoResponse.getShareInfo();
                if (null != shareInfo) {
                    shareContent = shareInfo.getContent();
                    shareTitle = shareInfo.getTitle();
                    shareImageUrl = shareInfo.getImageUrl();

                    // The recommend code is appended as a query parameter: link L and code C give
                    // L?code=C.
                    String shareUrl = shareInfo.getLinkUrl()
                            + "?code=" + getRecommendCode();
                    shareService.a(shareInfo.getTitle() + " " + shareInfo.getContent()
                            + shareUrl);

                    // One image, built from the remote image URL, is reused by all four platform
                    // content objects.
                    UMImage mUMImgBitmap = new UMImage(this, shareInfo.getImageUrl());

                    // Each platform gets its own content object, filled with the title, content,
                    // shareUrl and the shared image, then passed to the share service.
                    WeiXinShareContent weixinContent = new WeiXinShareContent();
                    weixinContent.a(shareInfo.getTitle());
                    weixinContent.d(shareInfo.getContent());
                    weixinContent.b(shareUrl);
                    weixinContent.a(mUMImgBitmap);
                    shareService.a(weixinContent);

                    CircleShareContent circleMedia = new CircleShareContent();
                    // Moments receives title and content joined as its first value, while the
                    // other three platforms receive the title alone.
                    circleMedia.a(shareInfo.getTitle() + shareInfo.getContent());
                    circleMedia.d(shareInfo.getContent());
                    circleMedia.b(shareUrl);
                    circleMedia.a(mUMImgBitmap);
                    shareService.a(circleMedia);

                    QQShareContent qqShareContent = new QQShareContent();
                    qqShareContent.a(shareInfo.getTitle());
                    qqShareContent.d(shareInfo.getContent());
                    qqShareContent.a(mUMImgBitmap);
                    qqShareContent.b(shareUrl);
                    shareService.a(qqShareContent);

                    QZoneShareContent qzone = new QZoneShareContent();
                    qzone.a(shareInfo.getTitle());
                    qzone.d(shareInfo.getContent());
                    qzone.b(shareUrl);
                    qzone.a(mUMImgBitmap);
                    shareService.a(qzone);

                }
            }
        }
    }

    /**
     * Errors are ignored, so shareInfo stays null and the share button issues a new request.
     */
    @Override
    public void onGsonRequestError(Object error) {

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Looks up a handler for this request code; when none matches, only the superclass handles
        // the result.
        x ssoHandler = shareService.c()
                .a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    /**
     * 生成二维码
     */
    private void createQrCode() {

        try {
            new com.google.zxing.qrcode.QRCodeWriter();
            // The recommend code is appended directly to the signup URL, with no separator.
            qrContent = UrlConfig.signupCodeUrl + getRecommendCode();
            // The app icon bitmap is handed to ZXingUtils together with the QR text.
            Bitmap mBitmap = ((BitmapDrawable) getResources()
                    .getDrawable(R.drawable.icon)).getBitmap();
            qrBitmap = ZXingUtils.createCode(qrContent, mBitmap, com.google.zxing.BarcodeFormat.QR_CODE);
            qrCodeView.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享平台 初始化
     */
    private void initShareSdk() {

        shareService = com.umeng.socialize.controller.a_2.a(
                "com.umeng.share");
        shareService.c().b(h.TENCENT,
                h.SMS, h.SINA);
        shareService.c().c(h.WEIXIN,
                h.WEIXIN_CIRCLE, h.QQ,
                h.QZONE);

        // 添加微信平台
        com.umeng.socialize.weixin.a.a_2 wxHandler = new com.umeng.socialize.weixin.a.a_2(FriendRecommendActivity.this,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.i();

        com.umeng.socialize.weixin.a.a_2 wxCircleHandler = new com.umeng.socialize.weixin.a.a_2(FriendRecommendActivity.this,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.d(true);
        wxCircleHandler.i();

        // 添加QQ平台
        n qqSsoHandler = new n(FriendRecommendActivity.this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.i();

        // 添加QQ空间平台
        com.umeng.socialize.sso.b_2 qZoneSsoHandler = new com.umeng.socialize.sso.b_2(FriendRecommendActivity.this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.i();

    }


    /**
     * The confirm button saves the QR code through SaveQrCodeListener.
     */
    private void showConfirmDialog(String message, String confrim) {
        NoticeDialog dialog = new NoticeDialog(FriendRecommendActivity.this);
        dialog.show();
        dialog.setLeftContent(message);
        dialog.setConfirmText(confrim);
        dialog.setConfirmListener(new SaveQrCodeListener(this)).setCancelListener((View.OnClickListener) null);

    }


    /**
     * Writes qrBitmap as a PNG to AppConfig.picDir, registers it with MediaStore, asks the media
     * scanner to index the file, then shows a success toast. Each failure in writing or
     * registering shows an error toast and returns early. Errors from creating the file are thrown
     * to the caller.
     */
    public void saveQrCodeToGallery() throws IOException {
        File file = null;

        file = new File(AppConfig.picDir);
        if (!file.exists()) {
            // Creates only the last path level.
            file.mkdir();
        }
        file = new File(AppConfig.picDir, qrFileName);
        // Returns false without error if the file already exists; the stream opened below
        // truncates and overwrites it.
        file.createNewFile();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (fos != null) {
                // PNG is lossless, so Android ignores the quality value of 100.
                qrBitmap
                        .compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showErrorMessage(this, "  保存失败  ");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showErrorMessage(this, "  保存失败  ");
            return;
        } finally {
            // Closes the stream when flush or compress throws before the close above; closing an
            // already closed FileOutputStream has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }

        try {
            // Copies the saved file into the system image store under the file name, with no
            // description.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), qrFileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showErrorMessage(this, " 保存失败  ");
            return;
        }

        Intent shareIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                Uri.parse("file://" + AppConfig.picDir + "/" + qrFileName));
        sendBroadcast(shareIntent);

        ToastUtil.showRightMessage(this, "  保存成功  ");

    }

    @Override
    protected void onRightImageClick() {
        // The top bar's right image opens the recommendation dialog.
        showShareDialog();
    }

    private void showShareDialog() {
        RecommendDialog dialog = new RecommendDialog(FriendRecommendActivity.this);
        dialog.show();
        dialog.setKnowListener(null);

    }


}
