/*
 * Shows the logged-in user's recommended investment amounts as a paged pull-to-refresh list
 * filtered by product type. Tapping a row opens the detail screen for that row's month.
 * requestInvestments posts page, page size, user id and type. onGsonRequestSuccess replaces the
 * investments list on a first-page load and appends on later pages, then refreshAdapter notifies
 * the list view. Pull-down resets page to 0, and pull-up reuses the page the last non-empty
 * response advanced to. A popup built from investTypeOptions lists the product types, and separate
 * listener classes, built with this activity, handle its item clicks and dismissal.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ActivityTools;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.PopupInfo;
import cn.jalvevan.xyb.volley.entity.RecommendInfo;
import cn.jalvevan.xyb.volley.response.RecommendInvestResponse;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐投资额
 */
public class RecommendationInvestmentActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener, IRequestResultCallback,
        OnRefreshListener2<ListView>, OnPullEventListener<ListView> {

    private LinearLayout typeLayout;// 选择器
    TextView typeText;// 产品类型
    ImageView selectImage;// 选择器图片

    private PullToRefreshListView listView;// 列表
    private RelativeLayout noDateLayout;// 无数据
    private RecommendInvestAdapter adapter;// 适配器
    PopupWindow popupWindow;// popup
    private LinearLayout popupLayout;// 选择器
    private LinearLayout dismissLayout;
    private ListView popupListView;// popup列表
    /**
     * Built once from investTypeOptions on the first showPopup call and reused afterwards.
     */
    List<PopupInfo> popupInfos;
    private PopupListAdapter popupAdapter;// popup适配器
    /**
     * Backing list for both the adapter and the onItemClick lookup. It is only changed in place,
     * never reassigned.
     */
    private List<RecommendInfo> investments = new ArrayList<RecommendInfo>();// 投资信息
    /**
     * Sent as the type parameter. The default matches the type column of the first
     * investTypeOptions row.
     */
    String type = "NONE";
    /**
     * Next page to request. It starts at 0 and goes up only when a response carries rows, so 0
     * also marks a first-page load that replaces the list.
     */
    int page=0;
    /**
     * Rows per request. A response with exactly this many rows keeps pull-up loading enabled.
     */
    private int pageSize = 20;
    
    // 产品类型
    public static final Object[][] investTypeOptions={
         {"NONE","全部产品类型" },
         {"RXYY","日新月益" },{"CCYY","策诚月盈"},
          {"DJMY","单季满盈"},{"SJMY","双季满盈"},{"CCNY","策诚年盈"}
        };

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_recommendation_investment);
        initViews();
        initData();
    }

    private void initViews() {
        typeLayout = (LinearLayout) findViewById(R.id.product_type_linear);
        typeLayout.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.product_type_txt);
        selectImage = (ImageView) findViewById(R.id.sel_img);

        noDateLayout = (RelativeLayout) findViewById(R.id.no_date_layout);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);
        // Row taps open the detail screen for that row's month.
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        setTopTitle("推荐投资额");
        // First load with page 0 and the default type. The reply arrives in one of the two
        // callbacks below.
        requestInvestments(true);
    }

    /**
     * 请求投资信息
     */
    private void requestInvestments(boolean showDialog) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("userId",getLoginUserId());
        params.put("type", type);
        VolleyManager.getInstance(this).sendPostRequest("user/cm/recommend/invest?",
                RecommendInvestResponse.class, params, false, this);
    }

    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new RecommendInvestAdapter(this, investments);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 传送日期
        if(id>=0){
            Bundle bundle=new Bundle();
            // Only the row's month string is passed, under the key month. The detail screen reads
            // that key from its intent.
            bundle.putString("month",investments.get((int)id).month);
            ActivityTools.skipActivity(RecommendationInvestmentActivity.this,
                    RecommendationInvestmentDetailActivity.class, bundle);
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Back to page 0 so the response replaces the list instead of appending.
        page=0;
        requestInvestments(false);
        
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is left where the last non-empty response put it, so this requests the next page.
        requestInvestments(false);
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
            State state, Mode direction) {
        //判断是下拉事件
        if (state.equals(State.PULL_TO_REFRESH)) {
            // Stamped only in the pull-to-refresh state, as local time year-month-day
            // hour:minute:second.
            String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                    "最近更新 : " + label);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.product_type_linear:// 选择
            // The selector arrow flips to its up image while the popup is open.
            selectImage.setBackgroundResource(R.drawable.up_bg);
            showPopup();
            break;
        }
    }
    
    /**
     * 显示popup
     */
    private void showPopup() {
        // Each call inflates a new layout and builds a new adapter and window; popupInfos is the
        // only part reused.
        popupLayout=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_list, null);
        popupListView=(ListView) popupLayout.findViewById(R.id.listView);
        if (popupInfos == null) {
            popupInfos = createPopupInfos();
        }
        popupAdapter=new PopupListAdapter(this,popupInfos);
        popupListView.setOnItemClickListener(new InvestPopupItemClickListener(this));
        popupListView.setAdapter(popupAdapter);
        popupAdapter.notifyDataSetChanged();
        
        // A full-size focusable window shown directly below the type selector. A background
        // drawable is set along with outside-touchable so an outside touch can close it.
        popupWindow=new PopupWindow(popupLayout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);//设置是否允许在外点击使其消失，
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(typeLayout, 0, 0);
        popupWindow.update();
        popupWindow.setOnDismissListener(new InvestPopupDismissListener(this));
       
        //设置隐藏popup
        dismissLayout=(LinearLayout) popupLayout.findViewById(R.id.dismiss_linear);
        // The dismiss area in the popup layout closes it through a dedicated click listener.
        dismissLayout.setOnClickListener(new InvestPopupDismissClickListener(this));
        
    }
    /**
     * 生成popup的信息
     */
    private List<PopupInfo> createPopupInfos(){
        List<PopupInfo> popupInfos=new ArrayList<PopupInfo>();
        
        PopupInfo info;
        // Column 0 of each row becomes the type sent to the server and column 1 the label. The six
        // rows give six choices, with the all-types option first.
        for(int i=0;i<investTypeOptions.length;i++){
            info=new PopupInfo();
            info.setType(investTypeOptions[i][0].toString());
            info.setName(investTypeOptions[i][1].toString());
            popupInfos.add(info);
            
        }
        return popupInfos;
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if(response instanceof RecommendInvestResponse){
            RecommendInvestResponse res=(RecommendInvestResponse) response;
            // The spinner stops before the result code is checked, so a failed result code ends
            // the refresh without touching the list.
            listView.onRefreshComplete();
            if(res.getResultCode()==1){
                
                // A pull-up load. Rows are appended and page advances only when the page has data,
                // so repeated empty pages keep asking for the same index.
                if (page > 0) {//上拉
                    if (res.data != null && res.data.size() > 0) {
                        page++;
                        investments.addAll(res.data);
                    }
                }else{
                    // A first-page load discards old rows before adding the new ones.
                    investments.clear();// 清理已添加的列表
                    if (res.data != null && res.data.size() > 0) {
                        page++;
                        investments.addAll(res.data);
                    }
                }
                //判断是否要显示上拉加载更多
                if (res.data != null) {
                    // A full page of 20 rows leaves pull-up on. Fewer rows, for example 7, or a
                    // null list switch the view to pull-down only.
                    if (res.data.size() != pageSize) {
                        listView.setMode(Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(Mode.BOTH);
                    }
                } else {
                    listView.setMode(Mode.PULL_FROM_START);
                }
                refreshAdapter();
                // 设置无数据
                if (investments != null && investments.size() == 0) {
                    listView.setEmptyView(noDateLayout);
                }
            }
        }
        
    }
    @Override
    public void onGsonRequestError(Object errorResponse) {
        // Ends the refresh and attaches the empty view, which shows only if the list has no rows.
        listView.onRefreshComplete();
        listView.setEmptyView(noDateLayout);
    }
    
    
   
   
}
