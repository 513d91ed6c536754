/*
 * Closes the risk-test dialog shown from the bid product list and opens ValcuateWebActivity on the
 * risk-evaluation page. The page URL is signed from the user ID held by the fragment's
 * baseActivity.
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

class CreditorEvaluateListener implements View.OnClickListener {
    private final RiskTestDialog dialog;
    private final CreditorFragment.BidProductAdapter owner;

    CreditorEvaluateListener(CreditorFragment.BidProductAdapter owner, RiskTestDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog does not stay on top when the web screen is closed.
        dialog.dismiss();
        Map<String, String> requestParamsMap = new HashMap<>();
        requestParamsMap.put("userId", owner.fragment.baseActivity.getLoginUserId());
        Intent intent = new Intent(owner.fragment.getActivity(), ValcuateWebActivity.class);
        StringBuilder sb = new StringBuilder();
        // The result is riskEvaluatingUrl, then "?sign=", then the signature of the single-entry
        // userId map.
        intent.putExtra("url",
                sb.append(UrlConfig.riskEvaluatingUrl).append("?").append("sign=").append(RequestSigner.signRequest(requestParamsMap, owner.fragment.getActivity(), true)).toString());
        owner.fragment.startActivity(intent);
    }
}
