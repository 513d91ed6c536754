/*
 * Wraps a single-line EditText that fills the layout's width and passes text, hint, selection,
 * input type, filters and listeners through to it. The layout's own setOnFocusChangeListener takes
 * a FocusChangedListener and only stores it in focusListener. The EditText's focus events go to an
 * EditFocusListener built around this layout.
 */
package cn.jalvevan.xyb.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input row: an EditText that drops typed spaces and reports focus and text changes.
 */
public class EditTextLayout extends LinearLayout {

	private final EditText editText;
	FocusChangedListener focusListener;

	public interface TextChangeListener extends TextWatcher {
	}

	public interface FocusChangedListener {
		void onFocusChanged(boolean hasFocus);
	}

	public EditTextLayout(Context context) {
		this(context, null);
	}

	public EditTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		editText.setSingleLine(true);
		// Every filter array placed on the EditText in this class starts with a SpaceInputFilter
		// tied to this layout.
		editText.setFilters(new InputFilter[]{new SpaceInputFilter(this)});
		editText.setOnFocusChangeListener(new EditFocusListener(this));
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public Editable getText() {
		return editText.getText();
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

	public void setHint(CharSequence hint) {
		editText.setHint(hint);
	}

	public void setSelection(int index) {
		editText.setSelection(index);
	}

	public void setInputType(int type) {
		editText.setInputType(type);
	}

	public void setMaxLength(int length) {
		// setFilters replaces the whole array, so the SpaceInputFilter is added again ahead of the
		// length limit, and a later call drops the earlier limit.
		editText.setFilters(new InputFilter[]{new SpaceInputFilter(this), new InputFilter.LengthFilter(length)});
	}

	public void setTransformationMethod(TransformationMethod method) {
		editText.setTransformationMethod(method);
	}

	public void setOnFocusChangeListener(FocusChangedListener listener) {
		focusListener = listener;
	}

	public void setTextChangeListener(TextChangeListener listener) {
		// Listeners are added, not replaced, so each call keeps the earlier ones active as well.
		editText.addTextChangedListener(listener);
	}

	/** Mode 2: digits only (phone numbers, SMS codes). */
	public void setNumeric(int mode) {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/** Hides the typed text. */
	public void setPasswordMode() {
		// This replaces the whole input type, so a later setNumeric or setInputType call undoes
		// it.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
