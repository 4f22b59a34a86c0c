/*
 * Reads a draft XML file with a pull parser and returns an RSSBean whose list holds the text of
 * each file element in document order. Every other element is skipped.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.util.Xml;

import com.garvavia.bean.RSSBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 草稿的公用读法。草稿是 EditActivity 写的 xml：&lt;caogao&gt; 里有 title、author、content、datetime
 * 和每个附件一个 file（本地路径）
 */
public class CommonActivity extends Activity {

	/** 读草稿，list 为附件的路径；读不了时 list 为空 */
	public static RSSBean getCaoGaoMsg(File xml) {
		// The list is declared outside the try, so the bean is still built and returned when an
		// exception is caught. If the file cannot be opened, the list stays empty.
		ArrayList<String> files = new ArrayList<String>();
		try {
			InputStream in = new FileInputStream(xml);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && "file".equals(parser.getName())) {
						// nextText returns the element's text and leaves the parser on the
						// matching end tag, so the loop's next() moves past it.
						files.add(parser.nextText());
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RSSBean bean = new RSSBean();
		bean.setList(files);
		return bean;
	}
}
