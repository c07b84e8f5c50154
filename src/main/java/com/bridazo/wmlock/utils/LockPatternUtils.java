package com.bridazo.wmlock.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridazo.wmlock.view.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 手势密码的保存和校验。图案按格子序号（行*3+列）求 SHA-1 后存在 lockPattern 配置文件里，不存明文。
 */
public class LockPatternUtils {

	private static final String KEY_PATTERN = "pattern";
	private SharedPreferences sp;

	public LockPatternUtils(Context context) {
		sp = context.getSharedPreferences("lockPattern", Context.MODE_PRIVATE);
	}

	/**
	 * 保存手势密码
	 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		sp.edit().putString(KEY_PATTERN, patternToHash(pattern)).commit();
	}

	/**
	 * 校验手势密码，没有保存过时一律不通过
	 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = sp.getString(KEY_PATTERN, "");
		return saved.length() > 0 && saved.equals(patternToHash(pattern));
	}

	public boolean savedPatternExists() {
		return sp.getString(KEY_PATTERN, "").length() > 0;
	}

	private static String patternToHash(List<LockPatternView.Cell> pattern) {
		byte[] bytes = new byte[pattern.size()];
		for (int i = 0; i < bytes.length; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
