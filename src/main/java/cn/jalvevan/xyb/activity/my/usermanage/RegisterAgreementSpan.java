/*
 * Styles and handles taps on the service-agreement text in RegisterActivity. A tap opens
 * WebViewActivity on UrlConfig.protocolUrl with the xyb_service_agree title. The span is drawn in
 * the main color without underline.
 */
package cn.jalvevan.xyb.activity.my.usermanage;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.utils.ActivityTools;

class RegisterAgreementSpan extends ClickableSpan {
    final RegisterActivity activity;

    RegisterAgreementSpan(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onClick(View view) {
        // The page address and title reach WebViewActivity through the "url" and "title" keys.
        Bundle bundle = new Bundle();
        bundle.putString("url", UrlConfig.protocolUrl);
        bundle.putString("title", activity.getString(R.string.xyb_service_agree));
        ActivityTools.skipActivity(activity, WebViewActivity.class, bundle);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The order matters: ClickableSpan's default applies the link color and an underline, and
        // the lines after super replace both.
        super.updateDrawState(textPaint);
        textPaint.setColor(activity.getResources().getColor(R.color.main_color));
        textPaint.setUnderlineText(false);
    }
}
