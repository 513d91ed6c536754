/*
 * Shows one month's recommended investment total and its split into five product amounts, for the
 * month passed in the intent under the key month. initData reads that month, sends requestDetail
 * and builds the heading from the month text. onGsonRequestSuccess later fills in the amounts.
 */
package cn.jalvevan.xyb.activity.account.marketingaccount.recommend;

import android.os.Bundle;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.RecommendDetail;
import cn.jalvevan.xyb.volley.response.RecommendInvestDetailResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 推荐投资额详情
 */
public class RecommendationInvestmentDetailActivity extends BaseActivity implements
        IRequestResultCallback {

    private TextView totalMoneyText;// 总金额
    private TextView totalText;// x月推荐投资总额
    private TextView type1Text;// 金额（日新月益）
    private TextView type2Text;// 金额（策诚月盈）
    private TextView type3Text;//(单季满盈)
    private TextView type4Text;//（双季满盈)
    private TextView type5Text;//（策诚年盈)
    //年月
    private String month;
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_recommendation_investment_detail);
        initViews();
        initData();
    }

    private void initViews() {
        totalMoneyText=(TextView) findViewById(R.id.total_money_txt);
        totalText=(TextView) findViewById(R.id.total_txt);
        type1Text=(TextView) findViewById(R.id.total_type_txt1);
        type2Text=(TextView) findViewById(R.id.total_type_txt2);
        type3Text=(TextView) findViewById(R.id.total_type_txt3);
        type4Text=(TextView) findViewById(R.id.total_type_txt4);
        type5Text=(TextView) findViewById(R.id.total_type_txt5);
    }

    private void initData() {
        setTopTitle("推荐投资额");
        month=getIntent().getStringExtra("month");
        // The request uses the month exactly as received, whether or not it parses below.
        requestDetail();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat format2=new SimpleDateFormat("yyyy年MM月");
        try {
            Date date=format.parse(month);
            //设置文本 例：2003年07月推荐投资总额(元)
            totalText.setText(format2.format(date)+"推荐投资总额(元)");
        } catch (ParseException e) {
            // If the month does not match yyyy-MM, the heading keeps its layout text; the request
            // has already been sent.
            e.printStackTrace();
        }
    }
    
    /**
     * 请求详情
     */
    private void requestDetail(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("month", month);
        VolleyManager.getInstance(this).sendPostRequest("user/cm/recommend/investDetail?",
                RecommendInvestDetailResponse.class, params, false, this);
    }
    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if(response instanceof RecommendInvestDetailResponse){
            RecommendInvestDetailResponse res=(RecommendInvestDetailResponse) response;
            // Amounts are filled only for result code 1 with a non-null detail. Otherwise, as on
            // error, the views keep their layout text.
            if(res.getResultCode()==1){
                RecommendDetail detail=res.detail;
                if(detail!=null){
                    // The total is shown without a unit, while each product amount gets the yuan
                    // suffix.
                    totalMoneyText.setText(AppUtils.formatMoney(detail.totalAmount));
                    type1Text.setText(AppUtils.formatMoney(detail.rxyy)+"元");
                    type2Text.setText(AppUtils.formatMoney(detail.ccyy)+"元");
                    type3Text.setText(AppUtils.formatMoney(detail.djmy)+"元");
                    type4Text.setText(AppUtils.formatMoney(detail.sjmy)+"元");
                    type5Text.setText(AppUtils.formatMoney(detail.ccny)+"元");
                }
            }
        }
    }
    /**
     * Errors are ignored, so the screen keeps its initial text.
     */
    @Override
    public void onGsonRequestError(Object errorResponse) {

    }

   
   
}
