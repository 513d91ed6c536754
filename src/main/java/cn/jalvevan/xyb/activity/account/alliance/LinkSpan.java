/*
 * Makes a span of text clickable as a link: it is drawn in the main color with an underline, and a
 * tap opens the web view on the alliance rules page through the owning fragment.
 */
package cn.jalvevan.xyb.activity.account.alliance;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.common.config.UrlConfig;

/**
 * 点击跳链接
 */
class LinkSpan extends ClickableSpan {
    
    final MakeIncomeFragment fragment;
    
    LinkSpan(MakeIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 设置超链接颜色
        ds.setColor(fragment.getResources().getColor(R.color.main_color));
        // 设置超链接是否有下划线
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("title", "");
        // The title is left empty; only the URL from UrlConfig is passed to the web view.
        intent.putExtra("url", UrlConfig.allianceRulesUrl);
        fragment.startActivity(intent);
    }
}
