/*
 * Drives the version update screen as a small state machine held in updateState: 0 means no newer
 * version, 1 an upgrade is available, 2 a download is running and 3 a download can be resumed.
 * onCreate loads the cached AppInfo and fills in version, date, size, notes and screenshots. It
 * then uses hasUpdate and the server's need flag to decide whether the update is forced, and draws
 * the button through updateButtonState. Button clicks start or resume a FileDownloader, directly
 * on Wi-Fi or otherwise after a confirmation dialog, or pause it. UpdateDownloadCallback feeds
 * progress, pause and completion back into updateState and the same drawing method.
 */
package cn.jalvevan.xyb.activity.my.aboutus.update;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.biz.AppUpdateBiz;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.FileUtil;
import cn.jalvevan.xyb.common.utils.NetWorkJudge;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.data.DownloadDao;
import cn.jalvevan.xyb.volley.entity.AppInfo;

import java.io.File;

/**
 * 版本更新
 * 
 */
public class AppUpdateActivity extends BaseActivity implements View.OnClickListener {

    /** 更新按钮 */
    private RelativeLayout appButton;
    /** 更新按钮图片 */
    private ImageView appIcon;
    /** 更新按钮标题 */
    private TextView appTitleText;
    /** 版本 */
    private TextView versionText;
    /** 更新时间 */
    private TextView timeText;
    /** 更新大小 */
    private TextView sizeText;
    /** 图片容器 */
    private LinearLayout imageContainer;
    /** 更新内容 */
    private TextView detailText;
    /** 更新进度条 */
    ProgressBar progressBar;
    /** 下载状态 */
    TextView downloadProgressText;

    private AppInfo appInfo;
    /** 当前application */
    private XybApplication app = XybApplication.getInstance();

    /** 下载相关 */
    private DownloadDao downloadDao;
    private FileDownloader downloader;

    private AppUpdateBiz updateBiz;

    /**
     * Button state: 0 up to date, 1 upgrade available, 2 downloading, 3 paused and resumable. It
     * is package-visible because UpdateDownloadCallback writes it before calling
     * updateButtonState.
     */
    int updateState = 0;

    private boolean forceUpdate = false; // 是否强制更新

    /**
     * Counts automatic restarts made by UpdateDownloadCallback.onRetry, which gives up at 100;
     * reset to zero on creation and on every manual start from the button.
     */
    int retryCount = 0;

    // 附加图片
    private String[] imageUrls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.update_app);

        updateBiz = new AppUpdateBiz(this.getApplicationContext());

        // initViews must run before refreshUi, which writes into the views it looks up.
        initViews();
        refreshUi();
        retryCount = 0;
    }

    private void initViews() {
        downloadDao = new DownloadDao(this);
        setTopTitle(getString(R.string.version_update));
        appButton = (RelativeLayout) findViewById(R.id.app_btn);
        appIcon = (ImageView) findViewById(R.id.app_img);
        appTitleText = (TextView) findViewById(R.id.app_txt);
        downloadProgressText = (TextView) findViewById(R.id.app_downpor);
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        appButton.setOnClickListener(this);
        appButton.setEnabled(false); // 默认不能用
        versionText = (TextView) findViewById(R.id.txt_version);
        timeText = (TextView) findViewById(R.id.app_time);
        sizeText = (TextView) findViewById(R.id.app_size);
        imageContainer = (LinearLayout) findViewById(R.id.linear_img);
        detailText = (TextView) findViewById(R.id.app_update_detail);
    }

    private void refreshUi() {
        if (appInfo == null) { // 如果appInfo为null，重新从updateBiz取
            appInfo = updateBiz.getAppInfo();
        }

        if (appInfo != null) {
            versionText.setText(appInfo.getAppVersion() + getString(R.string.ban));
            timeText.setText(appInfo.getVersionDate());
            sizeText.setText(appInfo.getSizeStr());
            if (appInfo.getRemark() != null) {
                // Each '&' in the remark becomes an HTML line break before rendering, so "Fix
                // A&Fix B" shows as two lines.
                String remark = appInfo.getRemark().replace("&", "<br>");
                detailText.setText(Html.fromHtml(remark));
            }
            showImages();
            // hasUpdate also sets updateState to 1 or 0 as a side effect, and updateButtonState
            // below then draws that state.
            if (hasUpdate()) {
                // A need value of exactly "1" makes the update mandatory: the left title button is
                // hidden and onKeyDown swallows the back key without finishing.
                if ("1".equals(appInfo.getNeed())) {
                    hideLeftIconButton();
                    forceUpdate = true;
                } else {
                    forceUpdate = false;
                    showLeftIconButton();
                    // An existing downloader's state overrides the value chosen by hasUpdate;
                    // during onCreate the downloader is still null, so this branch does not run on
                    // that path.
                    if (downloader != null) {
                        if (downloader.getState() == FileDownloader.DownloadState.PAUSE) {
                            updateState = 2;
                        } else if (downloader.getState() == FileDownloader.DownloadState.LOADING) {
                            updateState = 3;
                        }
                    }
                }
            }
            updateButtonState();
        }
    }

    /**
     * 判断是否有更新
     * 
     * @return true 有更新 false 无更新
     */
    private boolean hasUpdate() {
        // Starts as true and is cleared when the server version is not newer or when the
        // comparison throws, for example on a null version; in the exception case updateState
        // keeps its previous value.
        boolean result = true;
        try {
            String appVersion = appInfo.getAppVersion();
            if (AppUtils.compareVersion(app.VERSION, appVersion) < 0) {
                updateState = 1; // 可升级版本
            } else {
                result = false;
                updateState = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is always reported as handled; the screen is finished only when the update is not
        // forced.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!forceUpdate) {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void showImages() {
        String imgUrls = appInfo.getImgUrls();
        // The image URL list is semicolon-separated, so "a.png;b.png" yields two entries; a null
        // or empty list leaves imageUrls as it was.
        if (imgUrls != null && !"".equals(imgUrls)) {
            imageUrls = imgUrls.split(";");
        }
        if (imageUrls != null && imageUrls.length > 0) { // 存在
            // All thumbnails share one layout parameter object: dip2px(150) wide, the full
            // container height, and a right margin of 10 pixels.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dip2px(150),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            param.setMargins(0, 0, 10, 0);
            for (int i = 0; i < imageUrls.length; i++) {
                ImageView iv = new ImageView(this);
                // Ids count up from 123 and the tag holds the index, so the second image gets id
                // 124 and tag 1.
                iv.setId(123 + i); // 显示图片Id从123开始。
                iv.setTag(i);
                iv.setLayoutParams(param);
                imageLoader.displayImage(imageUrls[i], iv, options);
                imageContainer.addView(iv);
                iv.setOnClickListener(new ImageClickListener(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.app_btn:
            // States 1 and 3 both start the download and reset retryCount. State 2 pauses the
            // running download and moves to 3. State 0 changes nothing, and its button is disabled
            // anyway.
            if (updateState == 1 || updateState == 3) {
                retryCount = 0;
                // Only Wi-Fi starts at once. On other networks a dialog asks first, and its
                // confirm button calls startDownload; until then the button keeps its current
                // state.
                if (NetWorkJudge.isWifi(this)) {
                    startDownload();
                } else {
                    showNetworkDialog(getString(R.string.network_is_or_wifi), getString(R.string.sure));
                }
            } else if (updateState == 2) {
                if (downloader != null) {
                    downloader.pause();
                    updateState = 3;
                }
            }

            updateButtonState();
            break;
        default:
            break;
        }
    }

    final void startDownload() {
        updateState = 2; // 下载中
        // The downloader is created once and reused, so a resume after a pause continues with the
        // same instance and its saved progress; each start2 call spawns a new download thread. The
        // target file is the file name taken from the app URL, placed inside AppConfig.updateDir.
        if (downloader == null) {
            String fileName = FileUtil.getFileName(appInfo.getAppUrl());
            String filePath = AppConfig.updateDir + File.separator + fileName;
            downloader = new FileDownloader(appInfo.getAppUrl(), filePath, appInfo.getAppVersion(), downloadDao,
                    downloadCallback);
        }
        downloader.start2();
    }

    private void showNetworkDialog(String showMessage, String confirmBtnTxt) {
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.show();
        dialog.setContent(showMessage);
        dialog.setConfirmText(confirmBtnTxt);
        // The confirm listener starts the download; the cancel listener is passed as an explicit
        // null, cast to select the View.OnClickListener overload.
        dialog.setConfirmListener(new StartDownloadListener(this)).setCancelListener((View.OnClickListener) null);
    }

    /**
     * Redraws the update button from updateState alone; it is package-visible because
     * UpdateDownloadCallback calls it after changing the state.
     */
    final void updateButtonState() {
        appButton.setVisibility(View.VISIBLE);
        switch (updateState) {
        case 1: // 可升级版本
            progressBar.setVisibility(View.GONE);
            appIcon.setVisibility(View.VISIBLE);
            downloadProgressText.setVisibility(View.GONE);
            appIcon.setImageResource(R.drawable.upgrade_icon01);
            appTitleText.setText(getString(R.string.soon_upgrade));
            appButton.setBackgroundResource(R.drawable.blue_btn_selector);
            appButton.setEnabled(true);
            break;
        case 2: // 下载中
            progressBar.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.progressbar_update_style);
            // The new progress drawable takes the old drawable's bounds, so swapping it does not
            // change the bar's drawn size.
            drawable.setBounds(progressBar.getProgressDrawable().getBounds());
            progressBar.setProgressDrawable(drawable);
            appIcon.setVisibility(View.VISIBLE);
            appIcon.setImageResource(R.drawable.upgrade_icon02);
            downloadProgressText.setVisibility(View.VISIBLE);
            appTitleText.setText(getString(R.string.pause_download));
            appButton.setBackgroundResource(R.color.transparent);
            appButton.setEnabled(true);
            break;
        case 3: // 继续下载
            progressBar.setVisibility(View.VISIBLE);
            Drawable drawable2 = getResources().getDrawable(R.drawable.progressbar_next_update_style);
            drawable2.setBounds(progressBar.getProgressDrawable().getBounds());
            progressBar.setProgressDrawable(drawable2);
            appIcon.setVisibility(View.VISIBLE);
            downloadProgressText.setVisibility(View.VISIBLE);
            appIcon.setImageResource(R.drawable.upgrade_icon03);
            appTitleText.setText(getString(R.string.continue_download));
            appButton.setBackgroundResource(R.color.transparent);
            appButton.setEnabled(true);
            break;
        // Any state other than 1 to 3, including 0, disables the button and shows the up-to-date
        // text in grey.
        default:
            progressBar.setVisibility(View.GONE);
            appIcon.setVisibility(View.GONE);
            downloadProgressText.setVisibility(View.GONE);
            appButton.setBackgroundResource(R.drawable.forget_pass_selector);
            appButton.setEnabled(false); // 默认不能用
            appTitleText.setText(getString(R.string.is_new_version));
            appTitleText.setTextColor(Color.rgb(126, 126, 126));
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pausing here lets the download thread stop after its current chunk; the progress already
        // written to the DAO lets a later download resume from there.
        if (downloader != null) {
            downloader.pause();
        }
        super.onDestroy();
    }

    /**
     * Field initializers run before onCreate, so this callback exists by the time startDownload
     * passes it to the downloader.
     */
    FileDownloader.DownloadCallback2 downloadCallback = new UpdateDownloadCallback(this);
}
