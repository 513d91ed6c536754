/*
 * Shows a list of strings in a dialog with a close button. Constructors only store the context,
 * items, optional text color and item listener. onCreate inflates setting_dialog_view, wires the
 * close button to BottomCloseListener, and connects the list to the inner ItemAdapter and the
 * caller's item listener. The adapter reads the dialog's items, context and textColor on every
 * bind and picks each row's background from its place in the list.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

import java.util.Arrays;
import java.util.List;

public class BottomListDialog extends Dialog {

	private ListView listView;
	private Context context;
	private List<String> items;
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Color resource id for row text; 0, the value left by the first three constructors, keeps the
	 * layout's own color.
	 */
	private int textColor;

	private Button closeButton;

	public BottomListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		// An empty fixed-size list, so a dialog built this way shows no rows.
		this.items = Arrays.<String>asList();
	}

	public BottomListDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.items = Arrays.<String>asList();
	}

	public BottomListDialog(Context context, String title, String[] items,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context, R.style.BottomNotiDialog);
		this.context = context;
		// Arrays.asList wraps the caller's array without copying it, so later writes to that array
		// change the rows shown.
		this.items = Arrays.asList(items);
		this.itemClickListener = onItemClickListener;
	}

	public BottomListDialog(Context context, String title, String[] items, int textColor,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context, R.style.BottomNotiDialog);
		this.context = context;
		this.textColor = textColor;
		this.items = Arrays.asList(items);
		this.itemClickListener = onItemClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting_dialog_view);
		closeButton = (Button) this.findViewById(R.id.setting_dialog_btn);
		closeButton.setOnClickListener(new BottomCloseListener(this));
		listView = (ListView) this.findViewById(R.id.seting_dialog_listview);
		ItemAdapter itemAdapter = new ItemAdapter();
		listView.setAdapter(itemAdapter);
		// The first two constructors leave this null, so taps on rows then do nothing.
		listView.setOnItemClickListener(itemClickListener);
		setCanceledOnTouchOutside(false);

	}

	class ItemAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;

		public ItemAdapter() {
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ItemViewHolder itemViewHolder;
			// A new row is inflated once and its views are cached in an ItemViewHolder stored as
			// the tag; recycled rows reuse it instead of searching again.
			if (convertView == null) {
				itemViewHolder = new ItemViewHolder();
				convertView = layoutInflater.inflate(R.layout.setting_item_view, null);
				itemViewHolder.textView = (TextView) convertView.findViewById(R.id.setting_dialog_tv);
				itemViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.setting_dialog_layout);
				convertView.setTag(itemViewHolder);

			} else {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			}

			// The background is reset on every bind because a recycled row keeps the one from its
			// earlier position. With 3 items, position 0 gets the top selector, 1 the centre one
			// and 2 the bottom one.
			if (position == 0) {
				itemViewHolder.layout.setBackgroundResource(R.drawable.settingdialog_topbtn_selector);
			} else if ((items.size() - 1) == position) {
				itemViewHolder.layout.setBackgroundResource(R.drawable.settingdialog_bottombtn_selector);
			} else if ((items.size() - 1) == 1) {
				itemViewHolder.layout.setBackgroundResource(R.drawable.settingdialog_middlebtn_selector);
			} else {
				itemViewHolder.layout.setBackgroundResource(R.drawable.settingdialog_centrebtn_selector);
			}

			// A single row first takes the top selector above and is then overridden here with the
			// middle one.
			if (items.size() == 1) {
				itemViewHolder.layout.setBackgroundResource(R.drawable.settingdialog_middlebtn_selector);
			}

			itemViewHolder.textView.setText(items.get(position));

			// getColor resolves a resource, so textColor must be a color resource id rather than a
			// raw ARGB value.
			if (textColor != 0) {
				itemViewHolder.textView.setTextColor(context.getResources().getColor(textColor));
			}

			return convertView;
		}

		class ItemViewHolder {
			TextView textView;
			LinearLayout layout;
		}

	};

}
