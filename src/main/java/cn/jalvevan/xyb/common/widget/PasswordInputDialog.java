/*
 * A modal password-entry dialog. onCreate wires the views and masks the input, typing enables or
 * disables the confirm button through afterTextChanged, and the eye area toggles masking. The
 * confirm button and the forget-password link both go to one OnButtonClickListener without closing
 * the dialog, so the caller checks the input, and then dismisses or calls showError; the delete
 * icon closes it. showError leaves the red state in place until the field is emptied.
 */
package cn.jalvevan.xyb.common.widget;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

public class PasswordInputDialog extends Dialog implements View.OnClickListener, EditTextLayout.TextChangeListener {

    Context context;
    /**
     * Stays null with the one-argument constructor.
     */
    String hint = null;
    EditTextLayout passwordEdit;
    ImageView displayImg, deleteIcon;
    RelativeLayout displayLayout;
    RelativeLayout editLayout;
    Button confirmButton;
    TextView titleText, errMessage, forgetPwdText;

    /**
     * Null means confirm and forget-password clicks are ignored.
     */
    OnButtonClickListener clickListener;

    /**
     * Matches the masking set in onCreate; each eye click flips it and swaps the icon and
     * transformation together.
     */
    private boolean passwordVisible = false;

    public PasswordInputDialog(Context context) {
        super(context, R.style.NotiDialog);
        this.context = context;
    }

    public PasswordInputDialog(Context context, String hint) {
        super(context, R.style.NotiDialog);
        this.context = context;
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invest);
        displayImg = (ImageView) findViewById(R.id.display_img);
        displayLayout = (RelativeLayout) findViewById(R.id.linear_display);
        displayLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_txt);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);

        passwordEdit = (EditTextLayout) findViewById(R.id.edt_pwd);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setTextChangeListener(this);
        if (null != hint) {
            passwordEdit.setHint(hint);
        } else {
            passwordEdit.setHint(hint);
        }
        errMessage = (TextView) findViewById(R.id.tv_err_message);

        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        deleteIcon.setOnClickListener(this);

        editLayout = (RelativeLayout) findViewById(R.id.rel_edit);

        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        forgetPwdText.setOnClickListener(this);

        this.setCanceledOnTouchOutside(false);

    }

    public String getPassword(){
        return passwordEdit.getText().toString();
    }

    /**
     * Counts characters as entered, without trimming.
     */
    public int getPasswordLength(){
        return passwordEdit.getText().length();
    }

    /**
     * 全角转半角
     */
    private static String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                c[i] = (char) (c[i] - 65248);

            }
        }
        String returnString = new String(c);

        return returnString;
    }

    /**
     * Shows the forget-password link only when showLink is true; content becomes the title. Call
     * after the dialog is shown.
     */
    public void showTitle(boolean showLink, String content){
        if (!showLink) {
            forgetPwdText.setVisibility(View.GONE);
        }else{
            forgetPwdText.setVisibility(View.VISIBLE);
        }
        titleText.setText(content);
    }

    public void setClickListener(OnButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both views reach the same listener, which tells them apart by v.getId(); neither
            // dismisses the dialog.
            case R.id.btn_ok:
            case R.id.tv_forget_pwd:
                if (clickListener != null) {
                    clickListener.onButtonClick(v);
                }
                break;

            case R.id.linear_display:
                if (!passwordVisible) {
                    displayImg.setBackgroundResource(R.drawable.display_pwd_s);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayImg.setBackgroundResource(R.drawable.display_pwd);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                // Redraws the field so the new transformation shows at once.
                passwordEdit.postInvalidate();

                break;
            case R.id.iv_delete:
                dismiss();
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

    /**
     * Reads the field rather than s. Non-empty text enables the confirm button with the blue
     * selector but leaves an error shown; empty text resets the field background, hides the error
     * and disables the button with the grey selector.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(!TextUtils.isEmpty(passwordEdit.getText().toString())) {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.blue_btn_selector);
        } else {
            editLayout.setBackgroundResource(R.drawable.btn_gray_lv_shape);
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.btn_hui_selector);
            errMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Shakes the field, turns its background red and shows err below it; the state lasts until the
     * field is emptied.
     */
    public void showError(String err) {
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        editLayout.startAnimation(shake);
        editLayout.setBackgroundResource(R.drawable.btn_gray_red_shape);
        errMessage.setVisibility(View.VISIBLE);
        errMessage.setText(err);
    }

    public interface OnButtonClickListener {
        void onButtonClick(View v);
    }

}
