/*
 * Drives an on-screen PIN keypad: setup shuffles the digits over ten buttons, wires up confirm,
 * cancel and a delete area, and onClick routes each tap by the integer tag on the view. Digits
 * collect in pinBuffer, filling one dot each up to six, while updateButtons enables confirm only
 * at zero or six digits. submit empties the buffer, locks input and hands the host a Promise
 * through PinCallback.onResult. For a non-empty PIN that promise chains the encryption done by
 * PinResolver and PinEncryptThread.
 */
package me.galterix.device.sdk.utils;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.security.SecureRandom;

import me.galterix.promise.core.Promise;

public class PinPad implements View.OnClickListener, View.OnKeyListener {

    private TextView[] passwordDots;
    private TextView[] numberButtons;
    TextView confirmButton;
    private TextView cancelButton;
    private View deleteArea;
    private PinCallback callback;
    private boolean autoSubmit;

    Runnable repeatTask;

    private final int digitCount = 10;
    private final int passwordLength = 6;
    private TradeType tradeType;
    private Object tag;

    /**
     * digitOrder[i] is the digit shown on numberButtons[i]; it starts as 0..9 and is reshuffled in
     * place on each setup.
     */
    private int[] digitOrder;
    private StringBuilder pinBuffer;

    private static final SecureRandom RANDOM = new SecureRandom();

    public enum TradeType {
        SALE, INQUIRY,
    }

    public PinPad(TextView[] numberButtons, TextView confirmButton, TextView cancelButton, View deleteArea,
                  TextView[] passwordDots, TradeType type, PinCallback callback, boolean autoSubmit) {
        this.numberButtons = numberButtons;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.deleteArea = deleteArea;
        this.passwordDots = passwordDots;
        this.tradeType = type;
        this.autoSubmit = autoSubmit;

        digitOrder = new int[digitCount];
        for (int i = 0; i < digitCount; i++)
            digitOrder[i] = i;

        pinBuffer = new StringBuilder();
        this.callback = callback;
    }

    /**
     * Returns a value from s to e inclusive: for s=3 and e=9, nextInt(7) gives 0..6, and adding 3
     * gives 3..9.
     */
    private int randomIndex(int s, int e) {
        return s + RANDOM.nextInt(e - s + 1);    //随机获取s到e之间的一个数，包含e
    }

    /**
     * Static, so every PinPad shares the key that PosLoginInfo loads, and PinEncryptThread reads
     * it from its own thread.
     */
    static String pinPublicKey;
    static String pinSeed;

    public static interface PinCallback {

        boolean isReady();

        void onResult(Promise promise, Object tag);
    }

    public static void loadPinPublicKey(String key, String seed) {
        pinPublicKey = key;
        pinSeed = seed;
    }

    private String confirmLabel() {
        String okLabel = "确定";
        switch (tradeType) {
            case SALE:
                okLabel = "付款";
                break;
            case INQUIRY:
                okLabel = "查询";
        }
        return okLabel;
    }

    private void clearDots() {
        for (TextView dot : passwordDots) {
            dot.setText("");
        }
        confirmButton.setEnabled(true);
    }

    /**
     * The buffer is cleared first, so afterwards the PIN lives only in the local pin and in the
     * PinResolver built from it. Detaching the confirm listener and locking input block a second
     * submit, and only setup attaches them again.
     */
    final void submit() {
        String pin = pinBuffer.toString();
        pinBuffer.delete(0, pinBuffer.length());
        confirmButton.setOnClickListener(null);
        setInputEnabled(false);

        // An empty PIN resolves straight to the empty string with no encryption. A non-empty PIN
        // is replaced by the encrypted text, and the finally step disables confirm when the chain
        // ends.
        Promise promise = Promise.of(pin);
        boolean needPin = pin.length() > 0;
        if (needPin) {
            confirmButton.setEnabled(true);
            promise = promise.then(new PinResolver(this, pin)).onFinally(new PinSubmitCallback(this));
        }
        callback.onResult(promise, tag);
    }

    /**
     * Vibrates and clears a dot even when the buffer is already empty. Example: with 123 entered,
     * the buffer becomes 12 and dot index 2, the third dot, is cleared.
     */
    final void deleteDigit() {
        if (pinBuffer.length() > 0) {
            pinBuffer.deleteCharAt(pinBuffer.length() - 1);
        }
        Utils.vibrate(30);
        passwordDots[pinBuffer.length()].setText("");
        updateButtons();
    }

    private void updateButtons() {
        int len = pinBuffer.length();
        // With 1 to 5 digits entered, confirm stays disabled so a partial PIN cannot be sent; at 0
        // digits the empty-PIN dialog guards it instead.
        if (len < passwordLength && len > 0) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }

        // With autoSubmit set, the sixth digit submits at once without a confirm tap.
        if (autoSubmit && len == passwordLength) {
            submit();
        }
    }

    public void reset() {
        // Does nothing while the host reports not ready, so cancel and the back key have no effect
        // then.
        if (callback.isReady()) {
            clearDots();
            pinBuffer.delete(0, pinBuffer.length());
            updateButtons();
        }
    }

    /**
     * Must run before use and again after each submit. It throws unless there are exactly ten
     * buttons and six dots and the public key is loaded.
     */
    public void setup(Object tag) {
        if (this.numberButtons.length != digitCount)
            throw new IllegalArgumentException("the length of numberButtons do not match the require");

        if (this.passwordDots.length != passwordLength)
            throw new IllegalArgumentException("the length of password do not match the require");

        if (PinPad.pinPublicKey == null) throw new IllegalStateException("PIK is null. Please use loadPINPublicKey first");

        //init numbers
        for (int i = 0; i < this.numberButtons.length; i++) {
            // Forward Fisher-Yates shuffle: position i swaps with a random position from i to 9.
            // Example: if i=0 draws r=7, the order becomes 7,1,2,3,4,5,6,0,8,9 and the first
            // button shows 7.
            int r = this.randomIndex(i, digitCount - 1);
            int tmp = digitOrder[r];
            digitOrder[r] = digitOrder[i];
            digitOrder[i] = tmp;

            // The tag carries the real digit, which onClick appends whatever the button's
            // position.
            this.numberButtons[i].setTag(digitOrder[i]);
            this.numberButtons[i].setText(digitOrder[i] + "");
            this.numberButtons[i].setOnClickListener(this);
        }

        this.tag = tag;

        //init delete button
        this.deleteArea.setOnTouchListener(new PinTouchListener(this));

        //init enter button
        this.confirmButton.setTag(digitCount);
        // Confirm is tagged 10 and cancel 11, values outside 0..9, so onClick can tell them apart
        // from digits.
        this.confirmButton.setText(confirmLabel());
        this.confirmButton.setOnClickListener(this);

        //init cancel button
        this.cancelButton.setTag(digitCount + 1);
        this.cancelButton.setText(android.R.string.cancel);
        this.cancelButton.setOnClickListener(this);

        updateButtons();
        setInputEnabled(true);
    }

    /**
     * Changes clickability only; the cancel button is left out, so reset still works while input
     * is locked.
     */
    public void setInputEnabled(boolean enabled) {
        for (int i = 0; i < numberButtons.length; i++) {
            numberButtons[i].setClickable(enabled);
        }
        confirmButton.setClickable(enabled);
        deleteArea.setClickable(enabled);
    }

    @Override
    public void onClick(View view) {
        // A view without an Integer tag would fail this cast.
        int value = (int) view.getTag();

        switch (value) {
            case 10://绿色的确认按钮
                // With nothing typed, confirm is disabled and a dialog asks whether to pay without
                // a PIN. Back or cancel re-enable confirm, and pay submits the empty PIN.
                if (this.pinBuffer.length() == 0) {
                    view.setEnabled(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setMessage("你没有输入密码\n\n是否继续支付?").setNegativeButton("返回", new PinBackListener(this, view))
                            .setPositiveButton("付款", new PinConfirmListener(this))
                            .setOnCancelListener(new PinCancelListener(this, view)).show();
                    break;
                }
                this.submit();
                break;
            case 11://重新输入
                this.reset();
                break;
            //数字0-9
            default:
                Utils.vibrate(30);
                // Taps past six digits only vibrate. Each new digit fills the dot at its own
                // index, so the third digit fills passwordDots[2].
                if (pinBuffer.length() < passwordLength) {
                    pinBuffer.append(String.valueOf(value));
                    passwordDots[pinBuffer.length() - 1].append("●");
                }
                updateButtons();
                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Acts on key release only, so one back press resets once, and returns true so the event
        // goes no further.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            this.reset();
            return true;
        }
        return false;
    }


}
