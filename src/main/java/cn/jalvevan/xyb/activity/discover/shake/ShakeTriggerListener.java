/*
 * Starts the shake animation on each detected shake unless the winning or no-winning dialog is
 * showing; a dialog that was never created counts as not showing.
 */
package cn.jalvevan.xyb.activity.discover.shake;

class ShakeTriggerListener implements ShakeSensorDetector.OnShakeListener {

    final ShakeActivity activity;

    ShakeTriggerListener(ShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        if ((activity.winningDialog == null || !activity.winningDialog.isShowing()) && (activity.noWinningDialog == null || !activity.noWinningDialog.isShowing()))
            activity.shakeView(activity.shakeImage, false);
    }

}
