/*
 * Classifies file names and URLs by their endings with precompiled regular expressions. Video and
 * image checks lowercase the name first, emoticon checks do not, and two tag-matching patterns are
 * public for use by other code.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttachUtils {
	//视频文件类型
	private static final String videoFileGrep="\\.(3gp|mp4|rm|rmvb|flv|mov)$";
    private static final String imageFileGrep="\\.(jpg|jpeg|gif|bmp|bnp|png)$";
	private static final Pattern videoFilePattern=Pattern.compile(videoFileGrep);
	//图片文件类型
    private static final Pattern imageFilePattern=Pattern.compile(imageFileGrep);
    
    private static String filterTagGrep = "<([^>]*)>";
    public static final Pattern filterTagPattern = Pattern.compile(filterTagGrep);
    
    private static String filterLinkTagGrep = "</?(A|a|area)([^>]*)>";
    public static final Pattern filterLinkTagPattern = Pattern.compile(filterLinkTagGrep);
    
    private static String emoticonsGrep="emoticons\\/images\\/\\d+\\.(jpg|jpeg|gif|bmp|bnp|png)$"; 
	private static final Pattern emoticonsPattern=Pattern.compile(emoticonsGrep);
	
	/**
	 * Case-sensitive: a URL ending "emoticons/images/12.PNG" does not match. Because find() is
	 * used with the $ anchor, any prefix before the emoticons path is allowed.
	 */
	public static boolean isEmoticon(String url){
		Matcher matcher=emoticonsPattern.matcher(url);
		return matcher.find();
	}
    public static boolean isImageAttach(String fileName) {
        // Lowercasing first makes "photo.JPG" match. A null fileName throws NullPointerException.
        Matcher matcher = imageFilePattern.matcher(fileName.toLowerCase());
        return matcher.find();
    }
    
    public static boolean isVideoAttach(String fileName){
    	Matcher matcher = videoFilePattern.matcher(fileName.toLowerCase());
    	return matcher.find();
    }
}
