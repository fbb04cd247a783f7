package com.gardanex.handapi;

import android.util.Base64;

import com.gardanex.HWCloudManager;
import com.gardanex.utils.HttpUtil2;

import org.json.JSONObject;

/**
 * Same line endpoint as HandLineApi, but the body sets "type" to 2.
 */
public class HandLineTypeTwoApi {
	/**
	 * Maps chns, chnt and en to the service code; null, empty or unknown values fall back to the
	 * chns code.
	 */
	private static String languageCode(String param){
		String default_code = "d4b92957-78ed-4c52-a004-ac3928b054b5";
		if (param == null || param.equals("")) {
			return default_code;
		}else {
			if (param.equals("chns")) {
				return "d4b92957-78ed-4c52-a004-ac3928b054b5";
			}else if (param.equals("chnt")) {
				return "05a7d172-ad21-4749-be0f-bfa4166d4da0";
			}else if (param.equals("en")) {
				return "f01d64a2-bd96-4554-8bcc-81d221f314a4";
			} 
		}
		return default_code;
	}


	/**
	 * Handwritten line recognition, type 2.
	 * @param lang
	 * 			The desired OCR language
	 * @param data
	 * 			Handwritten line data
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the decoded service response, or null on error
	 */
	public static String recognizeLineSecure(String lang, String data,String key,String whitelist){
		String response = null;
		try{
			JSONObject json = new JSONObject();
			json.put("uid",HWCloudManager.uid);
			json.put("lang", lang);
			// This field is the only difference from the requests built in HandLineApi.
			json.put("type", 2);
			json.put("data",data);

			String url ="https://api.gardanex.com/rt/ws/v1/hand/line?"
					+ "key=" + key
					+ "&code=" +languageCode(lang) + "&whitelist=" + whitelist;
			response = HttpUtil2.postSecure(url,json.toString());
			// The response is Base64 text holding UTF-8 bytes; a decoding failure makes the method
			// return null.
			response = new String(Base64.decode(response, Base64.DEFAULT),"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}
	
	/**
	 * Handwritten line recognition, type 2.
	 * @param lang
	 * 			The desired OCR language
	 * @param data
	 * 			Handwritten line data
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the decoded service response, or null on error
	 */
	public static String recognizeLine(String lang, String data,String key,String whitelist){
		// Sends the same request and decodes the response the same way as recognizeLineSecure.
		String response = null;
		try{
			JSONObject json = new JSONObject();
			json.put("uid",HWCloudManager.uid);
			json.put("lang", lang);
			json.put("type", 2);
			json.put("data",data);
			
			String url ="https://api.gardanex.com/rt/ws/v1/hand/line?"
					+ "key=" + key
					+ "&code=" +languageCode(lang) + "&whitelist=" + whitelist;
			response = HttpUtil2.postSecure(url,json.toString());
			response = new String(Base64.decode(response, Base64.DEFAULT),"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}
	
}
