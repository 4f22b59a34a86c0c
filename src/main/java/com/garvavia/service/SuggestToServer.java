/*
 * Sends user feedback as a GET request with URL-encoded query parameters and returns the response
 * body decoded as UTF-8, or null if the request fails.
 */
package com.garvavia.service;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SuggestToServer {
	
	/**利用get方法向服务器发送请求
	 */
	public String doGet(String basictUrl,String title,String content,String hometel,String email){
		
		/**进行utf-8转码*/
		try{
			// Null or empty optional fields become "". Content is encoded unconditionally, so null
			// content throws inside the try, and the fields after it are left unencoded.
			if(title!=null&&!title.equals("")){
				title=URLEncoder.encode(title,"UTF-8");
			}else{
				title="";
			}
			content=URLEncoder.encode(content,"UTF-8");

			if(hometel!=null&&!hometel.equals("")){
				hometel=URLEncoder.encode(hometel,"UTF-8");
			}else{
				hometel="";
			}
			if(email!=null&&!email.equals("")){
				email=URLEncoder.encode(email,"UTF-8");
			}else{
				email="";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Example: base "u", empty title and content "hi there" give
		// "u?title=&content=hi+there&phonenumber=&email=".
		String getUrl=basictUrl+"?title="+title+"&content="+content+"&phonenumber="+(hometel==null?"":hometel)+"&email="+(email==null?"":email);
		System.out.println("getUrl"+getUrl);
		String code = null;
		if(getUrl != null){
			HttpURLConnection httpTarget = null;
			InputStream in = null;
			try {
				URL getURL = new URL(getUrl);
				httpTarget=(HttpURLConnection)getURL.openConnection();
				httpTarget.setRequestMethod("GET");
				httpTarget.setDoInput(true);
				in = httpTarget.getInputStream();
				StringBuilder stb = new StringBuilder();
				while(true){
					int ch = in.read();
					if(ch == -1){
						break;
					}
					stb.append((char)ch);
				}
				// Each byte was stored as one char, so ISO-8859-1 recovers the raw bytes for UTF-8
				// decoding.
				code = new String((stb.toString()).getBytes("iso8859-1"),"utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the stream and disconnects whether or not the read succeeded.
				if(in != null){
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(httpTarget != null){
					httpTarget.disconnect();
				}
			}
		}	
		return code;
	}
}
