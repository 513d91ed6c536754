/*
 * Keeps a DatePicker's year between 1900 and 2015 by resetting the picker whenever a change lands
 * outside that range.
 */
package cn.jalvevan.xyb.activity.my.accountinfo;

import android.widget.DatePicker;

import cn.jalvevan.xyb.common.utils.DateUtil;

class BirthdayDateChangedListener implements DatePicker.OnDateChangedListener {

    final BirthdayActivity activity;

    BirthdayDateChangedListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String currentDate = DateUtil.getCurrentDateYMD();
        String ymd[] = currentDate.split("-");

        // Past 2015 the picker goes back to today's month and day in year min(current year, 2015).
        // For example, 2024-03-05 gives 2015, month index 2, day 5; the month drops by one because
        // the picker counts months from 0.
        if (isYearAfterMax(view)) {
            int currentYear = Math.min(Integer.parseInt(ymd[0]), 2015);
            int currentMonth = Integer.parseInt(ymd[1]);
            int currentDay = Integer.parseInt(ymd[2]);
            view.init(currentYear, currentMonth - 1, currentDay, this);
        }

        if (isYearBeforeMin(view)) {
            // Before 1900 the picker resets to 1 January 1900.
            view.init(1900, 0, 1, this);
        }

    }

    private boolean isYearAfterMax(DatePicker datePicker) {
        return datePicker.getYear() > 2015;
    }

    private boolean isYearBeforeMin(DatePicker datePicker) {
        return datePicker.getYear() < 1900;
    }

}
