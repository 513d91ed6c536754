/*
 * Collects a reason for joining, checks its length and posts it with the user id; on success it
 * records a pending status and closes with a result. afterTextChanged keeps a live count of
 * remaining characters, cuts input beyond 200 characters and greys out the commit button when the
 * box is empty. onClick validates the trimmed text before submitApply, whose response arrives
 * through onGsonRequestSuccess. Confirming the result dialog finishes the screen through
 * SubmitResultClickListener, which lets AllianceActivity update its button.
 */
package cn.jalvevan.xyb.activity.my.alliance;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.utils.ToastUtil;
import cn.jalvevan.xyb.common.widget.NoticeDialog;
import cn.jalvevan.xyb.volley.IRequestResultCallback;
import cn.jalvevan.xyb.volley.entity.my.AllianceAddResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请加入联盟
 */
public class AllianceAddActivity extends BaseActivity implements TextWatcher,
        OnClickListener, IRequestResultCallback {

    private EditText reasonEdit;
    private TextView countText;
    private Button commitButton;

    /**
     * Set only in onClick, from the trimmed text, just before validation, so submitApply sends the
     * value that passed the checks.
     */
    private String reason;

    /**
     * Limit for the counter and the truncation; onClick compares against the literal 200
     * separately.
     */
    private int maxLength = 200;

    /**
     * Cleared just before truncating. The nested afterTextChanged triggered by setText sees 200
     * characters and sets it back to true, so one over-long edit yields one toast.
     */
    private boolean withinLimit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTop(R.layout.activity_add_alliance);
        initViews();
        initData();
    }

    private void initViews() {
        commitButton = (Button) findViewById(R.id.button_commit);
        commitButton.setOnClickListener(this);

        reasonEdit = (EditText) findViewById(R.id.editText_feedback);
        reasonEdit.addTextChangedListener(this);

        countText = (TextView) findViewById(R.id.sum_txt);
    }

    private void initData() {
        setTopTitle(getString(R.string.submit_applications));
    }

    private void submitApply() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", getLoginUserId());
        params.put("reason", reason);

        // The response is parsed as AllianceAddResponse and delivered to this activity's
        // onGsonRequestSuccess or onGsonRequestError.
        volleyManager.sendPostRequest("bonus/apply?", AllianceAddResponse.class,
                params, false, this);
    }

    @Override
    public <T> void onGsonRequestSuccess(T response) {
        if (response instanceof AllianceAddResponse) {
            AllianceAddResponse result = (AllianceAddResponse) response;
            // Only result code 1 counts as accepted; any other code leaves the screen open with no
            // message.
            if (result.getResultCode() == 1) {
                // Value 1 is what AllianceActivity reads as pending review and uses to disable its
                // apply button.
                mPreHelper.put("xyb_lianmen", 1);
                showResultDialog("您的申请已提交，我们将会在1个工作日内完成审核，请您耐心等待。","确定");
            }
        }
    }

    /**
     * 申请提交成功后的提示框
     */
    private void showResultDialog(String message, String confirmText) {
        NoticeDialog dialog=new NoticeDialog(this);
        dialog.show();
        dialog.setCenterContent(message);
        dialog.setKnowText(confirmText);
        // Confirming sets RESULT_OK with an empty Intent and finishes this screen.
        dialog.setKnowListener(new SubmitResultClickListener(this))
        .setCancelListener(null);
    }

    @Override
    public void onGsonRequestError(Object msg) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_commit:
                // Trimmed here while the counter counts raw text. For example, "  ab  " shows 194
                // remaining, yet it fails the 4-character check because its trimmed length is 2.
                reason = reasonEdit.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showMessage(this, getString(R.string.enter_reason));
                } else if (reason.length() < 4) {
                    ToastUtil.showMessage(this, getString(R.string.less_than_4_words));
                } else if (reason.length() > 200) {
                    ToastUtil.showMessage(this, getString(R.string.more_than_200_words));
                } else {
                    submitApply();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = reasonEdit.getText().toString();
        int length = text.length();
        // Remaining count: 185 typed characters show 15. A paste that reaches 205 briefly shows -5
        // before truncation.
        countText.setText((maxLength - length) + "");
        if (length <= maxLength) {
            withinLimit = true;
        } else if (withinLimit && length > maxLength) {
            withinLimit = false;
            // setText re-enters this method at once; this outer call then continues with the
            // shortened text.
            reasonEdit.setText(text.substring(0, maxLength));
            ToastUtil.showToast(this, getString(R.string.string_more_than) + maxLength + getString(R.string.ge));
        }
        // Reads the field again instead of using text, because truncation may have replaced the
        // content.
        if (!TextUtils.isEmpty(reasonEdit.getText().toString())) {
            commitButton.setBackgroundResource(R.drawable.blue_btn_selector);
            commitButton.setClickable(true);
        } else {
            commitButton.setBackgroundResource(R.drawable.btn_hui_selector);
            commitButton.setClickable(false);
        }
    }
}
