/*
 * Password field that holds either typed text or a stored RSA cipher shown as a row of asterisks.
 * fillPassword and setRSAPassword change the text with isFilling set, so the text watcher ignores
 * their own edits. Any other edit while a cipher is held drops the cipher and empties the field.
 * getString then returns the cipher or the typed text.
 */
package com.huawei.mjet.login.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框：可填入已保存的RSA密文口令，以同长度的伪口令显示
 */
public class MPPwdEdit extends EditText {

	/**
	 * Non-null exactly while the shown text is the asterisk placeholder; getString and
	 * isPasswordVisible both depend on it.
	 */
	private String rsaPassword = null;

	/**
	 * True only during the programmatic setText calls below, which is how the watcher tells them
	 * apart from user edits.
	 */
	private boolean isFilling = false;

	public MPPwdEdit(Context context) {
		super(context);
		init();
	}

	public MPPwdEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MPPwdEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!isFilling && rsaPassword != null) {
					// 用户修改了伪口令，清空后重新输入
					rsaPassword = null;
					// Clears the whole field, including the character just typed. The nested
					// setText re-enters this watcher, which then does nothing because isFilling is
					// set and rsaPassword is null.
					fillPassword("");
				}
			}
		});
	}

	/** 填入明文密码 */
	public void fillPassword(String password) {
		isFilling = true;
		rsaPassword = null;
		setText(password);
		isFilling = false;
	}

	/** 填入RSA密文口令，显示length位伪口令 */
	public void setRSAPassword(String rsaCipher, int length) {
		isFilling = true;
		StringBuilder fake = new StringBuilder();
		for (int i = 0; i < length; i++) {
			fake.append('*');
		}
		setText(fake.toString());
		// A length of 0 or less leaves the field empty but still marks it as holding a cipher.
		rsaPassword = rsaCipher;
		isFilling = false;
	}

	public boolean isRSAPassword() {
		return rsaPassword != null;
	}

	/** 伪口令不可显示为明文 */
	public boolean isPasswordVisible() {
		return !isRSAPassword();
	}

	/** 输入的密码，RSA口令时返回密文 */
	public String getString() {
		return isRSAPassword() ? rsaPassword : getText().toString();
	}
}
