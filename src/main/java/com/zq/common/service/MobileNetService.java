/*
 * Calls a SOAP 1.1 web method by building the envelope by hand, posting it and returning the text
 * of the methodNameResult element. One shared instance serves all callers, and each call blocks on
 * the network.
 */
package com.zq.common.service;

import android.util.Log;

import org.w3c.dom.NodeList;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 调用 Web 服务（SOAP 1.1）
 */
public class MobileNetService {
	private static final String TAG = "MobileNetService";
	private static MobileNetService instance;

	public static synchronized MobileNetService getInstance() {
		if (instance == null) {
			instance = new MobileNetService();
		}
		return instance;
	}

	/**
	 * 以 params 为参数调用 url 上命名空间 nameSpace 中的 methodName，返回 methodNameResult 元素的文字；出错时为 null。
	 * 要在工作线程中调用。
	 */
	public String GetWebService(String methodName, String nameSpace, String url, HashMap<String, Object> params) {
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><");
		body.append(methodName).append(" xmlns=\"").append(nameSpace).append("\">");
		// Parameters follow HashMap iteration order, not insertion order; each value becomes the
		// text of an element named by its key.
		for (Map.Entry<String, Object> param : params.entrySet()) {
			body.append('<').append(param.getKey()).append('>').append(escape(param.getValue()))
					.append("</").append(param.getKey()).append('>');
		}
		body.append("</").append(methodName).append("></soap:Body></soap:Envelope>");

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// The action is the namespace with the method name appended directly and no separator
			// added, wrapped in quotes.
			conn.setRequestProperty("SOAPAction", "\"" + nameSpace + methodName + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including a SOAP fault, returns null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// A namespace-aware lookup with "*" finds the result element by local name in any
			// namespace; only the first match is used.
			NodeList result = factory.newDocumentBuilder().parse(conn.getInputStream())
					.getElementsByTagNameNS("*", methodName + "Result");
			return result.getLength() == 0 ? null : result.item(0).getTextContent();
		} catch (Exception e) {
			Log.e(TAG, methodName, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Replaces & first, so "a<b" becomes "a&lt;b"; replacing it last would turn that &lt; into
	 * &amp;lt;. A null value gives an empty element.
	 */
	private static String escape(Object value) {
		return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
