/*
 * Hooks into Html.fromHtml so that each opening and closing span tag goes to
 * HtmlRender.processSpan; all other tags are ignored.
 */
package com.huawei.support.huaweiconnect.common.component.sendbox;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

class HtmlTagHandler implements Html.TagHandler {

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		if (("span".equalsIgnoreCase(tag))) {
			HtmlRender.processSpan(opening, output);
		}
	}
}
