/*
 * A dialog for entering a trade password, with a show/hide toggle, a close button, a
 * forgot-password link and an inline error area. The confirm button and the forgot-password link
 * both go to a single PwdConfirmListener, which tells them apart by view id, while the close area
 * just dismisses. Callers must call show() before showPrompt or showError, since the views are
 * looked up in onCreate. Typing enables the confirm button, and clearing the field disables it and
 * hides any error shown by showError.
 */
package cn.jalvevan.xyb.activity.account.financingaccount.financingquery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.common.widget.MyButtonView;

public class PasswordDialog extends Dialog implements View.OnClickListener, EditTextLayout.TextChangeListener {

    /**
     * Package-private so that PasswordDialogButtonListener can forward confirm clicks to it; may
     * be null, and both forwarding paths check for that.
     */
    PwdConfirmListener listener;

    public interface PwdConfirmListener {
        public void onConfirmClick(View v);
    }

    private Context context;
    private MyButtonView button;
    private TextView link_txt;
    private EditTextLayout editText;
    private TextView mTextViewErr;
    private RelativeLayout linear_display;
    private ImageView display_img;
    /**
     * Starts false, matching the masked input set by showPrompt, and flips on each tap of
     * linear_display.
     */
    private boolean isDisplayPwd = false;
    private RelativeLayout relative_input_num_container;
    private RelativeLayout close_relative;
    private RelativeLayout err_relative;

    public PasswordDialog(Context context) {
        super(context, R.style.NotiDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ransom);

        display_img = (ImageView)findViewById(R.id.display_img);

        linear_display = (RelativeLayout) findViewById(R.id.linear_display);
        linear_display.setOnClickListener(this);

        close_relative = (RelativeLayout) findViewById(R.id.close_relative);
        close_relative.setOnClickListener(this);

        button = (MyButtonView) findViewById(R.id.btn_my_dialog_ok);
        // Confirm clicks go through PasswordDialogButtonListener rather than this class's onClick.
        button.setOnClickListener(new PasswordDialogButtonListener(this));

        relative_input_num_container = (RelativeLayout) findViewById(R.id.contxt_relative);
        editText = (EditTextLayout) findViewById(R.id.edt_txt);
        editText.setTextChangeListener(this);

        // 忘记密码
        link_txt = (TextView) findViewById(R.id.pwd_link_txt);
        link_txt.setOnClickListener(this);

        //错误提示框
        mTextViewErr = (TextView) findViewById(R.id.err_txt);
        err_relative = (RelativeLayout) findViewById(R.id.err_relative);

        //设置Dialog点击空白处不消失
        setCanceledOnTouchOutside(false);
    }

    public String getPassword() {
        return editText.getText().toString();
    }

    /**
     * Puts the dialog in its empty state: confirm disabled with drawable state 3 (the same state
     * afterTextChanged uses for an empty field), input masked, and the show/hide toggle visible.
     */
    public void showPrompt(String txt, String hint) {
        //按钮
        button.setClickable(false);
        button.setButtonText(txt);
        button.setDrawableRes(3);

        editText.setHint(hint);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        linear_display.setVisibility(View.VISIBLE);
    }

    public void setListener(PwdConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_display:
                // Switches between plain and masked text with the matching icon; postInvalidate
                // asks the field to redraw with the new transformation.
                if (!isDisplayPwd) {
                    display_img.setBackgroundResource(R.drawable.display_pwd_s);
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    display_img.setBackgroundResource(R.drawable.display_pwd);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isDisplayPwd = !isDisplayPwd;
                editText.postInvalidate();
                break;
            case R.id.close_relative:
                dismiss();
                break;
            // The forgot-password link is forwarded to the listener with its own view, so the
            // listener sees R.id.pwd_link_txt.
            case R.id.pwd_link_txt:
                if (listener != null)
                    listener.onConfirmClick(v);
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
        // Any non-empty text enables confirm with state 1; an empty field restores the gray frame,
        // hides the error and disables confirm with state 3, undoing showError.
        String text = editText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            button.setClickable(true);
            button.setDrawableRes(1);
        } else {
            relative_input_num_container.setBackgroundResource(R.drawable.btn_gray_lv_shape);
            err_relative.setVisibility(View.GONE);
            button.setClickable(false);
            button.setDrawableRes(3);
        }
    }

    /**
     * Turns the input frame red, shows errorStr beneath it and shakes the frame; this state stays
     * until the field is emptied, because afterTextChanged clears it only then.
     */
    public void showError(String errorStr) {
        relative_input_num_container.setBackgroundResource(R.drawable.btn_gray_red_shape);
        err_relative.setVisibility(View.VISIBLE);
        mTextViewErr.setText(errorStr);

        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        relative_input_num_container.startAnimation(shake);
    }
}
