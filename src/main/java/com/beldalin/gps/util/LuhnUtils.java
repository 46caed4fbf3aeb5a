package com.beldalin.gps.util;

/**
 * 银行卡号的Luhn校验
 */
public class LuhnUtils {

	/**
	 * 从右往左, 偶数位乘2(大于9减9), 各位之和能被10整除即有效; 含非数字或为空时无效
	 */
	public static boolean isValidLuhn(String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d+")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < cardNo.length(); i++) {
			int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}
}
