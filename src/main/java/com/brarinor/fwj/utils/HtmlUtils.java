/*
 * Turns HTML fragments into plain text with regular expressions. Script and style blocks are
 * removed with their content. Paragraph and line-break tags become placeholder markers that
 * survive tag stripping, and those markers are later turned into newlines or br tags. filtration
 * depends on delHTMLTag emitting "_mytag_p_", filtration_img depends on delHTMLTag_img, which also
 * collects image src values, and filtHtml depends on delHtmlTag, which also removes all
 * whitespace.
 */
package com.brarinor.fwj.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

	/**
	 * 将html特殊字符替换,并过滤html文本
	 */
	public static String filtration(String str) {
		// The marker stands in for br tags so the tag-stripping step does not erase them; only the
		// exact lowercase forms <br/> and <br> are caught, and other forms are removed as ordinary
		// tags.
		String tagBrRegex="_mytag_br_";//定义一个特殊标签
		String tagPRegex="_mytag_p_";
		str = str.replaceAll("<br/>", tagBrRegex);
		str = str.replaceAll("<br>", tagBrRegex);
		str = HtmlUtils.delHTMLTag(str);
		str=str.replaceAll("&nbsp;", " ");
		// Example: "<p>a</p><p>b</p>" arrives as "_mytag_p_a_mytag_p__mytag_p_b_mytag_p_", splits
		// into "", "a", "", "b", and the loop below yields "a\nb".
		String pfiltrations[]=str.split(tagPRegex);
		if (pfiltrations.length>1) {
			str="";
			for (int j = 0; j < pfiltrations.length; j++) {
				if(pfiltrations[j].trim().equals("")|| pfiltrations[j].trim().equals("\n") )
					continue;
				// A paragraph holding only a br marker keeps the marker without an added newline.
				if(pfiltrations[j].trim().equals(tagBrRegex))
					str=str+tagBrRegex;
				else{
					str=str+pfiltrations[j];
					if(j!=pfiltrations.length-1&&!pfiltrations[j].equals(""))
						str += "\n";
				}
			}
		}
		// Blank pieces are dropped, so "a_mytag_br__mytag_br_b" becomes "a\nb" and repeated breaks
		// collapse.
		String brfiltrations[]=str.split(tagBrRegex);
		if (brfiltrations.length>1) {
			str="";
			for (int j = 0; j < brfiltrations.length; j++) {
				if(brfiltrations[j].trim().equals("")||brfiltrations[j].trim().equals("\n") )
					continue;//去除空行
				str=str+brfiltrations[j];
				if(j!=brfiltrations.length-1&&!brfiltrations[j].equals(""))
					str += "\n";
			}
		}
		// Markers remain when a split gives one piece, because split drops trailing empty strings:
		// "a_mytag_br_" splits to just "a", so this line turns it into "a\n".
		str=str.replaceAll(tagBrRegex, "\n");
		return str;
	}
	
	/*
	 * 去除html标签
	 */
	public static String delHTMLTag(String htmlStr){ 
	   // Script and style blocks go first with their content; the generic tag pattern alone would
	   // leave their code as text.
	   String regEx_script="<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式 
	   String regEx_style="<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式 
	   String regEx_html="<[^>]+>"; //定义HTML标签的正则表达式 
	   String regEx_p="</?p\\b[^>]*>";
	          
	   Pattern p_script=Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE); 
	   Matcher m_script=p_script.matcher(htmlStr); 
	   htmlStr=m_script.replaceAll(""); //过滤script标签 
	           
	   Pattern p_style=Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE); 
	   Matcher m_style=p_style.matcher(htmlStr); 
	   htmlStr=m_style.replaceAll(""); //过滤style标签 
	   
	   // Paragraph tags must become markers before the generic pattern removes all tags.
	   Pattern p_p=Pattern.compile(regEx_p,Pattern.CASE_INSENSITIVE); 
	   Matcher m_p=p_p.matcher(htmlStr); 
	   htmlStr=m_p.replaceAll("_mytag_p_");
	           
	   Pattern p_html=Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE); 
	   Matcher m_html=p_html.matcher(htmlStr); 
	   htmlStr=m_html.replaceAll(""); //过滤html标签
	   return htmlStr.trim(); //返回文本字符串 
	} 
	
	/**
	 * 将html特殊字符替换,并过滤html文本
	 */
	public static HashMap<String, Object> filtration_img(String str) {
		String tagBrRegex="_mytag_br_";//定义一个特殊标签
		// br tags are marked before delHTMLTag_img runs so they end up as newlines instead of
		// being stripped.
		str = str.replaceAll("<br/>", tagBrRegex);
		str = str.replaceAll("<br>", tagBrRegex);
		HashMap<String, Object> map=delHTMLTag_img(str);
		str=(String) map.get("result");
		str=str.replaceAll("&nbsp;", " ");
		str=str.replaceAll(tagBrRegex, "\n");
		map.put("result", str);
		return map;
	}
	
	/*
	 * 去除html标签
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> delHTMLTag_img(String htmlStr){ 
	   String regEx_script="<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式 
	   String regEx_style="<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式 
	   String regEx_html="<[^>]+>"; //定义HTML标签的正则表达式 
	   String regEx_img="<img\\b[^>]*>";//定义图片的正则表达式
	   String regEx_p="</?p\\b[^>]*>";
	      
	   // Holds "result", the stripped text, and "imgList", one entry per img tag in document
	   // order.
	   HashMap<String, Object> mMap=new HashMap<String, Object>();
	   	
	   Pattern p_script=Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE); 
	   Matcher m_script=p_script.matcher(htmlStr); 
	   htmlStr=m_script.replaceAll(""); //过滤script标签 
	           
	   Pattern p_style=Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE); 
	   Matcher m_style=p_style.matcher(htmlStr); 
	   htmlStr=m_style.replaceAll(""); //过滤style标签 
	   
	   Pattern p_p=Pattern.compile(regEx_p,Pattern.CASE_INSENSITIVE); 
	   Matcher m_p=p_p.matcher(htmlStr);
	   // 段落标签按原文查找,替换结果另存
	   String pStr=htmlStr;
	   try {
		   String temp;
		   while (m_p.find()) {
			temp = htmlStr.substring(m_p.start(), m_p.end());	
			String align="left";
			// Whitespace is removed so "text-align: center" still matches; center wins over left,
			// left over right, and the default is left.
			String align_str=temp.replaceAll("\\s*", "");
			int first=align_str.indexOf("text-align");
			if(first>=0){
				int center=align_str.indexOf("text-align:center");
				int left=align_str.indexOf("text-align:left");
				int right=align_str.indexOf("text-align:right");
				if(center>=0)
					align="center";
				else if(left>=0)
					align="left";
				else if(right>=0)
					align="right";
			}
			// After whitespace removal only a closing tag contains "</p>"; it becomes <br/>, while
			// opening tags become markers such as "_p_text_align_center_". The quoted replaceFirst
			// hits the earliest remaining identical tag.
			if(align_str.indexOf("</p>")>=0)
				pStr=pStr.replaceFirst(Pattern.quote(temp), "<br/>");
			else
				pStr=pStr.replaceFirst(Pattern.quote(temp), "_p_text_align_"+align+"_");
		} 
	} catch (Exception e) {
		// On failure every paragraph tag falls back to the plain marker, rescanning the original
		// text and discarding partial replacements.
		pStr=m_p.replaceAll("_mytag_p_");
		e.printStackTrace();
	}
	   htmlStr=pStr;
	   
	   Pattern p_img=Pattern.compile(regEx_img,Pattern.CASE_INSENSITIVE); 
	   Matcher m_img=p_img.matcher(htmlStr);
	   String temp;
	   List<String> list=new ArrayList();
	   boolean imgFailed=false;
	   try {
		while (m_img.find()) {
			temp = htmlStr.substring(m_img.start(), m_img.end());			
			// Only double-quoted src values are read, up to the next quote; an img without one
			// adds "noData" so list positions line up with the "_mytag_img_" markers. A missing
			// closing quote makes substring throw.
			if(temp.indexOf("src=\"")>0){
				String imgurl = temp.substring(temp.indexOf("src=\"")+5, temp.length());						
				list.add(imgurl.substring(0, imgurl.indexOf("\"")));
			}else
				list.add("noData");
		}
	} catch (Exception e) {
		imgFailed=true;
		e.printStackTrace();
	}
	   // After a failure images are removed without markers, though the list keeps entries
	   // gathered before the error.
	   htmlStr=imgFailed?m_img.replaceAll(""):m_img.replaceAll("_mytag_img_");
	   
	   Pattern p_html=Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE); 
	   Matcher m_html=p_html.matcher(htmlStr);  
	   // Alignment and image markers are not tags, so they survive into the result.
	   mMap.put("result", m_html.replaceAll("").trim()); //过滤html标签
	   mMap.put("imgList",list);
	   return mMap;
	} 
	
	
	
	public static String filtHtml(String html) {
		if (html == null || html.isEmpty()) {
			return "";
		}
		// The last closing paragraph tag is dropped so no trailing break appears; one at index 0
		// is kept.
		int p = html.lastIndexOf("</p>");
		if (p > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append(html);
			sb.delete(p, p + 4);
			html = sb.toString();
		}
		// Example: "<p>a</p><p>b</p>" becomes "<p>a</p><p>b", then "a_mytag_p_b", and finally
		// "a<br/>b".
		html = html.replaceAll("</p>", "_mytag_p_").replaceAll("<p>", "");
		html = delHtmlTag(html);
		html = html.replaceAll("_mytag_p_", "<br/>");
		return html;
	}

	public static String delHtmlTag(String htmlStr) {

		// 定义script的正则表达式
		String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";
		// 定义style的正则表达式
		String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
		// 定义HTML标签的正则表达式
		String regEx_html = "<[^>]+>";

		Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
		Matcher m_script = p_script.matcher(htmlStr);
		// 过滤script标签
		htmlStr = m_script.replaceAll("");

		Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
		Matcher m_style = p_style.matcher(htmlStr);
		// 过滤style标签
		htmlStr = m_style.replaceAll("");

		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		Matcher m_html = p_html.matcher(htmlStr);
		// 过滤html标签
		htmlStr = m_html.replaceAll("");

		// This deletes every whitespace character, including spaces between words, so "a b"
		// becomes "ab".
		regEx_html = "\\s*|\t|\r|\n";

		p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		m_html = p_html.matcher(htmlStr);

		// 过滤空格,换行,回车换行替换成空字符
		htmlStr = m_html.replaceAll("");

		return htmlStr.trim();
	}
	
	/**
	 * Not static, so an instance needs an enclosing HtmlUtils; imgList starts empty.
	 */
	public class HtmlInfo {
		public String result;
		public List<String> imgList = new ArrayList<String>();
	}
	
}
