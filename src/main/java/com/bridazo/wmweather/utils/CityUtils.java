package com.bridazo.wmweather.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * City name helpers for the lock screen styles that show the city in pinyin.
 */
public class CityUtils {
	/**
	 * 汉字转换为拼音：each Chinese character becomes its lower-case pinyin without tone (the first
	 * reading when it has several), other characters are kept as they are. "北京" gives "beijing".
	 */
	public static String converterToSpell(String chines) {
		StringBuilder pinyinName = new StringBuilder();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (char c : chines.toCharArray()) {
			String[] pinyin = null;
			if (c > 128) {
				try {
					pinyin = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			// null for characters that are not Chinese, such as letters, digits or punctuation
			if (pinyin != null && pinyin.length > 0) {
				pinyinName.append(pinyin[0]);
			} else {
				pinyinName.append(c);
			}
		}
		return pinyinName.toString();
	}
}
