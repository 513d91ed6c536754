/*
 * Income calculator screen. It reads the amount, base rate, max rate and project id from the
 * launching intent, shows the amount and a rate description, then posts the current amount to
 * "bbg/calculator?" through VolleyManager on every resume and on qualifying edits. A response with
 * result code 1 replaces the rates and the per-month income list and rewrites the description.
 * IncomeAdapter shares the activity's incomeList object, so refilling that list is what updates
 * the rows. Request errors are ignored.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.AppUtils;
import cn.jalvevan.xyb.common.utils.ArithUtils;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.VolleyManager;
import cn.jalvevan.xyb.volley.entity.CalculatorInfo;
import cn.jalvevan.xyb.volley.response.BBGCalculatorResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当日计息收益计算器页面
 */

public class BBGCalculatorActivity extends BaseActivity implements TextWatcher,IRequestResultCallback {
    private EditText amountEdit; //投资金额
    private TextView descView;//计息规则描述
    private ListView listView;//收益列表
    private IncomeAdapter adapter;//收益列表适配器
    private List<CalculatorInfo> incomeList;
    /**
     * Rates are fractions; every display multiplies them by 100, so 0.06 becomes 6.0 before
     * formatMoney.
     */
    private double baseRate=0;
    double investmentRate = 0;
    double maxRate=0;
    /**
     * Not read from the intent, so the first description shows a 0 monthly step until a response
     * sets it.
     */
    double padRate=0;
    double investAmount=0;
    private String projectId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_bbg_calculator);
        initViews();

    }

    private void initViews(){
        setTopTitle("收益计算器");
        // The "money" extra is required: if it is missing, calling toString on null throws, and
        // non-numeric text makes parseDouble throw.
        investAmount= Double.parseDouble(getIntent().getStringExtra("money").toString());
        baseRate=getIntent().getDoubleExtra("baseRate", 0);
        maxRate=getIntent().getDoubleExtra("maxRate", 0);
        projectId= getIntent().getStringExtra("projectId");
        amountEdit=(EditText)findViewById(R.id.editText_money);
        // The int cast drops decimals, e.g. 1500.75 is shown as 1500.
        amountEdit.setText("" + (int) investAmount);
        listView=(ListView)findViewById(R.id.listView);
        incomeList=new ArrayList<CalculatorInfo>();
        adapter=new IncomeAdapter(incomeList, this);
        listView.setAdapter(adapter);
        descView=(TextView)findViewById(R.id.tv_desc);
        descView.setText(AppUtils.formatMoney(ArithUtils.mul(baseRate,100.0) + "")+"%起息，逐月+"+
                AppUtils.formatMoney(ArithUtils.mul(padRate, 100.0) + "") + "%，最高" + AppUtils.formatMoney(ArithUtils.mul(maxRate, 100.0)+"")+"%");
        // Registered after setText, so filling in the starting amount does not fire
        // afterTextChanged and send an extra request.
        amountEdit.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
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
        // Runs on every resume, including the first one after onCreate, so the list is first
        // loaded here and refreshed whenever the screen returns.
        requestCalculator();
    }

    private void requestCalculator() {
        Map<String,String> params = new HashMap<String, String>();
        params.put("userId",getLoginUserId());
        params.put("projectId",projectId);
        // The edit box is read on each call, so the sent amount follows what the user typed; empty
        // text sends 0.
        if(amountEdit.getText().length()>0){
            investAmount = Double.parseDouble(amountEdit.getText().toString());
        }else{
            investAmount = 0;
        }
        // The double is sent as text, e.g. 1000 becomes "1000.0".
        params.put("amount",investAmount+ "");
        VolleyManager.getInstance(this).sendPostRequest("bbg/calculator?", BBGCalculatorResponse.class, params, false, false, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //投资金额
        if(amountEdit.getText().length()<=0){
            // An empty box still requests, with amount 0.
            requestCalculator();
        }
        else if(s!=null && !s.toString().equals("")){
                // Amounts below 100, e.g. 50, send no request, so the list keeps the last results.
                if(Double.parseDouble(s.toString())>=100){
                    requestCalculator();
                }
        }else{
            requestCalculator();
        }
    }

    @Override
    public <T> void onGsonRequestSuccess(T entity) {
        if(entity instanceof  BBGCalculatorResponse){
            BBGCalculatorResponse caltlatrResonse= (BBGCalculatorResponse)entity;
            // Only result code 1 updates the screen; any other code leaves the rates, list and
            // description unchanged.
            if(caltlatrResonse.getResultCode()==1){
                baseRate=caltlatrResonse.getBaseRate();
                maxRate=caltlatrResonse.getMaxRate();
                padRate=caltlatrResonse.getPadRate();
                if(incomeList!=null){
                    // incomeList is the same list object the adapter holds, so clear plus addAll
                    // refills it in place and setData mainly triggers the notify.
                    incomeList.clear();
                    incomeList.addAll(caltlatrResonse.getIncomeList());
                    adapter.setData(incomeList);
                }
                descView.setText(AppUtils.formatMoney(ArithUtils.mul(baseRate,100.0) + "")+"%起息，逐月+"+
                        AppUtils.formatMoney(ArithUtils.mul(padRate, 100.0)+"")+"%，最高"+AppUtils.formatMoney(ArithUtils.mul(maxRate,100.0)+"")+"%");

            }
        }
    }

    /**
     * Errors are ignored; the screen keeps whatever it last showed.
     */
    @Override
    public void onGsonRequestError(Object error) {

    }


    /**
     * Renders each CalculatorInfo as income in yuan, a month count and a percent rate; rows are
     * recycled through a ViewHolder2 stored as the view tag.
     */
    private class IncomeAdapter extends BaseAdapter {
        private List<CalculatorInfo> incomeList;
        private Context context;
        private LayoutInflater inflater;

        public IncomeAdapter(List<CalculatorInfo> incomeList, Context context) {
            this.incomeList = incomeList;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return incomeList.size();
        }

        public void setData(List<CalculatorInfo> incomeList){
            this.incomeList=incomeList;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return incomeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView,ViewGroup parent) {
            CalculatorInfo info = incomeList.get(position);
            ViewHolder2 holder = null;
            // Only a fresh row inflates and looks up its child views; a recycled row reuses the
            // holder from its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_calculator, null);
                holder = new ViewHolder2();
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
                holder.monthView = (TextView) convertView.findViewById(R.id.tv_month);
                holder.rateView=(TextView)convertView.findViewById(R.id.tv_rate);
                holder.lineView=convertView.findViewById(R.id.view_line);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // A null entry leaves the recycled row's previous texts in place.
            if(info!=null){
                holder.amountView.setText(AppUtils.formatMoney(info.getIncome() + "") + "元");
                holder.monthView.setText(info.getMonth()+"个月");
                // The rate is a fraction, e.g. 0.08 becomes 8.0 before formatting.
                holder.rateView.setText(AppUtils.formatMoney(ArithUtils.mul(info.getRate(), 100.0) + "") + "%");
            }

            // Both branches set visibility because recycled rows carry their previous state; only
            // the last row hides its divider line.
            if(position==incomeList.size()-1)
                holder.lineView.setVisibility(View.GONE);
            else holder.lineView.setVisibility(View.VISIBLE);

            return convertView;
        }

            /**
             * 列表项的视图缓存
             */
            private class ViewHolder2 {
                TextView amountView;
                TextView monthView;
                TextView rateView;
                View lineView;
            }

    }
}
