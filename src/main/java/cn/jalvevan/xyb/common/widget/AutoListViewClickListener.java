/*
 * Forwards each click on the view it is attached to into the given AutoListView's handleClick
 * method.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.View;

class AutoListViewClickListener implements View.OnClickListener
{
	final AutoListView autoListView;

	AutoListViewClickListener(AutoListView autoListView)
	{
		this.autoListView = autoListView;
	}

	@Override
	public void onClick(View v)
	{
		autoListView.handleClick();
	}
}
