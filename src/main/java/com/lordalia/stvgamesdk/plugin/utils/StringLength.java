/*
 * Static helpers that weight characters to measure text width. length counts ASCII as 1 and any
 * other char as 2, while getLength counts CJK ideographs as 1 and everything else as 0.5.
 */
package com.lordalia.stvgamesdk.plugin.utils;

public class StringLength {

	/**
	 * 判断是否是单字节(ASCII)字符
	 */
	public static boolean isLetter(char c) {
		int k = 0x80;
		// c / 0x80 is 0 only for values below 128, so this is true exactly for the ASCII range.
		return c / k == 0 ? true : false;
	}

	/**
	 * 判断是null、"null"、""或空格
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().equals("")
				|| str.trim().equalsIgnoreCase("null");
	}

	/**
	 * 获取总字符数（1个非ASCII字符占2个字符，1个ASCII字符占1个字符）
	 */
	public static int length(String s) {
		if (s == null) {
			return 0;
		}
		char[] c = s.toCharArray();
		int len = 0;
		// Tracing the input "Hi-张三" from main: three ASCII chars add 3 and two ideographs add 2
		// each, so 7 is printed.
		for (int i = 0; i < c.length; i++) {
			len++;
			if (!isLetter(c[i])) {
				len++;
			}
		}
		return len;
	}

	/**
	 * 两个字母代表一个汉字
	 */
	public static double getLength(String str) {
		// Examples: "ab张" gives 0.5 + 0.5 + 1 = 2, and "a张" gives 1.5, which is rounded up to 2.
		double valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		for (int i = 0; i < str.length(); i++) {
			// 获取一个字符
			String temp = str.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				// 中文字符长度为1
				valueLength += 1;
			} else {
				// 其他字符长度为0.5
				valueLength += 0.5;
			}
		}
		// 进位取整
		return  Math.ceil(valueLength);
	}


	public static void main(String[] args) {
		int length = length("Hi-张三");
		System.out.println("length:" + length);
	}

}
