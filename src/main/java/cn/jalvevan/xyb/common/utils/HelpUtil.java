/*
 * Text helpers: one masks the middle of an 11-character phone number, and one attaches a watcher
 * that regroups a bank card number into blocks of four as it is typed.
 */
package cn.jalvevan.xyb.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class HelpUtil {

	/** Shows a phone number with its middle four digits hidden: 138****5678. */
	public static void SetTextPhone(TextView view, String phone) {
		if (phone != null && phone.length() == 11) {
			view.setText(phone.substring(0, 3) + "****" + phone.substring(7));
		} else {
			// Any other length, or null, is shown unchanged.
			view.setText(phone);
		}
	}

	/** Groups a bank card number in fours while it is typed. */
	public static void bankCardNumAddSpace(final EditText edit) {
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Spaces are stripped and put back before every fourth character, so "62284801"
				// becomes "6228 4801".
				String digits = s.toString().replace(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				// setText fires afterTextChanged again; that second pass finds the text already
				// grouped and stops here, which keeps the watcher from looping.
				if (!sb.toString().equals(s.toString())) {
					edit.setText(sb);
					// The cursor always moves to the end, even when the edit was made in the
					// middle.
					edit.setSelection(sb.length());
				}
			}
		});
	}
}
