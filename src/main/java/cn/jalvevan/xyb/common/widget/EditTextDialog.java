/*
 * A modal text-entry dialog. onCreate inflates the layout and wires the views, setContent then
 * fills in the texts and the password mode, and typing drives the confirm button's state through
 * afterTextChanged. Clicks on the link text and on the confirm button both reach the single
 * OnLinkClickListener, so the caller tells them apart by view id and decides whether to dismiss.
 * showError marks the field in red until the text is emptied, and the eye area toggles masking of
 * the input.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvevan.xyb.R;

public class EditTextDialog extends Dialog implements View.OnClickListener, EditTextLayout.TextChangeListener {

    private Context context;
    private EditTextLayout editText;
    private ImageView displayImg;
    private RelativeLayout displayLayout, closeLayout, contentLayout, errLayout;
    private MyButtonView confirmButton;
    private TextView titleText, linkText, errText;

    /**
     * Whether the input is shown in plain text; each click on the eye area flips it and swaps the
     * icon and the transformation method to match.
     */
    private boolean passwordVisible = false;

    /**
     * Package-private so EditTextDialogClickListener can forward confirm-button clicks to it; null
     * means those clicks and link clicks do nothing.
     */
    OnLinkClickListener clickListener;

    public EditTextDialog(Context context) {
        super(context, R.style.NotiDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_edittext);
        displayImg = (ImageView) findViewById(R.id.display_img);
        displayLayout = (RelativeLayout) findViewById(R.id.linear_display);
        displayLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_txt);
        closeLayout = (RelativeLayout) findViewById(R.id.close_relative);
        closeLayout.setOnClickListener(this);
        confirmButton = (MyButtonView) findViewById(R.id.btn_my_dialog_ok);
        // The confirm button does not dismiss the dialog; it only forwards to clickListener, so
        // the caller closes it or calls showError.
        confirmButton.setOnClickListener(new EditTextDialogClickListener(this));
        contentLayout = (RelativeLayout) findViewById(R.id.contxt_relative);
        editText = (EditTextLayout) findViewById(R.id.edt_txt);
        editText.setTextChangeListener(this);
        linkText = (TextView) findViewById(R.id.link_txt);
        linkText.setOnClickListener(this);

        errText = (TextView) findViewById(R.id.err_txt);
        errLayout = (RelativeLayout) findViewById(R.id.err_relative);

        // Only the close area and the caller's listener can end the dialog, because outside
        // touches do not close it.
        this.setCanceledOnTouchOutside(false);
    }

    public String getText(){
        return editText.getText().toString();
    }

    /**
     * Must be called after the dialog is shown, because the views are looked up in onCreate and
     * are null before that. It starts the confirm button as not clickable with drawable style 3,
     * the same pair afterTextChanged uses for empty input.
     */
    public void setContent(String confirmText, String title, String linkText, String hint, boolean showPassword){
        confirmButton.setClickable(false);
        confirmButton.setButtonText(confirmText);
        confirmButton.setDrawableRes(3);
        titleText.setText(title);
        this.linkText.setText(linkText);
        editText.setHint(hint);

        // With showPassword the text starts masked and the eye area is shown; passwordVisible is
        // not reset, so the first eye click assumes a masked state.
        if (showPassword) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            displayLayout.setVisibility(View.VISIBLE);
        }else{
            displayLayout.setVisibility(View.GONE);
        }
    }

    public void setClickListener(OnLinkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.linear_display:
                if (!passwordVisible) {
                    displayImg.setBackgroundResource(R.drawable.display_pwd_s);
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayImg.setBackgroundResource(R.drawable.display_pwd);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                // Redraws the field so the new transformation takes effect at once.
                editText.postInvalidate();
                break;
            case R.id.close_relative:
                dismiss();
                break;
            case R.id.link_txt:
                if (null != clickListener) {
                    clickListener.onLinkClick(v);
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

    /**
     * Reads the field itself rather than s. Any non-empty text enables the button with style 1 but
     * leaves an error shown; only emptying the field clears the red background, hides the error
     * row and disables the button again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(!TextUtils.isEmpty(editText.getText().toString())) {
            confirmButton.setClickable(true);

            confirmButton.setDrawableRes(1);
        } else {
            contentLayout.setBackgroundResource(R.drawable.btn_gray_lv_shape);
            errLayout.setVisibility(View.GONE);
            confirmButton.setClickable(false);
            confirmButton.setDrawableRes(3);
        }
    }

    /**
     * Marks the input in red, shows err below it and shakes the input box; it stays like this
     * until the field is emptied.
     */
    public void showError(String err) {
        contentLayout.setBackgroundResource(R.drawable.btn_gray_red_shape);
        errLayout.setVisibility(View.VISIBLE);
        errText.setText(err);
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        contentLayout.startAnimation(shake);
    }

    /**
     * Receives both link-text and confirm-button clicks; v.getId() is link_txt or
     * btn_my_dialog_ok.
     */
    public interface OnLinkClickListener {
        void onLinkClick(View v);
    }
}
