/*
 * Collects, in document order, the trimmed text of each XML element whose text is not blank, for
 * callers that read the values by position.
 */
package com.garvavia.service;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传服务器回复的 xml：按先后取每个元素里的文字。上传的回复为 [结果码, 是否成功]，
 * 成功时是 "1"、"true"；上传请求的回复为 [断点]
 */
public class UploadHandler extends DefaultHandler {
	private List<String> value = new ArrayList<String>();
	private StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Text is cleared at each start tag, so text that comes before a child element is dropped;
		// for an element with children, only the text after its last child is kept.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Whitespace-only text, such as indentation between tags, is skipped so that it does not
		// shift the positions of the values.
		if (text.toString().trim().length() > 0) {
			value.add(text.toString().trim());
		}
		text.setLength(0);
	}

	public List getValue() {
		return value;
	}
}
