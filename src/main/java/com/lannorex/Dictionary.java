/*
 * Builds GET requests to a dictionary web service from a word plus a source and target language,
 * and returns either the raw response text or a list of suggestions split from it. getResult and
 * getSuggestions each URL-encode their three inputs into a query string and pass it to
 * getUrlContent, which reads the whole body as UTF-8. No state is kept between calls.
 */
package com.lannorex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Dictionary {

	private static final String ERROR_MSG_NETWORK = "Network Error. Check your connection.";

	/**
	 * 
	 * @param url Url to read
	 * @return Content from an Url
	 */
	public String getUrlContent(String url) throws IOException{

			URL oUrl;
			// Each line read gets a newline appended, so a body of lines "a" and "b" comes back as
			// "a\nb\n". A MalformedURLException is printed and the empty buffer is returned, while
			// an IOException from connecting or reading propagates to the caller.
			StringBuffer strHtmlContent = new StringBuffer();
			try {
				oUrl = new URL(url);
		
				URLConnection oUrlConnection = oUrl.openConnection();
				BufferedReader in = new BufferedReader(new InputStreamReader(oUrlConnection.getInputStream(),"UTF-8"));
				
				String inputLine;
				try {
					while ((inputLine = in.readLine()) != null)
					    strHtmlContent.append(inputLine + "\n");
				} finally {
					in.close();
				}
	
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return strHtmlContent.toString();
	}

	public String getResult(String word, String selectFrom, String selectTo){
		String url ="";
		try {
			url = "http://www.lexicon.example/external/android/android-request.php?"+
					"selectMenuLang=1"+
					"&txtLang=" + URLEncoder.encode(word,"UTF-8") +
					"&selectFrom=" + URLEncoder.encode(selectFrom,"UTF-8") +
					"&selectTo=" + URLEncoder.encode(selectTo,"UTF-8") +
					"&version=1.3"+
					"&code=ld";
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Pre-set so that an IOException from getUrlContent, swallowed below, leaves the network
		// error text as the returned result.
		String strHtmlContent = ERROR_MSG_NETWORK;
		try {
			strHtmlContent = getUrlContent(url);
		} catch (IOException e) {
		}
		return strHtmlContent;
	}
	
	
	
	
	public List<String> getSuggestions(String word, String selectFrom, String selectTo) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			String url = "http://www.lexicon.example/external/android/android-suggestions.php?"+
					"selectMenuLang=1"+
					"&txtLang=" + URLEncoder.encode(word,"UTF-8") +
					"&selectFrom=" + URLEncoder.encode(selectFrom,"UTF-8") +
					"&selectTo=" + URLEncoder.encode(selectTo,"UTF-8") +
					"&submit=Search";
		
			String strHtmlContent ="";
			try {
				strHtmlContent = this.getUrlContent(url);
			} catch (IOException e) {
			}
			// Splits only on tabs, so the newlines getUrlContent appends stay inside tokens: a
			// body "cat\tcatalog" gives "cat" and "catalog\n". An empty response gives an empty
			// list.
			StringTokenizer tokens = new StringTokenizer(strHtmlContent,"\t");
			while(tokens.hasMoreTokens()) {
				String token = (String) tokens.nextElement();
				list.add(token);
			}
			return list;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return list;
		
	}	

}
