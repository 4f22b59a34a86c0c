/*
 * Asks the upload server how many bytes of a file it already holds, so that an upload can resume
 * from that point. The XML reply is parsed with UploadHandler, and its first text value becomes
 * the breakpoint in a ServerMsgInfo.
 */
package com.garvavia.service;

import com.garvavia.bean.ServerMsgInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 向上传服务器发请求
 */
public class SendRequestManager {

	/**
	 * 上传前问服务器这个包已经收到多少字节（断点），从那里接着传；服务器不回复时为 null
	 */
	public static ServerMsgInfo sendUpRequest(String fileName) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(
					"http://upload.example:8181/mobileServer/cms/service/cms.Interface.MobileServlet?function=UpRequest&FileID="
							+ fileName).openConnection();
			// A connect timeout of 10 s and a read timeout of 20 s, so an unreachable server ends
			// in the exception path instead of hanging.
			con.setConnectTimeout(10000);
			con.setReadTimeout(20000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			UploadHandler handler = new UploadHandler();
			try {
				XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
				reader.setContentHandler(handler);
				reader.parse(new InputSource(in));
			} finally {
				in.close();
			}
			// In the reply to this request, the first non-blank element text is the breakpoint; a
			// reply with no text counts as no answer.
			List value = handler.getValue();
			if (value.isEmpty()) {
				return null;
			}
			ServerMsgInfo info = new ServerMsgInfo();
			info.setBreakpoints((String) value.get(0));
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
