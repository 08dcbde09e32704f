/*
 * Turns post HTML and plain text into styled TextView content, and reads input text back.
 * renderHtml moves images onto their own lines, flattens tables and quote tags through
 * filterBlank, and parses the result with Html.fromHtml, using HtmlImageGetter for images and
 * HtmlTagHandler for span tags. It then rebuilds the text, keeping only link and image spans, each
 * wrapped in a clickable type. processSpan and getLast turn span tags into strikethrough through a
 * zero-length mark. The static idel flag, set by setIdel, is read by HtmlImageGetter.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.bbs.links.ImageClickDrawable;
import com.huawei.support.huaweiconnect.bbs.util.UrlImageSpan;
import com.huawei.support.huaweiconnect.bbs.links.SpanLinkMovementMethod;
import com.huawei.support.huaweiconnect.common.component.sendbox.model.SendItems;
import com.huawei.support.huaweiconnect.common.dialog.AttachUtils;
import com.huawei.support.huaweiconnect.common.dialog.EmojiSpan;
import com.huawei.support.huaweiconnect.common.dialog.HtmlUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlRender {
	private static String blankTag = "&nbsp;";
	private static String trEndTagName = "/tr";
	private static String thEndTagName = "/th";
	private static String tdEndTagName = "/td";
	private static String brTag = "<br/>";
	private static String quoteStartMark = "***<br/>";
	private static String quoteEndMark = "***<br/>";
	private static String quoteStartTag = "[quote]";
	private static String quoteEndTag = "[/quote]";
	/**
	 * Starts true. While false, HtmlImageGetter shows a placeholder for uncached images at
	 * non-negative positions instead of reading files or queueing downloads.
	 */
	static boolean idel = true;

	private static String[] tableTags = new String[] {
		"table", "tbody", "thead", "tfoot", "td", "th", "tr" };

	public static class TagMatch {
		public String tag;
		public int start;
		public int end;
	}

	/**
	 * Clears the view first, then wraps each character that ExpressionResources recognizes in an
	 * EmojiSpan covering just that char. It always returns true.
	 */
	public static boolean render(Context context, TextView tv, String content) {
		tv.setText("");
		SpannableString spannableString = new SpannableString(content);
		char[] charArray = content.toCharArray();
		int i = 0;
		for (char c : charArray) {
			if (ExpressionResources.contains(c) > -1) {
				Bitmap bt = BitmapFactory.decodeResource(
					context.getResources(),
					ExpressionResources.getExpressionImgs()[ExpressionResources.contains(c)]);
				EmojiSpan es = new EmojiSpan(context, bt, String.valueOf(c));
				spannableString.setSpan(es, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i++;
		}

		tv.setText(spannableString);
		return true;
	}

	public static List<String> renderHtml(ExecutorService executorService,
			Context ctx, TextView tv, String html) {
		return renderHtml(executorService, ctx, tv, html, false);
	}

	@SuppressLint("NewApi")
	public static List<String> renderHtml(ExecutorService executorService,
			Context ctx, TextView tv, String html, boolean onlyShowText) {
		tv.setDrawingCacheEnabled(false);
		if (html == null) {
			html = "";
		}

		// Removes any run of line breaks, tabs, paragraph tags, br tags or &nbsp; directly before
		// an img, along with an opening a tag between them, so 'x<br/>&nbsp;<img' becomes 'x<img'.
		html = html.replaceAll(
			"(\r|\n|\t|</p>|<p>|<br>|<br/>|(&nbsp;))+(<a[^>]*>)?<img", "<img");

		Pattern pattern = Pattern.compile("<img[^>]*>");
		Matcher matcher = pattern.matcher(html);
		while (matcher.find()) {
			String matched = matcher.group();
			// When src=" is absent, indexOf returns -1 and srcStart becomes 4, below the length 5,
			// so the url stays empty.
			int srcStart = matched.indexOf("src=\"") + "src=\"".length();
			int srcEnd = srcStart < "src=\"".length() ? -1 : matched.indexOf("\"", srcStart);
			String url = srcEnd < 0 ? "" : matched.substring(srcStart, srcEnd);
			// non-emoticon images start on a new line
			if (!AttachUtils.isEmoticon(url)) {
				html = html.replace(matched, "<br/>"
					+ matched);
			}
		}

		List<String> groupImageList = new ArrayList<String>();
		String htmlTemp = filterBlank(html, onlyShowText);

		tv.setMovementMethod(SpanLinkMovementMethod.getInstance());

		final ArrayList<String> httpList = new ArrayList<String>();

		// During this parse HtmlImageGetter fills httpList, and HtmlTagHandler marks span tags.
		tv.setText(Html.fromHtml(htmlTemp, new HtmlImageGetter(
			onlyShowText, ctx, httpList, tv, executorService),
			new HtmlTagHandler()));

		SpannableString sp = new SpannableString(tv.getText());
		URLSpan[] urls = sp.getSpans(0, tv.getText().length(), URLSpan.class);

		ImageSpan[] imumages = sp.getSpans(0, tv.getText().length(),
			ImageSpan.class);
		// clearSpans drops every span the parse produced, style spans such as strikethrough
		// included. Only URL and image spans are re-added, at offsets read from sp, which holds
		// the same text.
		SpannableStringBuilder builder = new SpannableStringBuilder(
			tv.getText());
		builder.clearSpans();
		for (URLSpan urlSpan : urls) {
			builder.setSpan(new UrlImageSpan(ctx, UrlImageSpan.SpanType.URL, urlSpan.getURL()),
				sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Each image keeps the drawable and source of its parsed span and gets the full httpList.
		for (ImageSpan imumageSpan : imumages) {
			builder.setSpan(new ImageClickDrawable(
					imumageSpan.getDrawable(), ctx, imumageSpan
					.getSource(), httpList), sp
					.getSpanStart(imumageSpan), sp
					.getSpanEnd(imumageSpan),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(builder);

		return groupImageList;
	}

	public static boolean containsEmojiCharacter(String source) {
		if (StringUtils2.isBlank(source)) {
			return false;
		}

		for (int i = 0; i < source.length(); i++) {
			if (isEmojiCharacter(source.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static SpannableString createSpannableString(Context context,
			int resourceId, String emoji) {
		Bitmap bt = BitmapFactory.decodeResource(context.getResources(),
			resourceId);

		EmojiSpan is = new EmojiSpan(context, bt, emoji);
		SpannableString spannableString = new SpannableString(emoji);
		spannableString.setSpan(is, 0, emoji.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	public static SpannableString createImgSpannableString(Context context,
			SendItems.SendItem item) {

		Bitmap bt = BitmapFactory.decodeFile(item.getFile());

		ImageSpan is = new ImageSpan(context,bt);
		SpannableString spannableString = new SpannableString(item.getContent());
		spannableString.setSpan(is, 0, item.getContent().length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Empty input gives ''. With no ImageSpan the text comes back whole. Otherwise the characters
	 * under each image span are removed, so 'ab' plus an image's text plus 'cd' gives 'abcd'.
	 */
	public static String getInputContent(final Editable e) {

		int lenght = e.length();
		if (lenght < 1)
			return "";
		Object[] imagSpans = e.getSpans(0, lenght, ImageSpan.class);
		if (imagSpans.length < 1) {
			return e.toString();
		}
		// strip the text covered by image spans, from the last one backwards
		Arrays.sort(imagSpans, new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				return e.getSpanStart(a) - e.getSpanStart(b);
			}
		});
		StringBuffer contBuffer = new StringBuffer(e.toString());
		// Offsets are read from e, which stays unchanged, so removing later ranges first keeps
		// earlier ranges pointing at the same characters of the buffer.
		for (int i = imagSpans.length - 1; i >= 0; i--) {
			ImageSpan span = (ImageSpan) imagSpans[i];
			contBuffer.delete(e.getSpanStart(span), e.getSpanEnd(span));
		}
		return contBuffer.toString();
	}

	/**
	 * Walks the getSpans result from its end and returns the first span whose flags equal
	 * SPAN_MARK_MARK, the marker processSpan leaves for an open span tag. It returns null when no
	 * span has that flag.
	 */
	public static Object getLast(Editable text, Class<?> kind) {
		Object[] objs = text.getSpans(0, text.length(), kind);

		if (objs.length == 0) {
			return null;
		} else {
			for (int i = objs.length; i > 0; i--) {
				if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
					return objs[i - 1];
				}
			}
			return null;
		}
	}

	/**
	 * 0xD83C and 0xD83D are UTF-16 high surrogates that lead many emoji, so one char of such a
	 * pair is enough; 0x2B55 is matched as a single char.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0xd83c)
			|| codePoint == 0xd83d
			|| (codePoint == 0x2b55);
	}

	/**
	 * Blank input yields ''. Matches of filterLinkTagPattern become &nbsp; first; then, unless
	 * onlyText is set, quote tags become '***<br/>' lines. With no match of filterTagPattern the
	 * string is returned as is. Otherwise it is rebuilt tag by tag with the text between tags
	 * trimmed, so whitespace next to tags is lost.
	 */
	public static String filterBlank(String html, boolean onlyText) {

		if (StringUtils2.isBlank(html)) {
			return "";
		}

		Matcher m = AttachUtils.filterLinkTagPattern.matcher(html);
		html = m.replaceAll(blankTag);
		if (!onlyText) {
			// The same replacement runs twice, so '[quote]<br/><br/>' ends as '[quote]' when each
			// pass removes one line break.
			html = HtmlUtils.replaceAll(html, quoteStartTag + brTag,
				quoteStartTag);
			html = HtmlUtils.replaceAll(html, quoteStartTag + brTag,
				quoteStartTag);
			html = HtmlUtils.replaceAll(html, quoteStartTag, quoteStartMark);
			html = HtmlUtils.replaceAll(html, quoteEndTag + brTag, quoteEndMark);
			html = HtmlUtils.replaceAll(html, quoteEndTag, quoteEndMark);
		}

		m = AttachUtils.filterTagPattern.matcher(html);
		List<TagMatch> matchList = new ArrayList<TagMatch>();
		while (m.find()) {
			TagMatch tm = new TagMatch();
			tm.tag = m.group();
			tm.start = m.start();
			tm.end = m.end();
			matchList.add(tm);
		}

		int size = matchList.size();
		int length = html.length();

		if (size == 0) {
			return html;
		} else {
			StringBuffer htmlBuffer = new StringBuffer(length);
			TagMatch firstTag = matchList.get(0);

			htmlBuffer.append(html.substring(0, firstTag.start).trim());
			// A table tag in first position is dropped with no blank or break, even a closing one.
			String tableTagVal = isTableTag(firstTag.tag.trim());

			if (StringUtils2.isBlank(tableTagVal)) {
				htmlBuffer.append(firstTag.tag.trim());
			}

			// table tags are dropped; closing cells and rows become blanks and line breaks
			TagMatch tagNow = firstTag;
			for (int i = 1; i < size; i++) {
				TagMatch tag = matchList.get(i);
				String text = html.substring(tagNow.end, tag.start).trim();
				if (StringUtils2.isNoBlank(text)) {
					htmlBuffer.append(HtmlUtils.trimRight(text.trim()));
				}

				tableTagVal = isTableTag(tag.tag);

				// If filterTagPattern matches each tag,
				// '<table><tr><td>A</td><td>B</td></tr></table>' gives
				// 'A&nbsp;B&nbsp;&nbsp;<br/>'. Opening table tags and other closing table tags
				// vanish.
				if (StringUtils2.isBlank(tableTagVal)) {
					htmlBuffer.append(tag.tag.trim());
				} else if (trEndTagName.equals(tableTagVal)) {
					htmlBuffer.append(blankTag);
					htmlBuffer.append(brTag);
				} else if (thEndTagName.equals(tableTagVal)) {
					htmlBuffer.append(blankTag);
					htmlBuffer.append(brTag);
				} else if (tdEndTagName.equals(tableTagVal)) {
					htmlBuffer.append(blankTag);
				}

				tagNow = tag;
			}

			int endPos = tagNow.end;
			if ((endPos > 1) && (length > 1) && (endPos < length)) {
				String tempStr = html.substring(endPos, length);
				if (StringUtils2.isNoBlank(tempStr))
					htmlBuffer.append(tempStr.trim());
			}
			return htmlBuffer.toString();
		}
	}

	// returns the table tag name, "/name" for a closing tag, or null
	private static String isTableTag(String tag) {
		String[] arrayOfString = tableTags;
		int tableTagSize = arrayOfString.length;
		for (int k = 0; k < tableTagSize; k++) {

			String tableTag = arrayOfString[k];

			String tempTag = tag.toLowerCase(Locale.ENGLISH);

			// Matches by prefix after '<' or '</', in array order, so '<thead>' yields 'thead'
			// before 'th' is tried, and any tag name starting with a listed name counts.
			if (tempTag.startsWith(tableTag, 1)) {
				return tableTag;
			}

			if ((!tempTag.startsWith("</"))
					|| (!tempTag.startsWith(tableTag, 2))) {
				continue;
			}
			tableTag = "/" + tableTag;

			return tableTag;
		}

		return null;
	}

	public static void setIdel(boolean state) {
		idel = state;
	}

	/**
	 * Opening puts a zero-length StrikethroughSpan mark at the end of output. Closing appends a
	 * space, then replaces the last mark with a strikethrough from the mark to the length before
	 * the space. After 'x', '<span>ab</span>' strikes offsets 1 to 3, which is 'ab'. An empty span
	 * leaves no strikethrough.
	 */
	public static void processSpan(boolean opening, Editable output) {
		int len = output.length();
		if (opening) {
			output.setSpan(new StrikethroughSpan(), len, len,
				Spannable.SPAN_MARK_MARK);
		} else {
			output.append(" ");
			Object obj = getLast(output, StrikethroughSpan.class);
			int where = output.getSpanStart(obj);
			output.removeSpan(obj);
			if (where != len) {
				output.setSpan(new StrikethroughSpan(), where, len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
