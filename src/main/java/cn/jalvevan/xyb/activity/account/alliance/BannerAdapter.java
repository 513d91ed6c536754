/*
 * Lists banners for the activity-centre and share screen, one item_tool row per BannerInfo,
 * binding its title, content and image and giving each row's share button a listener tied to that
 * row's banner. The list is held by reference, so the owner changes it and calls
 * notifyDataSetChanged to refresh.
 */
package cn.jalvevan.xyb.activity.account.alliance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.BannerInfo;

import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

/**
 * 活动中心和分享adapter
 */
public class BannerAdapter extends BaseAdapter  {
	private List<BannerInfo> banners;
	Context context;
	UMSocialService shareService;
	/**
	 * Used for its setCommonPhoto image loading in getView.
	 */
	BaseActivity activity;
	public BannerAdapter(Context context, List<BannerInfo> banners,BaseActivity activity,UMSocialService shareService) {
		this.context = context;
		this.banners = banners;
		this.activity = activity;
		this.shareService = shareService; 
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public Object getItem(int position) {
		return banners.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; every bound field below is overwritten, so no earlier
		// banner's data survives.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tool, null);
		TextView titleText = (TextView) ViewHolder.get(convertView, R.id.title_txt);
		ImageView toolImg = (ImageView) ViewHolder.get(convertView, R.id.tool_img);
		TextView contentText = (TextView) ViewHolder.get(convertView, R.id.content_txt);
		Button shareBtn = (Button) ViewHolder.get(convertView, R.id.shar_btn);
		BannerInfo info = banners.get(position);

		titleText.setText(info.getTitle());
		contentText.setText(info.getContent());
		activity.setCommonPhoto(toolImg, info.getImgPath(), R.drawable.no_img);
		  // A fresh listener replaces the old one on each bind, so a recycled row shares the
		  // banner it now shows, not the one it first held.
		  shareBtn.setOnClickListener(new BannerShareClickListener(
                  BannerAdapter.this,info));
		return convertView;
	}

	
	
}
