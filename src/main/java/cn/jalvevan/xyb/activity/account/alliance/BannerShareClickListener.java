/*
 * Shares a banner from the alliance list. On a click it builds one link from the banner's link
 * address and the activity's recommend code. It then fills WeChat, WeChat circle, QQ and QZone
 * share content with the banner's title, text, that link and one image, and passes each to the
 * adapter's share service before a final call with the adapter's context. The listener reads the
 * adapter's activity, share service and context at click time, so those must be set before any
 * click.
 */
package cn.jalvevan.xyb.activity.account.alliance;

import android.app.Activity;
import android.view.View;

import cn.jalvevan.xyb.volley.entity.BannerInfo;

import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class BannerShareClickListener implements android.view.View.OnClickListener {
	final BannerAdapter adapter;
	final BannerInfo banner;

	BannerShareClickListener(BannerAdapter adapter,BannerInfo bannerInfo) {
		this.adapter = adapter;
		this.banner = bannerInfo;
	}

	/**
	 * Cuts the link address at a ';' found after its first character and keeps the part before it,
	 * so page;tag becomes page. An address with no ';', or one that starts with ';', stays whole.
	 * The result plus ?code= and the activity's recommend code is the link that every share
	 * content below receives.
	 */
	public void onClick(View paramAnonymousView) {

        ///设置微信QQ好友分享内容
        String Url = this.banner.getLinkUrl();

        //处理：活动号应用链接地址封装识别码   开始
        if(Url.indexOf(";")>0){
            Url = Url.substring(0,Url.indexOf(";"));
        }else{
            Url = this.banner.getLinkUrl();
        }
        //处理：活动号应用链接地址封装识别码   结束

        String str = Url+"?code="+this.adapter.activity.getRecommendCode();
        this.adapter.shareService.a(this.banner.getTitle()+" " + this.banner.getContent() +str);
        UMImage image = new UMImage(this.adapter.activity,this.banner.getImgPath());
		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
		weiXinShareContent.a(this.banner.getTitle());
		weiXinShareContent.d(this.banner.getContent());
		weiXinShareContent.b(str);
		weiXinShareContent.a(image);
		this.adapter.shareService.a(weiXinShareContent);

		CircleShareContent circleShareContent = new CircleShareContent();
		// The circle content joins title and content with no space between them, unlike the plain
		// text above, which puts a space there.
		circleShareContent.a(this.banner.getTitle()+ this.banner.getContent());
		circleShareContent.d(this.banner.getContent());
		circleShareContent.b(str);
		circleShareContent.a(image);
		this.adapter.shareService.a(circleShareContent);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.a(this.banner.getTitle());
		qqShareContent.d(this.banner.getContent());
		qqShareContent.a(image);
		qqShareContent.b(str);
		this.adapter.shareService.a(qqShareContent);

		QZoneShareContent qzoneContent = new QZoneShareContent();
		qzoneContent.a(this.banner.getTitle());
		qzoneContent.d(this.banner.getContent());
		qzoneContent.b(str);
		qzoneContent.a(image);
        this.adapter.shareService.a(qzoneContent);

        // The cast needs the adapter's context to be an Activity; any other context throws
        // ClassCastException here.
        this.adapter.shareService.a((Activity) this.adapter.context,false );
	}
}
