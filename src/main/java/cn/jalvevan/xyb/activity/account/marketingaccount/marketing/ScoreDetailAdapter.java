/*
 * Lists score records under one header row. Position 0 shows the current total, and each later
 * position p shows record p-1. Both kinds of row use one layout and switch which parts are
 * visible, with child views found through ViewHolder.get on every bind.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.marketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.utils.ViewHolder;
import cn.jalvevan.xyb.volley.entity.my.ScoreDetail;

import java.util.List;

/**
 * 积分列表的适配器
 */
public class ScoreDetailAdapter extends BaseAdapter{

	private Context context;
	private List<ScoreDetail>scoreDetails;
	/**
	 * Shown only in the header; a change through setMyScore appears when position 0 is next bound.
	 */
	private int myScore;

	public ScoreDetailAdapter(Context context,List<ScoreDetail>scoreDetails,int myScore){
		this.context = context;
		this.scoreDetails = scoreDetails;
		this.myScore = myScore;
	}
	
	public void setMyScore(int myScore){
		this.myScore = myScore;
	}

	@Override
	public int getCount() {
		// With 3 records there are 4 rows, the header plus three. An empty list gives 0 rows, so
		// no header is shown.
		return scoreDetails.size()>0?scoreDetails.size()+1:scoreDetails.size();
	}

	@Override
	public Object getItem(int position) {
		// The header has no backing item, so position 0 gives null and position p gives record
		// p-1.
		return position==0?null:scoreDetails.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_score,null);
		}
		RelativeLayout topRelative = (RelativeLayout) ViewHolder.get(convertView, R.id.top_relative);
		RelativeLayout bottomLayout = (RelativeLayout) ViewHolder.get(convertView, R.id.bottom_layout);
		TextView myScoreTxt = (TextView) ViewHolder.get(convertView, R.id.my_score_txt);
		TextView titleTxt = (TextView) ViewHolder.get(convertView, R.id.title_txt);
		TextView scoreTxt = (TextView) ViewHolder.get(convertView, R.id.score_txt);
		TextView timeTxt = (TextView) ViewHolder.get(convertView, R.id.time_txt);
		View viewLine = ViewHolder.get(convertView, R.id.view_line);
		// Each branch sets all three visibilities, because a recycled view may have been bound as
		// the other kind of row.
		if(position==0){
			topRelative.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
			myScoreTxt.setText(myScore+"");
		}else{
			ScoreDetail scoreDetail = scoreDetails.get(position-1);
			topRelative.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			titleTxt.setText(scoreDetail.getIssueTypeStr());
			timeTxt.setText(scoreDetail.getCreateTime());
			// This local hides the field; only the header row uses the stored total.
			int myScore = scoreDetail.getScore();
			// A positive score gets "+" in orange. Zero or a negative score is printed as is in
			// green, so -20 shows "-20" and 0 shows "0".
			if(myScore>0){
				scoreTxt.setText("+"+myScore);
				scoreTxt.setTextColor(context.getResources().getColor(R.color.orange_color));
			}else{
				scoreTxt.setText(""+myScore);
				scoreTxt.setTextColor(context.getResources().getColor(R.color.light_green_color));
			}
		}
		return convertView;
	}
}
