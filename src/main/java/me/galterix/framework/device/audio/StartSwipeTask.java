/*
 * Starts a card swipe as a promise body. It creates a new driver.cardInfo with the amount and
 * transaction type and sends the record request through HXPos. If the send succeeds, it leaves its
 * resolver in driver.swipeResolver for onData's swipe case to settle.
 */
package me.galterix.framework.device.audio;

import com.syberex.sdk.HXPos;

import me.galterix.promise.core.Promise;
import me.galterix.framework.device.beans.CardInfo;

class StartSwipeTask implements Promise.PromiseBody {

    final HXPosDriver driver;
    final long amount;
    final int transactionType;
    final long timeoutMs;

    StartSwipeTask(HXPosDriver driver, long amount, int transactionType, long timeoutMs) {
        this.driver = driver;
        this.amount = amount;
        this.transactionType = transactionType;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void run(Promise.PromiseResolver resolver) {
        // Only one swipe may be pending; a second start fails without touching the device or
        // cardInfo.
        if (driver.swipeResolver != null) {
            resolver.reject(new IllegalStateException("命令发送失败"));
        } else {
            // Whole seconds, narrowed to a byte below; 30000 ms gives 30, and values above 127
            // seconds wrap.
            int timeout = (int) (timeoutMs / 1000);
            String amount = String.valueOf(this.amount);
            String ssmd = transactionType == 0 ? "22" : "01";

            // Replaced on each swipe, even when the send then fails.
            driver.cardInfo = new CardInfo();
            driver.cardInfo.setAmount(this.amount);
            driver.cardInfo.setTransactionType(transactionType);

            int result = driver.pos.sendRecordRequest(
                    (byte) timeout,
                    HXPos.makeControlByte(0, 0, 1),
                    null,
                    true,
                    true,
                    driver.config.needConfirmSwipe(),
                    amount.getBytes(),
                    (byte) 2,
                    ssmd
            );

            // A negative send result rejects at once and leaves swipeResolver null, so another
            // start is accepted.
            if (result < 0) {
                resolver.reject(new IllegalStateException("命令发送失败"));
            } else {
                driver.swipeResolver = resolver;
            }
        }
    }
}
