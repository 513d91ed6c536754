/*
 * Lists recommended registrants in platform one-line rows, each showing the entry's toString()
 * because getView is not overridden.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.jalvevan.xyb.volley.entity.RecommendRegisterInfo;

import java.util.List;

/** 列表：推荐的注册人，一行一个。 */
class RegisterNumberAdapter extends ArrayAdapter<RecommendRegisterInfo> {

	RegisterNumberAdapter(Context context, List<RecommendRegisterInfo> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
