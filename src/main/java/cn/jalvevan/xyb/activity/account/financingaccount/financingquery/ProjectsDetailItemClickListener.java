/*
 * Handles a tap on a row of the investment projects list. It reads the MatchAssetInfo at the
 * tapped position and opens a product detail screen for its project id, choosing the screen by
 * product type and starting it for a result through the owning activity.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.jalvevan.xyb.activity.financing.financingproducts.CreditBoxDetail;
import cn.jalvevan.xyb.activity.financing.financingproducts.XSDProductDetailActivity;
import cn.jalvevan.xyb.volley.entity.MatchAssetInfo;

class ProjectsDetailItemClickListener implements AdapterView.OnItemClickListener {
    final MeInvestmentProjectsDetailSsActivity activity;

    ProjectsDetailItemClickListener(MeInvestmentProjectsDetailSsActivity context) {
        this.activity = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The adapter must hold MatchAssetInfo items; any other item type makes this cast throw.
        MatchAssetInfo info = (MatchAssetInfo) parent.getItemAtPosition(pos);
        Bundle bl;
        Intent in;
        if (info.getProductType() == 6) {
            bl = new Bundle();
            bl.putString("pid", info.getProjectId());
            in = new Intent(this.activity, XSDProductDetailActivity.class);
            in.putExtras(bl);
            this.activity.startActivityForResult(in, 100);
        } else if (info.getProductType() != 4) {
            bl = new Bundle();
            bl.putInt("type", 0);
            bl.putInt("number", 0);
            bl.putInt("financing", 1);
            bl.putString("pid", info.getProjectId());
            in = new Intent(this.activity, CreditBoxDetail.class);
            in.putExtras(bl);
            this.activity.startActivityForResult(in, 100);
        }
    }
}
