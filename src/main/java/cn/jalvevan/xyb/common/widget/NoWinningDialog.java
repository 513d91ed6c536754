/*
 * A dialog whose layout and styling are fixed at construction time: each constructor only stores
 * flags and text, and onCreate inflates the layout, looks up the views and applies those flags. In
 * content mode, the invest button, description, count and bottom views are hidden, and the given
 * text is shown in grey at 15sp. strongRed then switches it to 20sp red and hides the tip, and
 * greyContent overrides that with 17sp grey. Clicks on the two buttons all go to one
 * OnDialogClickListener, which tells them apart by the view passed in.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

public class NoWinningDialog extends Dialog implements View.OnClickListener {

    View lineView;
    Button investButton;
    Button deleteButton;
    TextView contentText;
    TextView winningTipText;
    TextView investDescText;
    TextView contentCountText;
    OnDialogClickListener clickListener;
    View fillView;
    View bottomView;
    boolean contentMode = false;
    boolean strongRed = false;
    boolean hideWinningTip = false;
    boolean greyContent = false;

    Context context;
    String content;

    /**
     * Uses the non-content layout, since contentMode stays false; only the winning tip's
     * visibility can be chosen.
     */
    public NoWinningDialog(Context context, boolean hideWinningTip) {
        super(context, R.style.NotiDialog);
        this.context = context;
        this.hideWinningTip = hideWinningTip;
    }

    public NoWinningDialog(Context context, boolean contentMode, String content) {
        super(context, R.style.NotiDialog);
        this.context = context;
        this.contentMode = contentMode;
        this.content = content;
    }

    /**
     * greyContent only takes effect when contentMode and strongRed are both true, because onCreate
     * checks it inside both of those branches.
     */
    public NoWinningDialog(Context context, boolean contentMode, String content, boolean strongRed, boolean greyContent) {
        super(context, R.style.NotiDialog);
        this.context = context;
        this.contentMode = contentMode;
        this.content = content;
        this.strongRed = strongRed;
        this.greyContent = greyContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_winning);

        investButton = (Button) findViewById(R.id.btn_invest);
        investButton.setOnClickListener(this);

        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        lineView = findViewById(R.id.v_line);
        fillView = findViewById(R.id.v_fill);
        bottomView = findViewById(R.id.v_bottom);
        contentText = (TextView) findViewById(R.id.tv_content);
        winningTipText = (TextView) findViewById(R.id.tv_winning_tip);
        investDescText = (TextView) findViewById(R.id.tv_invest_desc);
        contentCountText = (TextView) findViewById(R.id.tv_content_count);

        // Runs before the content-mode block, so strongRed can still hide the tip afterwards.
        if (hideWinningTip) {
            winningTipText.setVisibility(View.GONE);
        } else {
            winningTipText.setVisibility(View.VISIBLE);
        }

        if (contentMode) {
            investButton.setVisibility(View.GONE);
            lineView.setBackgroundResource(android.R.color.transparent);
            contentText.setText(content);
            fillView.setVisibility(View.VISIBLE);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentText.setTextColor(context.getResources().getColor(R.color.auxiliary_grey_color));
            investDescText.setVisibility(View.GONE);
            contentCountText.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            if (strongRed) {
                winningTipText.setVisibility(View.GONE);
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                contentText.setTextColor(context.getResources().getColor(R.color.strong_red_color));
                if (greyContent) {
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    contentText.setTextColor(context.getResources().getColor(R.color.main_grey_color));

                }
            }
        }

        // Stops a touch outside the window from dismissing the dialog; this call does not change
        // how the back key behaves.
        setCanceledOnTouchOutside(false);
    }

    /** Builds the views now (onCreate), so they exist before show(). */
    public void initDialog() {
        create();
    }

    /**
     * The views are null until onCreate has run, so calling this earlier does nothing, and a later
     * onCreate does not hide them again.
     */
    public void hideActions() {
        if (lineView != null) {
            lineView.setVisibility(View.GONE);
        }

        if (investButton != null) {
            investButton.setVisibility(View.GONE);
        }
    }

    public void setDialogListener(OnDialogClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Both buttons register this dialog as their listener in onCreate. With no listener set,
     * clicks do nothing, and nothing here dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onViewClicked(v);
        }
    }

    public interface OnDialogClickListener {
        void onViewClicked(View v);
    }

}
