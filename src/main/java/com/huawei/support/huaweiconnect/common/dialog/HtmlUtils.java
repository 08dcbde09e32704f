/*
 * String helpers for HTML: stripping tags down to plain text, escaping and unescaping entities,
 * turning line breaks into <br/>, and trimming whitespace on one side. Most of the transforms are
 * chains of the literal replaceAll below, which does no regex matching.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.text.TextUtils;

import java.util.regex.PatternSyntaxException;

public class HtmlUtils {
	public HtmlUtils() {
	}

	public static String Html2Text(String inputHtml) {
		String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
		String regEx_special = "<[^>]+";// 定义HTML标签的正则表达式，匹配用户提交的不完整的信息

		String textStr = "";
		java.util.regex.Pattern p_html;
		java.util.regex.Matcher m_html;

		java.util.regex.Pattern p_special;
		java.util.regex.Matcher m_special;

		try {
			// The first pattern removes whole tags. The second then removes a leftover unclosed
			// '<' together with everything after it; for example "a<b>c<d" becomes "ac<d" and then
			// "ac". Null or empty input returns "".
			if (!TextUtils.isEmpty(inputHtml)) {
				p_html = java.util.regex.Pattern.compile(regEx_html,
						java.util.regex.Pattern.CASE_INSENSITIVE);
				m_html = p_html.matcher(inputHtml);
				inputHtml = m_html.replaceAll(""); // 过滤html标签

				p_special = java.util.regex.Pattern.compile(regEx_special,
						java.util.regex.Pattern.CASE_INSENSITIVE);
				m_special = p_special.matcher(inputHtml);
				inputHtml = m_special.replaceAll(""); // 过滤特殊标签

				textStr = inputHtml;
			}
		} catch (PatternSyntaxException e) {
			LogUtil.getIns(HtmlUtils.class).e(e.getMessage());
		}

		return textStr;// 返回文本字符串
	}

	/**
	 * 换行过滤处理
	 */
	public static String breakLine(String str) {
		// \r\n is replaced first, so a Windows line end gives one <br/> rather than two.
		String source = replaceAll(str, "\r\n", "<br/>");
		source = replaceAll(source, "\r", "<br/>");
		source = replaceAll(source, "\n", "<br/>");
		return source;
	}

	/**
	 * Handle single quotes & all html stuff properly...
	 */
	public static String escapeHtml(String str) {
		// Escape html characters...

		if (str != null) {
			// Besides the usual HTML characters, parentheses, semicolon, plus and percent are also
			// written as numeric entities; for example "a+b" becomes "a&#43;b". Null input returns
			// null.
			StringBuffer sb = new StringBuffer(str.length());
			int ix = 0;

			while (ix < str.length()) {
				char c = str.charAt(ix);
				switch (c) {
				case 60: // '<'
					sb.append("&lt;");
					break;

				case 62: // '>'
					sb.append("&gt;");
					break;

				case 40: // '('
					sb.append("&#40;");
					break;

				case 41: // ')'
					sb.append("&#41;");
					break;

				case 38: // '&'
					sb.append("&amp;");
					break;

				case 34: // '"'
					sb.append("&quot;");
					break;

				case 39: // '\''
					sb.append("&#39;");
					break;

				case 59: // ';'
					sb.append("&#59;");
					break;

				case 43: // '+'
					sb.append("&#43;");
					break;

				case 37: // '%'
					sb.append("&#37;");
					break;

				default:
					sb.append(str.charAt(ix));
					break;
				}
				ix++;
			}

			return sb.toString();
		} else {
			return null;
		}
	}

	public static boolean hasLength(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * 将html转换成正常的html文本
	 * 
	 * @return String
	 */
	public static String parseHtml(String s) {
		if (s == null) {
			return null;
		}
		String temp;
		// &amp; is decoded first, so "&amp;lt;" becomes "&lt;" here and then "<" in the next step.
		temp = replaceAll(s, "&amp;", "&");

		temp = replaceAll(temp, "&lt;", "<");

		temp = replaceAll(temp, "&gt;", ">");

		temp = replaceAll(temp, "&apos;", "'");

		temp = replaceAll(temp, "&quot;", "\"");

		temp = replaceAll(temp, "<br>", "\r\n");// 替换跳行符

		temp = replaceAll(temp, "<br>", "\r");

		temp = replaceAll(temp, "<br>", "\n");

		temp = replaceAll(temp, "&nbsp;", " ");// 替换空格

		return temp;

	}

	/**
	 * Replaces each literal occurrence of from, scanning left to right. The search resumes after
	 * the inserted text, so a to that contains from does not match again; for example ("aa", "a",
	 * "ab") gives "abab". A null str throws from the StringBuilder constructor.
	 */
	public static String replaceAll(String str, String from, String to) {
		StringBuilder ret = new StringBuilder(str);
		int start = 0;
		int findIdx;
		int fromLen = from.length();
		int toLen = to.length();
		while ((findIdx = ret.indexOf(from, start)) != -1) {
			ret.delete(findIdx, findIdx + fromLen);
			ret.insert(findIdx, to);
			start = findIdx + toLen;
		}
		return ret.toString();
	}

	public static String trimLeft(String str) {
		if (hasLength(str)) {
			if (str.trim().length() == 0) {
				str = "";
			} else {
				int i = 0;
				int k = 0;

				// k ends as the index of the first non-whitespace character; for example "  ab"
				// gives k = 2 and the result "ab". An all-whitespace string has already been
				// turned into "".
				for (; i < str.length()
						&& Character.isWhitespace(str.charAt(i)); ++i) {
					k = i + 1;
				}

				if (k != 0) {
					str = str.substring(k);
				}
			}
		}

		return str;
	}

	public static String trimRight(String str) {
		if (hasLength(str)) {
			if (str.trim().length() == 0) {
				str = "";
			} else {
				int i = str.length() - 1;
				int k = 0;

				// Walking back from the end, k ends at the first of the trailing whitespace
				// characters; for example "ab  " gives k = 2 and the result "ab". k stays 0 when
				// there is no trailing whitespace, which leaves str unchanged.
				for (; i >= 0
						&& Character.isWhitespace(str.charAt(i)); --i) {
					k = i;
				}

				if (k != 0) {
					str = str.substring(0, k);
				}
			}
		}

		return str;
	}
}
