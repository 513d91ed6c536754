/*
 * A dialog for choosing balance or score as the VIP payment method; it shows both values and
 * checks the box of the current choice. Each option has a row and a checkbox, and the setters give
 * each of them its own listener built around the caller's listener, or listeners built only from
 * the dialog when given null. The views exist only after onCreate, so bindValues and the setters
 * must run after show().
 */
package cn.jalvevan.xyb.activity.discover.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

public class PaymentMethodDialog extends Dialog {

    private RelativeLayout amountLayout;
    private RelativeLayout scoreLayout;

    CheckBox amountBox;
    CheckBox scoreBox;
    private TextView amountText;
    private TextView scoreText;

    public PaymentMethodDialog(Context context) {
        super(context, R.style.NotiDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);

        amountLayout = (RelativeLayout) findViewById(R.id.amount_layout);
        scoreLayout = (RelativeLayout) findViewById(R.id.score_layout);
        amountBox = (CheckBox) findViewById(R.id.amount_box);
        scoreBox = (CheckBox) findViewById(R.id.score_box);
        amountText = (TextView) findViewById(R.id.amount_txt);
        scoreText = (TextView) findViewById(R.id.score_txt);
    }

    /**
     * selected uses the payMode codes: 0 checks the amount box, and any other value checks the
     * score box, so exactly one box ends up checked.
     */
    public void bindValues(String amount, String score, int selected) {
        amountText.setText(amount);
        scoreText.setText(score);
        if(selected == 0) {
            amountBox.setChecked(true);
            scoreBox.setChecked(false);
        } else {
            scoreBox.setChecked(true);
            amountBox.setChecked(false);
        }
    }

    /**
     * Returns this so the score setter can be chained after it. A null listener gives the row and
     * the box listeners built only from the dialog.
     */
    public PaymentMethodDialog setAmountClickListener(final View.OnClickListener listener) {
        if (listener != null) {
            amountLayout.setOnClickListener(new OptionOneSelectListener(this, listener));
            amountBox.setOnClickListener(new OptionOneConfirmListener(this, listener));
        } else {
            amountLayout.setOnClickListener(new CloseDialogListener(this));
            amountBox.setOnClickListener(new CancelDialogListener(this));
        }
        return this;
    }

    public PaymentMethodDialog setScoreClickListener(final View.OnClickListener listener) {
        if (listener != null) {
            scoreLayout.setOnClickListener(new OptionTwoSelectListener(this, listener));
            scoreBox.setOnClickListener(new OptionTwoConfirmListener(this, listener));
        } else {
            scoreLayout.setOnClickListener(new DismissDialogListener(this));
            scoreBox.setOnClickListener(new DismissOnClickListener(this));
        }
        return this;
    }
}
