/*
 * Binds register ranking entries through EarningsRankAdapter, so each row shows only the entry's
 * mobilePhone field.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;

import cn.jalvevan.xyb.volley.entity.RegisterRankInfo;

import java.util.List;

/** 列表：排行榜的用户，显示手机号，一行一个。 */
class RegisterRankAdapter extends EarningsRankAdapter<RegisterRankInfo> {

	RegisterRankAdapter(Context context, List<RegisterRankInfo> list) {
		super(context, list);
	}
}
