/*
 * Dismisses an MposPopupWindow when a touch on its content view is released above the top edge of
 * the pop_linear panel, treating that area as outside the panel.
 */
package cn.jalvevan.xyb.common.widget;

import android.view.MotionEvent;
import android.view.View;

import cn.jalvevan.xyb.R;

class PopupTouchListener implements View.OnTouchListener {

    final MposPopupWindow popup;

    PopupTouchListener(MposPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The panel's top is read on each touch, so layout changes are followed. Example: top 400,
        // release at y 250 dismisses, release at y 500 does not.
        int height = popup.contentView.findViewById(R.id.pop_linear).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        // Every touch is consumed, whatever its action or position.
        return true;
    }

}
