/*
 * Input filter that drops any edit whose inserted text is exactly one space; returning null keeps
 * every other insertion, including pasted text with inner spaces, unchanged.
 */
package cn.jalvevan.xyb.activity.my.accountsafe.psdmanage;

import android.text.InputFilter;
import android.text.Spanned;

class SpaceInputFilter implements InputFilter {
	final UpdateLoginPwdActivity activity;
	SpaceInputFilter(UpdateLoginPwdActivity activity) {
		this.activity = activity;
	}
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		if(" ".contentEquals(source.subSequence(start, end))){
			return "";
		}
		return null;
	}
}
