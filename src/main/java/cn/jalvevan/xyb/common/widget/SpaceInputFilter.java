/*
 * Input filter that drops an insertion made of exactly one space, so typing " " is removed;
 * returning null accepts everything else, so pasting "a b" keeps the space.
 */
package cn.jalvevan.xyb.common.widget;

import android.text.InputFilter;
import android.text.Spanned;

class SpaceInputFilter implements InputFilter {

	final EditTextLayout	layout;

	SpaceInputFilter(EditTextLayout layout) {
		this.layout = layout;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (" ".contentEquals(source.subSequence(start, end))) {
			return "";
		}
		return null;
	}
}
