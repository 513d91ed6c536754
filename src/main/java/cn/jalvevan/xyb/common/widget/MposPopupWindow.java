/*
 * A full-width popup anchored in the layout's bottom area, offering two items whose clicks go to
 * the caller's listener, plus a delete button that closes it. initView inflates and configures
 * everything in the constructor, so the popup is ready to show once built. Touches on the content
 * view above the pop_linear panel close it through PopupTouchListener.
 */
package cn.jalvevan.xyb.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.jalvevan.xyb.R;

public class MposPopupWindow extends PopupWindow {

    private Activity activity;
    /**
     * Package-private so PopupTouchListener can find pop_linear inside it when measuring a touch.
     */
    View contentView;

    private Button deleteButton;
    private RelativeLayout yinpinLayout, blueLayout;

    private View.OnClickListener itemClickListener;

    public MposPopupWindow(Activity activity, View.OnClickListener itemClickListener){
        this.activity=activity;
        this.itemClickListener = itemClickListener;
        initView();
    }

    private void initView(){

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater
                .inflate(R.layout.layout_mpos_popup, null);

        deleteButton = (Button) contentView.findViewById(R.id.btn_delete);
        // The delete button only dismisses; it does not reach itemClickListener.
        deleteButton.setOnClickListener(new PopupDismissListener(this));

        yinpinLayout = (RelativeLayout) contentView.findViewById(R.id.rel_yinpin);
        blueLayout = (RelativeLayout) contentView.findViewById(R.id.rel_blue);

        // Both items share the caller's listener, which tells them apart by view id; the popup
        // does not dismiss itself on these clicks.
        yinpinLayout.setOnClickListener(itemClickListener);
        blueLayout.setOnClickListener(itemClickListener);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key input while shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0x14ffffff));
        // The listener reads contentView, so it is attached only after contentView is inflated.
        contentView.setOnTouchListener(new PopupTouchListener(this));

    }

}
