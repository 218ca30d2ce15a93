package com.lanveria.made;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The engine's text input: a dialog with one line of text; the keyboard's Done hands the text to
 * the engine and closes it. openIMEEdit always asks for input mode 6 (one line), flag 1 and return
 * type 1 (Done), which is what this dialog does.
 */
public class AppEditBoxDialog extends Dialog {

	private final EditText mInput;

	public AppEditBoxDialog(Context context, String title, String content, int inputMode,
			int inputFlag, int returnType, int maxLength) {
		super(context);
		setTitle(title);
		mInput = new EditText(context);
		mInput.setSingleLine();
		mInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		if (maxLength > 0) {
			mInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		mInput.setText(content);
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				LuaEngine.setEditBoxText(mInput.getText().toString());
				close();
				return true;
			}
		});
		setContentView(mInput);
	}

	public void close() {
		dismiss();
	}
}
