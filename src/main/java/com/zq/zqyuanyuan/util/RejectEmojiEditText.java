/*
 * Builds an EditText that adds one more input filter after the filters it already has. The new
 * filter drops any insertion that contains a surrogate character or a character of type
 * OTHER_SYMBOL.
 */
package com.zq.zqyuanyuan.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 拒绝输入 emoji 表情的输入框
 */
public class RejectEmojiEditText extends EditText {

	public RejectEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		InputFilter[] filters = getFilters();
		// Copying into a longer array keeps the filters that are already set, such as a maximum
		// length from XML, instead of replacing them.
		filters = Arrays.copyOf(filters, filters.length + 1);
		filters[filters.length - 1] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					int type = Character.getType(source.charAt(i));
					// Characters outside the Basic Multilingual Plane arrive as surrogate pairs,
					// so all of them are caught here along with the symbol-type characters.
					if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
						// Returning "" discards the whole inserted range, not only the offending
						// character, while null keeps the input unchanged.
						return "";
					}
				}
				return null;
			}
		};
		setFilters(filters);
	}
}
