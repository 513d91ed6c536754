/*
 * A horizontal ruler that the user drags or flings to pick an integer value, drawn as ticks around
 * a fixed centre line. currentValue is stored in tick steps (doubled in MODE_HALVES), and
 * scrollOffset holds the pixels dragged since the last whole step. onTouchEvent and computeScroll
 * feed pixel deltas into applyScroll, which turns whole steps into value changes and clamps them;
 * on release and when a fling ends, snapToNearest rounds off the remainder. Each value change is
 * reported through ValueChangeListener in real units, and configure must be called after
 * construction to set the range.
 */
package cn.jalvevan.xyb.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

@SuppressLint("ClickableViewAccessibility")
public class TuneWheel extends View {

    public interface ValueChangeListener {
        /**
         * Called when the value changed.
         *
         * @param value The current value.
         */
        void onValueChanged(float value);
    }

    /**
     * The mode values double as the tick divisor in drawScale: every 10th or every 2nd step gets a
     * long, labelled tick.
     */
    public static final int MODE_TENS = 10;

    public static final int MODE_HALVES = 2;

    // 刻度对应值
    public static int valueUnit = 10;

    /**
     * A per-instance copy of the label multiplier. configure writes both this and the static
     * valueUnit, which all instances share, and drawing reads only this one.
     */
    private int tickUnit = valueUnit;

    /**
     * Spacing between ticks in dp, before density scaling: 40 in MODE_HALVES and 5 in MODE_TENS.
     */
    private static final int SPACING_WIDE = 40;

    private static final int SPACING_NARROW = 5;

    /**
     * Y of the tick baseline in dp. Ticks rise 10 dp (long) or 5 dp (short) above it, and
     * MODE_TENS labels sit 20 dp above it.
     */
    private static final int BASELINE_DP = 50;

    private static final int TEXT_SIZE_DP = 13;

    /**
     * Counted in tick steps, not real units: MODE_HALVES stores twice the real value, so each tick
     * is 0.5.
     */
    private int currentValue = 50;

    /**
     * maxValue and limitValue (default 0) both cap scrolling, so before configure runs, any drag
     * or fling ends at 0.
     */
    private int maxValue = 100;
    private int mode = MODE_HALVES;
    private int stepWidth = SPACING_WIDE;
    //最大Value值
    private int limitValue = 0;

    /**
     * Field initialisers run after the View constructor, so getContext() is already set when the
     * Scroller and density are created.
     */
    private Scroller scroller = new Scroller(getContext());

    private float density = getContext().getResources().getDisplayMetrics().density;

    private int viewWidth;
    private int viewHeight;

    /**
     * The last touch or scroller x, used to turn each event into a pixel delta.
     */
    private int lastX;
    /**
     * Pixels dragged but not yet turned into whole steps. It is positive when the finger moves
     * left, which raises the value.
     */
    private int scrollOffset;
    private int minFlingVelocity;

    private VelocityTracker velocityTracker;

    private ValueChangeListener valueListener;

    public TuneWheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In startFling, a fling slower than the platform's minimum fling speed is ignored.
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
    }

    /**
     * 为TuneWheel传入属性。不能在layout文件中指定，必须在view生成后指定。
     *
     * @param currentValue 初始值
     * @param maxValue 真实最大值
     * @param mode MODE_TENS 或者 MODE_HALVES
     * @param valueUnit 刻度对应值
     * @param limitValue 可选的最大值
     */
    public void configure(int currentValue, int maxValue, int mode, int valueUnit, int limitValue) {
        // A mode other than the two constants leaves every field unchanged, but the offset is
        // still reset and the listener still called.
        switch (mode) {
            case MODE_HALVES:
                this.mode = MODE_HALVES;
                this.stepWidth = SPACING_WIDE;
                // 真实数值左移了一位，整数变半整数
                this.currentValue = currentValue * 2;
                this.maxValue = maxValue * 2;
                // This writes the static field, which all TuneWheel instances share.
                this.valueUnit = valueUnit;
                this.tickUnit = valueUnit;
                // limitValue is doubled too, so both caps stay in the same half-step units as
                // currentValue. Example: configure(3, 10, MODE_HALVES, u, 8) stores 6, 20 and 16.
                this.limitValue = limitValue * 2;
                break;
            case MODE_TENS:
                this.mode = MODE_TENS;
                this.stepWidth = SPACING_NARROW;
                this.currentValue = currentValue;
                this.maxValue = maxValue;
                this.valueUnit = valueUnit;
                this.tickUnit = valueUnit;
                this.limitValue = limitValue ;
                break;
        }
        invalidate();

        // Dropping any partial drag makes the wheel start exactly on the new value; the listener
        // then gets that value in real units.
        lastX = 0;
        scrollOffset = 0;
        notifyValueChanged();
    }

    public void setValueChangeListener(ValueChangeListener listener) {
        this.valueListener = listener;
    }

    /**
     * 返回当前刻度值
     */
    public float getValue() {
        // Returns the raw step count, so in MODE_HALVES it is twice what the listener gets: a
        // stored 7 is 3.5 to the listener.
        return this.currentValue;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Cached for drawScale and drawIndicator; both are 0 until the first layout.
        viewWidth = getWidth();
        viewHeight = getHeight();
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawScale(canvas);
        drawIndicator(canvas);

    }

    private void drawScale(Canvas canvas) {

        canvas.save();

        // 大刻度
        Paint strongScale = new Paint();
        strongScale.setStrokeWidth(1.0f * density);
		strongScale.setColor(0xffd4d4d8);

        // 小刻度
        Paint lightScale = new Paint();
        lightScale.setStrokeWidth(1.0f * density);
		lightScale.setColor(0xffd4d4d8);

        // 刻度文字样式
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE_DP * density);
        textPaint.setColor(0xff292d34);
        
        //达到上限时的文字样式
        TextPaint textPaint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint2.setTextSize(TEXT_SIZE_DP * density);
        textPaint2.setColor(0xffd4d4d8);

        int xspan = viewWidth;
        int valueUnit = this.tickUnit;
        float whWidth = Layout.getDesiredWidth("0", textPaint);
        /* Draw the scale on both sides of the indicator */
        final int totalRatio = 7;
        // curWidth grows 2 * stepWidth * density per tick, while ticks are drawn stepWidth *
        // density apart. Example: density 2, MODE_HALVES, width 1080. The loop stops once curWidth
        // passes 7560, so it runs 48 times and reaches 47 ticks (3760 px) each side of the centre.
        for (int i = 0, curWidth = 0; curWidth <= (xspan * totalRatio); i++)
        {
            // Each pass draws tick i on both sides, currentValue + i to the right of centre and
            // currentValue - i to the left, both shifted by the pixels in scrollOffset.
            int curValue = currentValue + i;
            int curSign = curValue * valueUnit;
            // 刻度文字长度
            int len = String.valueOf(curSign).length();
            double stepLengthDp = i * stepWidth * density;
            // The tick moves left as scrollOffset grows, so a left drag slides the scale under the
            // fixed centre line.
            float leftStart = (float) (xspan / 2 - scrollOffset + stepLengthDp);
            // 超出可见区域则不画
            if (leftStart + this.getPaddingRight() < this.viewWidth) {
                // Long ticks fall on multiples of mode, and labels are drawn only for values up to
                // maxValue.
                if (curValue % mode == 0) {
                    canvas.drawLine(leftStart, (float) (density * BASELINE_DP - 10.0f * density),
                            leftStart, (float) (density * BASELINE_DP),
                            strongScale);
                    if (curValue <= this.maxValue) {
                        switch (mode) {
                            case MODE_TENS:
                                final int FIRST_ZERO_VALUE = 0;

                                // A zero label is drawn as three spaces plus 0 and shifted left by
                                // two digit widths, instead of being centred by its length.
                                if (curValue * valueUnit == FIRST_ZERO_VALUE) {
                                    String zeroStr = "   " + 0;
                                    canvas.drawText(zeroStr, leftStart - 4.0f * whWidth / 2f, (float) (density * (BASELINE_DP - 20.0f)), textPaint);
                                }
                                // 达到上限时用灰色文字
                                else if (currentValue >= limitValue) {
                                    // On the right side, every label turns grey once the current
                                    // value has reached limitValue, whatever that label's own
                                    // value is.
                                    canvas.drawText(String.valueOf(curSign), leftStart - (len * whWidth / 2.0f),
                                            (float) (density * (BASELINE_DP - 20.0f)), textPaint2);
                                } else {
                                    canvas.drawText(String.valueOf(curSign), leftStart - (len * whWidth / 2f),
                                            (float) (density * (BASELINE_DP - 20.0f)), textPaint);
                                }
                                break;
                            case MODE_HALVES:
                                // Labels fall only on even steps, so curValue / 2 is exact; they
                                // sit one digit width above the bottom edge.
                                canvas.drawText(String.valueOf(curValue / 2), getLabelX(curValue, leftStart, whWidth),
                                        getHeight() - whWidth, textPaint);
                                break;
                        }
                    }
                } else {
                	canvas.drawLine(leftStart, (float) (density * BASELINE_DP - 5.0f * density),
                            leftStart, (float) (density * BASELINE_DP), lightScale);
                }
            }
            /* Draw the values on the left side */
            float rightStart = (float) (xspan / 2 - scrollOffset - stepLengthDp);
            len = String.valueOf((currentValue - i) * valueUnit).length();
            // On the left side, nothing is drawn below value 0, and a label is grey when its own
            // value is above limitValue.
            if (rightStart > this.getPaddingLeft()) {
                if ((currentValue - i) % mode == 0) {
                    if (currentValue - i >= 0) {
                        canvas.drawLine(
                                rightStart,
                                (float) (density * BASELINE_DP - 10.0f * density),
                                rightStart,
                                (float) (density * BASELINE_DP),
                                strongScale);
                    }
                    if (currentValue - i >= 0) {
                        switch (mode) {
                            case MODE_TENS:
                                final int FIRST_ZERO_VALUE = 0;
                                if (((currentValue - i) * valueUnit) == FIRST_ZERO_VALUE) {
                                    String zeroStr = "   " + 0;
                                    canvas.drawText(zeroStr, rightStart - 4.0f * whWidth / 2f, (float) (density * (BASELINE_DP - 20.0f)), textPaint);
                                } else if (currentValue - i > this.limitValue) {
                                	canvas.drawText(String.valueOf((currentValue - i) * valueUnit), rightStart - (len * whWidth / 2.0f),(float) (density * (BASELINE_DP -20.0f)), textPaint2);
                                } else {
                                    canvas.drawText(String.valueOf((currentValue - i) * valueUnit), rightStart - (len * whWidth / 2f),
                                            (float) (density * (BASELINE_DP - 20.0f)), textPaint);
                                }
                                break;
                            case MODE_HALVES:
                                canvas.drawText(String.valueOf((currentValue - i) / 2), getLabelX(currentValue - i, rightStart, whWidth),
                                        getHeight() - whWidth, textPaint);
                                break;
                        }
                    }
                } else {
                    if (currentValue - i >= 0) {
                        canvas.drawLine(
                                rightStart,
                                (float) (density * BASELINE_DP - 5.0f * density),
                                rightStart,
                                (float) (density * BASELINE_DP), lightScale);
                    }
                }
            }
            // 两种模式的画笔都需要作步进累计
            curWidth += (2.0f * stepWidth * density);
        }
        canvas.restore();
    }

    /**
     * Centres the label: values under 20 steps (under 10 real units) shift by half a digit width,
     * larger ones by a full digit width.
     */
    private float getLabelX(int currentValue, float offset, float whWidth) {
        return currentValue < 20 ? offset - whWidth / 2.0f
                : offset - 2.0f * whWidth / 2.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();

        // The tracker is created on the first touch and then reused for every later gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Kill the current flinging action
                scroller.forceFinished(true);

                lastX = x;
                // A new touch discards pixels left over from an interrupted fling.
                scrollOffset = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                scrollOffset += (lastX - x);
                applyScroll();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The value snaps first, which resets lastX to 0 to match the fling's start x of
                // 0; computeScroll then feeds the fling through applyScroll. Returning false
                // leaves the release unconsumed.
                snapToNearest();
                startFling(event);
                return false;
            }
        }

        lastX = x;
        return true;
    }

    private void startFling(MotionEvent event) {
        // Velocity in pixels per second. Only x is flung, with no bounds, and applyScroll clamps
        // the value as it moves.
        velocityTracker.computeCurrentVelocity(1000);

        float vx = velocityTracker.getXVelocity();
        if (Math.abs(vx) > minFlingVelocity) {
            scroller.fling(0, 0, (int) vx, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    private void applyScroll() {

        // Whole steps are moved out of scrollOffset and the remainder is kept. Example: density 2,
        // stepWidth 40 and scrollOffset 170 give 2 steps, leaving 10 px.
        int offsetValue = (int) (scrollOffset / (stepWidth * density));
        if (Math.abs(offsetValue) > 0) {
            currentValue += offsetValue;
            scrollOffset -= (stepWidth * offsetValue * density);
            // Adjust the scroll offset to avoid scrolling outside the limits
            if (currentValue <= 0 || currentValue > maxValue) {
                currentValue = (currentValue <= 0) ? 0 : maxValue;
                scrollOffset = 0;
                scroller.forceFinished(true);
            }
            if(currentValue>limitValue)
            {
            	currentValue = limitValue;
                scrollOffset = 0;
                scroller.forceFinished(true);            	
            }
            // The listener hears only whole-step changes, while postInvalidate below still redraws
            // for drags shorter than a step.
            notifyValueChanged();
        }
        postInvalidate();
    }

    private void snapToNearest() {
        // Rounds the leftover drag to the nearest step (50 px at 80 px per step adds 1), then
        // applies the same 0, maxValue and limitValue caps as applyScroll.
        currentValue += Math.round(scrollOffset / (stepWidth * density));

        currentValue = (currentValue <= 0) ? 0 : currentValue;
        currentValue = (currentValue > maxValue) ? maxValue : currentValue;

        currentValue = (currentValue >= limitValue ) ? limitValue: currentValue;       
        lastX = 0;
        scrollOffset = 0;

        // Notifies even when the value has not changed.
        notifyValueChanged();
        postInvalidate();
    }

    private void notifyValueChanged() {
        if (valueListener != null) {
            if (mode == MODE_TENS) {
                valueListener.onValueChanged(currentValue);
            }
            if (mode == MODE_HALVES) {
                valueListener.onValueChanged(currentValue / 2.0f);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // While a fling runs, each frame's scroller x becomes a pixel delta, as with a drag; on
        // the frame where it reaches its final x, the value snaps instead. applyScroll's
        // postInvalidate keeps these frames coming.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == scroller.getFinalX()) {
                snapToNearest();
            } else {
                int x = scroller.getCurrX();
                scrollOffset += (lastX - x);
                applyScroll();
                lastX = x;
            }
        }
    }

    private void drawIndicator(Canvas canvas) {
        canvas.save();
        Paint shadowPaint1 = new Paint();
        shadowPaint1.setStrokeWidth(1.0f * density);
        shadowPaint1.setColor(0xff76cb99);

        // A fixed vertical line at the centre marks the selected value, and the scale moves under
        // it.
        canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight,
                shadowPaint1);
        canvas.restore();
    }
}
