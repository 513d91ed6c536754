/*
 * Closes the risk-test dialog shown from the credit product list and opens ValcuateWebActivity on
 * the risk-evaluation page. The page URL is signed from a map that holds only the logged-in user's
 * ID.
 */
package cn.jalvevan.xyb.activity.financing.financingproducts;

import android.content.Intent;
import android.view.View;

import cn.jalvevan.xyb.activity.discover.main.ValcuateWebActivity;
import cn.jalvevan.xyb.common.RequestSigner;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.common.widget.RiskTestDialog;

import java.util.HashMap;
import java.util.Map;

class CreditInvestEvaluateListener implements View.OnClickListener {
    private final RiskTestDialog dialog;
    private final CreditInvestFragment.CreditProductAdapter owner;

    CreditInvestEvaluateListener(CreditInvestFragment.CreditProductAdapter owner, RiskTestDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the new screen starts, so it is not still showing when the
        // user comes back.
        dialog.dismiss();
        Map<String, String> requestParamsMap = new HashMap<String, String>();
        requestParamsMap.put("userId", owner.fragment.activity.getLoginUserId());
        Intent intent = new Intent(owner.fragment.getActivity(), ValcuateWebActivity.class);
        StringBuffer sb = new StringBuffer();
        // The extra has the form riskEvaluatingUrl?sign=<signature>. The query holds only the
        // signature, not the user ID itself.
        intent.putExtra("url",
                sb.append(UrlConfig.riskEvaluatingUrl).append("?").append("sign=").append(RequestSigner.signRequest(requestParamsMap, owner.fragment.getActivity(), true)).toString());
        owner.fragment.startActivity(intent);
    }
}
