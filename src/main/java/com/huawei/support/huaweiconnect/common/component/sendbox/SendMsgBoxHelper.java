/*
 * Renders forum HTML and emoticon text into styled text for a TextView, and turns edited text back
 * into plain content. renderHtml is the main path. It tightens whitespace before images, puts
 * non-emoticon images on their own line and flattens table and quote markup through filterBlank.
 * Html.fromHtml then calls an image getter and a span tag handler, after which URL and image spans
 * are swapped for custom spans. Images come from the memory cache, then a local file, then a
 * queued background download. The static idel flag and the application-wide downloadQue are shared
 * by all calls and decide whether disk or network is tried at all.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.util.ClickableMovementMethod;
import com.huawei.support.huaweiconnect.bbs.util.MyImageSpan;
import com.huawei.support.huaweiconnect.bbs.util.UrlImageSpan;
import com.huawei.support.huaweiconnect.common.component.sendbox.parser.ImageMessageParser;
import com.huawei.support.huaweiconnect.common.image.ImageUrlCache;
import com.huawei.support.huaweiconnect.common.utils.HtmlUtils;
import com.huawei.support.huaweiconnect.common.utils.ImageDownloadProcess;
import com.huawei.support.huaweiconnect.common.utils.ImageUtils;
import com.huawei.support.huaweiconnect.common.utils.LetterImageSpan;
import com.huawei.support.huaweiconnect.common.utils.PatternUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

public class SendMsgBoxHelper
{
    /**
     * When false, remote images missing from the memory cache get the placeholder with no disk
     * read or download, unless the TextView tag holds a negative Integer; setIdel changes it for
     * every later render.
     */
    private static boolean idel = true;
    
    /**
     * Text written in place of [quote] and [/quote] by filterBlank when quotes are not shown; both
     * marks end in a line break.
     */
    private static String quoteStartMark = "***<br/>";
    
    private static String quoteEndMark = "***<br/>";
    
    public static void setIdel(boolean idel)
    {
        SendMsgBoxHelper.idel = idel;
    }
    
    /**
     * Decodes the bitmap resource and covers the whole source string with one LetterImageSpan, so
     * the view draws the image while the underlying characters remain source.
     */
    public static SpannableString createSpannableString(Context context,
                                                        int resourceId, String source)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                resourceId);
        LetterImageSpan imgSpan = new LetterImageSpan(context, bitmap,
                source);
        SpannableString spannableString = new SpannableString(source);
        spannableString.setSpan(imgSpan, 0, source.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    
    public static List<String> renderHtml(final ExecutorService executorService, final Context context, final TextView tv,
            String html)
    {
        return renderHtml(executorService, context, tv, html, false);
    }
    
    
    @SuppressLint("NewApi")
    public static List<String> renderHtml(
        final ExecutorService executorService,
        final Context context,
        final TextView tv,
        String html,
        final boolean onlyShowText)
    {
        
        // 关闭绘图缓存
        tv.setDrawingCacheEnabled(false);
        
        // Null is treated as empty so the regex steps below never see null.
        if (html == null)
        {
            html = "";
        }
        
        // Drops runs of line breaks, tabs, paragraph and br tags and &nbsp; that sit right before
        // an img, together with one opening anchor tag between them, e.g. "text<br/><br/><img
        // src=..." becomes "text<img src=...".
        html = html.replaceAll("(\r|\n|\t|</p>|<p>|<br>|<br/>|(&nbsp;))+(<a[^>]*>)?<img",
                "<img");
        Pattern imgPattern = Pattern.compile("<img[^>]*>");
        // The matcher keeps scanning the original string, so rewriting html inside the loop does
        // not shift later matches.
        Matcher imgMatch = imgPattern.matcher(html);
        while (imgMatch.find())
        {
            String img = imgMatch.group();
            // indexOf returns -1 when there is no src attribute, giving srcIndex 4, which the next
            // line treats as missing; for <img src="a.png"> srcIndex is 10, the first character of
            // the URL.
            int srcIndex = img.indexOf("src=\"") + 5;
            int srcEnd = srcIndex < 5 ? -1 : img.indexOf("\"", srcIndex);
            String src = srcEnd < 0 ? "" : img.substring(srcIndex, srcEnd);
            // Emoticons stay inline; any other image, including one without a readable src, gets a
            // <br/> in front so it starts its own line.
            if (srcEnd >= 0 && PatternUtils.isEmoticon(src))
            {
                continue;
            }
            
            // String.replace changes every copy of this exact tag text, not only the matched one.
            html = html.replace(img, "<br/>" + img);
            
        }
        
        final List<String> images = new ArrayList<String>();
        // onlyShowText is passed as the quote flag, so in text-only mode quote tags are left as
        // they are instead of becoming marks.
        html = filterBlank(html, onlyShowText);
        tv.setMovementMethod(ClickableMovementMethod.getInstance_2());
        // Collects every remote image URL in the order Html.fromHtml asks for them; each
        // MyImageSpan later gets the same list.
        final ArrayList<String> httpList = new ArrayList<String>();
        Spanned spanned = Html.fromHtml(html, new Html.ImageGetter()
        {
            @Override
            public Drawable getDrawable(String source)
            {
                Drawable drawable = null;
                // An empty ShapeDrawable has no bounds set, so blank sources and text-only mode
                // draw nothing.
                if (onlyShowText || StringUtils.isBlank(source))
                {
                    drawable = new ShapeDrawable();
                }
                else if (PatternUtils.isEmoticon(source))
                {
                    String[] strs = source.split("/");
                    if (strs.length < 1)
                    {
                        drawable = new ShapeDrawable();
                    }
                    else
                    {
                        // The emoticon number is the file name before its last extension, e.g.
                        // ".../face/12.gif" gives "12.gif", split into ["12","gif"], so imgNo is
                        // "12"; a name without a dot falls back to an empty drawable.
                        String filename = strs[strs.length - 1];
                        strs = filename.split("\\.");
                        if (strs.length < 2)
                        {
                            drawable = new ShapeDrawable();
                        }
                        else
                        {
                            String imgNo = strs[strs.length - 2];
                            drawable = Emoticons
                                    .getExpressionImage(context, imgNo);
                            if (drawable == null)
                            {
                                drawable = new ShapeDrawable();
                            }
                        }
                    }
                }
                else
                {
                    httpList.add(source);
                    // A TextView tag that is an Integer becomes the key handed to the download
                    // task; any other tag leaves it 0. A negative key forces the disk and download
                    // path even when idel is false.
                    Object keyObj = tv.getTag();
                    int key = 0;
                    if (keyObj != null
                            && keyObj instanceof Integer)
                    {
                        key = Integer.parseInt(keyObj.toString());
                    }
                    
                    // The memory cache is tried first, and its drawable is sized to its intrinsic
                    // width and height.
                    drawable = ImageUtils.readFromCache(context,
                            source);
                    if (drawable != null)
                    {
                        drawable.setBounds(0, 0,
                                drawable.getIntrinsicWidth(),
                                (drawable.getIntrinsicHeight()));
                    }
                    else
                    {
                        if (idel || key < 0)
                        {
                            boolean b = true;
                            // The local copy lives under the application base path plus the
                            // cache-relative path derived from the URL; only an existing non-empty
                            // regular file is read.
                            StringBuilder builder = new StringBuilder(
                                    String.valueOf(GroupSpaceApplication
                                            .getInstanse()
                                            .getContextBasePath())).append(
                                    ImageUrlCache.getImgtLocalPath(source));
                            String filePath = builder.toString();
                            File localFile = new File(filePath);
                            if (localFile.exists() && localFile.isFile() && localFile.length() > 0)
                            {
                                drawable = ImageUtils.readFromLocal(context,
                                        source, filePath, 0);
                                b = false;
                            }

                            // The URL is added to the shared downloadQue before submitting, so
                            // later renders of the same URL do not start a second download;
                            // nothing is queued when the executor is null or shut down.
                            if (b && !GroupSpaceApplication.downloadQue.contains(source))
                            {
                                if (executorService != null
                                        && !executorService.isShutdown())
                                {
                                    GroupSpaceApplication.downloadQue.add(source);
                                    executorService.submit(new ImageDownloadProcess(
                                            context, source, 0, key));
                                }
                            }
                            // The placeholder covers both a pending download and a local read that
                            // returned null.
                            if (drawable == null)
                            {
                                drawable = context.getResources().getDrawable(
                                        R.drawable.ic_default_img);
                            }
                            drawable.setBounds(0, 0,
                                    drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                            
                        }
                        else
                        {
                            // Busy state: placeholder only, with no disk or network access.
                            drawable = context.getResources().getDrawable(
                                    R.drawable.ic_default_img);
                            drawable.setBounds(0, 0,
                                    drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                        }
                    }
                }
                
                return drawable;
            }
        }, new Html.TagHandler()
        {
            
            @Override
            public void handleTag(boolean opening,
                                  String tag,
                                  Editable output,
                                  XMLReader xmlReader)
            {
                // Html passes only the tags it does not handle itself to this handler; span is
                // turned into a strikethrough by processSpan.
                if ("span".equalsIgnoreCase(tag))
                {
                    processSpan(opening, output);
                }
            }
        });
        tv.setText(spanned);
        // Spans are read from the text as the TextView stores it, then copied into a builder with
        // the same characters, so offsets taken from spannableString are valid in style.
        SpannableString spannableString = new SpannableString(tv.getText());
        URLSpan[] urls = spannableString.getSpans(0,
                tv.getText().length(), URLSpan.class);
        // 指定范围内的Span
        ImageSpan[] spans = spannableString.getSpans(0,
                tv.getText().length(), ImageSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(
                tv.getText());
        // clearSpans removes every span; only URL and image spans are added back, as UrlImageSpan
        // and MyImageSpan, so other styling from fromHtml, including processSpan's strikethrough,
        // is not in the final text.
        style.clearSpans();
        for (URLSpan url : urls)
        {
            UrlImageSpan myURLSpan = new UrlImageSpan(context,
                    UrlImageSpan.SpanType.URL, url.getURL());
            style.setSpan(myURLSpan, spannableString.getSpanStart(url),
                    spannableString.getSpanEnd(url),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        for (ImageSpan image : spans)
        {
            
            MyImageSpan myImageSpan = new MyImageSpan(image.getDrawable(),
                    context, image.getSource(), httpList);
            style.setSpan(myImageSpan, spannableString.getSpanStart(image),
                    spannableString.getSpanEnd(image),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(style);
        return images;
    }
    
    /**
     * On an opening tag this places a zero-length SPAN_MARK_MARK marker at the current end. On the
     * closing tag it swaps the newest marker for a StrikethroughSpan that ends where the text
     * ended before the appended space, so the space is not struck. Example: marker at 4 and length
     * 9 at close gives a span over 4..9, and the text becomes 10 long. An empty pair (where equals
     * len) adds no span.
     */
    public static void processSpan(boolean opening, Editable output)
    {
        int len = output.length();
        
        if (opening)
        {
            output.setSpan(new StrikethroughSpan(), len, len,
                    Spannable.SPAN_MARK_MARK);
        }
        else
        {
            output.append(" ");
            Object obj = getLast(output, StrikethroughSpan.class);
            int where = output.getSpanStart(obj);
            output.removeSpan(obj);
            if (where != len)
            {
                output.setSpan(new StrikethroughSpan(), where, len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            
        }
    }
    
    /**
     * Walks the spans from last to first and returns the first one still flagged SPAN_MARK_MARK,
     * which skips finished strikethroughs flagged EXCLUSIVE_EXCLUSIVE; returns null when there is
     * none.
     */
    public static Object getLast(Editable text, Class<?> kind)
    {
        /*
         * This knows that the last returned object from getSpans() will be the most recently added.
         */
        Object[] objs = text.getSpans(0, text.length(), kind);
        
        if (objs.length == 0)
        {
            return null;
        }
        else
        {
            for (int i = objs.length; i > 0; i--)
            {
                if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK)
                {
                    return objs[i - 1];
                }
            }
            return null;
        }
    }
    
    /*
     * 显示表情
     */
    public static boolean render(Context context, TextView tv, String infos)
    {
        // Returns true in every case.
        boolean isFlag = true;
        tv.setText("");
        SpannableString spannableString = new SpannableString(infos);
        int index = 0;
        char[] chars = infos.toCharArray();
        // index counts chars, so each emoticon span covers exactly the one UTF-16 char at that
        // offset; contains gives the position in getExpressionImgs, or -1 when the char is not an
        // emoticon.
        for (char code : chars)
        {
            if (Emoticons.contains(code) > -1)
            {
                Bitmap bitmap = BitmapFactory.decodeResource(
                        context.getResources(), Emoticons
                                .getExpressionImgs()[Emoticons
                                .contains(code)]);
                LetterImageSpan imgSpan = new LetterImageSpan(context,
                        bitmap, String.valueOf(code));
                spannableString.setSpan(imgSpan, index, index + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            index++;
        }
        tv.setText(spannableString);
        return isFlag;
    }
    
    /**
     * Decodes the file into a bitmap and lays one ImageSpan over the whole content string.
     */
    public static SpannableString createImgSpannableString(Context context,
                                                           ImageMessageParser.ImageResourceResult imgRes)
    {
        Bitmap bitmap = BitmapFactory.decodeFile(imgRes.getFile());
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        
        SpannableString spannableString = new SpannableString(
                imgRes.getContent());
        spannableString.setSpan(imageSpan, 0, imgRes.getContent().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    
    private static String blankTag = "&nbsp;";
    
    private static String brTag = "<br/>";
    
    private static String quoteStartTag = "[quote]";
    
    private static String quoteEndTag = "[/quote]";
    
    /**
     * Blank input gives "". Otherwise link-tag matches become &nbsp; and quote tags may become
     * marks. The text is then rebuilt tag by tag: text between tags is trimmed and dropped if
     * blank, non-table tags are kept, and table tags become separators. Example:
     * "<table><tr><td>a</td><td>b</td></tr></table>" becomes "a&nbsp;b&nbsp;&nbsp;<br/>". Trimming
     * also removes spaces beside inline tags, so "a <b>c</b>" becomes "a<b>c</b>".
     */
    public static String filterBlank(String htmlContent, boolean quote)
    {
        if (StringUtils.isBlank(htmlContent))
        {
            return "";
        }
        
        // 先处理a标签中间的换行符。
        Matcher mc = PatternUtils.filterLinkTagPattern.matcher(htmlContent);
        htmlContent = mc.replaceAll("&nbsp;");
        // 如果引用不显示则形如[quote]替换成***
        if (!quote)
        {
            // A [quote] followed by <br/> is first reduced to [quote], so the mark's own <br/> is
            // not doubled; the end tag gets the same treatment in one step.
            htmlContent = HtmlUtils.replaceAll(htmlContent, quoteStartTag
                    + brTag, quoteStartTag);
            htmlContent = HtmlUtils.replaceAll(htmlContent, quoteStartTag
                    + brTag, quoteStartTag);
            htmlContent = HtmlUtils.replaceAll(htmlContent, quoteStartTag,
                    quoteStartMark);
            
            htmlContent = HtmlUtils.replaceAll(htmlContent, quoteEndTag
                    + brTag, quoteEndMark);
            htmlContent = HtmlUtils.replaceAll(htmlContent, quoteEndTag,
                    quoteEndMark);
        }
        
        mc = PatternUtils.filterTagPattern.matcher(htmlContent);
        
        List<MathcerInfo> mathcerResult = new ArrayList<SendMsgBoxHelper.MathcerInfo>();
        while (mc.find())
        {
            MathcerInfo info = new MathcerInfo();
            info.tag = mc.group();
            info.start = mc.start();
            info.end = mc.end();
            mathcerResult.add(info);
        }
        int size = mathcerResult.size();
        int strlen = htmlContent.length();
        // Without any tag, the string is returned after only the link and quote replacements.
        if (size == 0)
        {
            return htmlContent;
        }
        
        StringBuffer sbHtmlContent = new StringBuffer(strlen);
        MathcerInfo pre = mathcerResult.get(0);
        // pre.start is 0 when the content begins with a tag, giving an empty prefix.
        sbHtmlContent.append(htmlContent.substring(0, pre.start).trim());// start
        // html标签前的内容
        
        String preNewTag = isTableTag(pre.tag.trim());
        if (StringUtils.isBlank(preNewTag))
        {
            sbHtmlContent.append(pre.tag.trim()); // 如果不是表格的标签则添加到HTML中
        }
        for (int i = 1; i < size; i++)
        {
            MathcerInfo cur = mathcerResult.get(i);
            String strBlank = htmlContent.substring(pre.end, cur.start)
                    .trim();// 最初的<html><body>至<table>
            if (StringUtils.isNoBlank(strBlank))
            {
                sbHtmlContent.append(HtmlUtils
                        .trimRight(strBlank.trim()));
            }
            
            // Closing row or header cells end a line with &nbsp;<br/>, and closing data cells add
            // one &nbsp;. Every other table tag, opening or closing, is dropped.
            String curNewTag = isTableTag(cur.tag);
            if (StringUtils.isBlank(curNewTag))
            {
                sbHtmlContent.append(cur.tag.trim());
            }
            else if (trEndTagName.equals(curNewTag)
                    || thEndTagName.equals(curNewTag))
            {
                sbHtmlContent.append(blankTag);
                sbHtmlContent.append(brTag);
            }
            else if (tdEndTagName.equals(curNewTag))
            {
                sbHtmlContent.append(blankTag);
            }
            pre = cur;
        }
        
        // 处理尾部字符
        int len = strlen;
        int preStart = pre.end;
        
        // Text after the last tag is appended trimmed; it is skipped when the last tag ends at the
        // end of the string or at offset 0 or 1.
        if (preStart > 1 && len > 1 && preStart < len)
        {
            String strBlank = htmlContent.substring(preStart, len);
            if (StringUtils.isNoBlank(strBlank))
            {
                sbHtmlContent.append(strBlank.trim());
            }
        }
        
        return sbHtmlContent.toString();
        
    }
    
    private static String trEndTagName = "/tr";
    
    private static String thEndTagName = "/th";
    
    private static String tdEndTagName = "/td";
    
    /**
     * Order matters for the prefix test: "thead" is checked before "th", so "<thead>" maps to
     * "thead".
     */
    private static String[] tableTags = new String[] { "table",
            "tbody", "thead", "tfoot", "td", "th", "tr" };
    
    /**
     * Returns the table tag name for an opening tag, such as "td" for "<TD>", or "/name" for a
     * closing one, such as "/tr" for "</tr>"; any other tag gives null. The match is a
     * case-insensitive prefix test on the name right after "<" or "</".
     */
    private static String isTableTag(String tag)
    {
        String newTag = null;
        for (String nt : tableTags)
        {
            if (tag.toLowerCase(Locale.ENGLISH).startsWith(nt, 1))
            {
                return nt;
            }
            else if (tag.toLowerCase(Locale.ENGLISH).startsWith("</"))
            {
                if (tag.toLowerCase(Locale.ENGLISH).startsWith(nt, 2))
                {
                    return "/" + nt;
                }
            }
        }
        return newTag;
    }
    
    /**
     * Start and end offsets of one tag matched in filterBlank, end exclusive as given by Matcher.
     */
    public static class MathcerInfo
    {
        public int start;
        
        public int end;
        
        public String tag;
    }
    
    /**
     * Returns the edit text with the characters under every ImageSpan removed; empty text gives
     * "", and text without image spans is returned unchanged. Spans are sorted by start and
     * deleted from last to first so earlier offsets stay valid, e.g. "ab[img]cd" with a span over
     * 2..7 yields "abcd".
     */
    public static String getInputContent(final Editable editString)
    {
        int totalLen = editString.length();
        if (totalLen < 1)
        {
            return "";
        }
        ImageSpan[] imageSpans = editString.getSpans(0, totalLen,
                ImageSpan.class);
        if (imageSpans.length < 1)
        {
            return editString.toString();
        }
        Arrays.sort(imageSpans, new Comparator<ImageSpan>()
        {
            @Override
            public int compare(ImageSpan a, ImageSpan b)
            {
                return editString.getSpanStart(a) - editString.getSpanStart(b);
            }
        });
        StringBuffer result = new StringBuffer(editString.toString());
        for (int i = imageSpans.length - 1; i >= 0; i--)
        {
            ImageSpan imageSpan = imageSpans[i];
            
            int start = editString.getSpanStart(imageSpan);
            int end = editString.getSpanEnd(imageSpan);
            result.delete(start, end);
        }
        return result.toString();
    }
    
    /**
     * 判断发帖内容是否有emoji表情，有为true，无为false
     */
    public static boolean containsEmojiCharacter(String source)
    {
        // Scans UTF-16 units one by one and returns true at the first that isEmojiCharacter
        // accepts; blank input gives false.
        if (StringUtils.isBlank(source))
        {
            return false;
        }
        
        int len = source.length();
        
        for (int i = 0; i < len; i++)
        {
            char codePoint = source.charAt(i);
            
            if (isEmojiCharacter(codePoint))
            {
                // 判断到了这里表明，确认有表情字符
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * 判断是否有表情
     */
    private static boolean isEmojiCharacter(char codePoint)
    {
        // 0xD83C and 0xD83D are the high surrogates that begin every character from U+1F000 to
        // U+1F7FF, so any such pair is caught by its first unit; 0x2B55 is checked as a single
        // unit.
        return (codePoint == 0xD83C) || (codePoint == 0xD83D)
                || (codePoint == 0x2B55);
        
    }
    
}
