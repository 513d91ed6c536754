/*
 * Timer task that asks the input method service to show the soft keyboard for its stored view.
 * AppUtils.showKeyboardDelayed schedules it, so run executes on a timer thread.
 */
package cn.jalvevan.xyb.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    final Context context;
    final View view;

    ShowKeyboardTask(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

}
