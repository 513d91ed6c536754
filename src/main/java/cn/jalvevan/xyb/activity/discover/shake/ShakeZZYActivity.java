/*
 * Shows the user's prize chances for a weekly product. On creation it posts the login user id to
 * the server. A successful response with result code 1 fills in the remaining count, the used
 * count and a list of dates, and stores the project id. The invest button then opens the product
 * detail screen for that project. Failed requests are ignored, which leaves the empty list and the
 * initial labels.
 */
package cn.jalvevan.xyb.activity.discover.shake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.activity.financing.financingproducts.InvestProductDetail;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.ZZYInfo;
import cn.jalvevan.xyb.volley.response.ZZYCountResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周周盈机会
 */
public class ShakeZZYActivity extends BaseActivity implements View.OnClickListener, IRequestResultCallback {

    private TextView restCountView,usedCountView;
    private ListView listView;

    /**
     * The adapter and the activity start with the same empty list; updateItems later swaps in the
     * list from the response.
     */
    private ZZYInfoAdapter adapter = null;
    private List<ZZYInfo> zzyInfos;
    /**
     * Stays null until a successful response arrives, so a click before then passes a null
     * projectId.
     */
    private String projectId;
    private TextView investButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_shake_zzy);

        initViews();
        loadCount();
    }

    private void initViews(){
        setTopTitle("周周盈投资机会");
        restCountView = (TextView) findViewById(R.id.tv_restCount);
        usedCountView = (TextView) findViewById(R.id.tv_usedCount);
        listView = (ListView) findViewById(R.id.listView);
        investButton = (TextView) findViewById(R.id.tv_zzy_invest);
        // Only this button has the activity as its click listener, so onClick needs no id check.
        investButton.setOnClickListener(this);

        zzyInfos = new ArrayList<ZZYInfo>();
        adapter = new ZZYInfoAdapter(ShakeZZYActivity.this, zzyInfos);
        listView.setAdapter(adapter);
    }

    private void loadCount() {
        Map<String,String> params = new HashMap<String, String>();
        params.put("userId",getLoginUserId());
        // The response comes back to this activity through onGsonRequestSuccess or
        // onGsonRequestError.
        volleyManager.sendPostRequest( "shaker/prizes/zzy?", ZZYCountResponse.class, params,false ,false, this);
    }

    @Override
    protected void onDestroy() {
        // These lifecycle overrides only call through to the superclass.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if(response instanceof ZZYCountResponse){
            ZZYCountResponse zzyResponse = (ZZYCountResponse) response;
            // Any other result code leaves the screen as it was.
            if(zzyResponse.getResultCode() == 1){
                zzyInfos = zzyResponse.getZzyInfos();
                projectId = zzyResponse.getProjectId();
                adapter.updateItems(zzyInfos);
                // String concatenation hands setText text rather than the raw count.
                restCountView.setText(zzyResponse.getRestCount()+"");
                usedCountView.setText("已经使用"+zzyResponse.getUsedCount()+"次机会");
            }
        }
    }

    @Override
    public void onGsonRequestError(Object response) {
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isWeek", true);
        bundle.putString("projectId", projectId);
        bundle.putInt("type", 0);
        Intent intent = new Intent(this, InvestProductDetail.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
    }




    /**
     * 抽中周周盈机会列表适配器
     */
    private class ZZYInfoAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<ZZYInfo> items;

        /**
         * The inflater is taken from the given context once and reused for every row.
         */
        public ZZYInfoAdapter(Context context, List<ZZYInfo> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(this.context);
        }

        public void updateItems(List<ZZYInfo> newItems){
            this.items = newItems;
            // Replaces the list reference rather than copying it, so later changes to that list
            // show on the next refresh.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows instead of failing.
            return items == null ? 0 : items.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ZZYInfo item = items.get(position);
            ZZYCountViewHolder holder;
            if (convertView == null) {
                // Inflating with a null parent ignores the row layout's own layout params. The
                // holder is stored in the tag so that recycled rows skip findViewById.
                convertView = inflater.inflate(R.layout.item_zzy_count, null);
                holder = new ZZYCountViewHolder();
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ZZYCountViewHolder) convertView.getTag();
            }
            // A null entry leaves the row's text untouched, so a recycled row keeps the date it
            // showed before.
            if(item != null){
                holder.timeView.setText(item.getCreatedDate());
            }
            return convertView;
        }

        private class ZZYCountViewHolder{
            TextView timeView;
        }
    }
}
