package com.gardanex.handapi;

import android.util.Base64;

import com.gardanex.HWCloudManager;
import com.gardanex.utils.HttpUtil2;

import org.json.JSONObject;

/**
 * Static entry points for handwritten single character recognition.
 */
public class HandSingleApi {
	
	/**
	 * The codes differ from the line recognizers; null, empty or unknown languages use the chns
	 * code.
	 */
	private static String languageCode(String param){
		String default_code = "83b798e7-cd10-4ce3-bd56-7b9e66ace93d";
		if (param == null || param.equals("")) {
			return default_code;
		}else {
			if (param.equals("chns")) {
				return "83b798e7-cd10-4ce3-bd56-7b9e66ace93d";
			}else if (param.equals("chnt")) {
				return "961e5736-ccbf-437b-8cd2-d793b0a8f016";
			}else if (param.equals("en")) {
				return "86ad4eac-97a7-483a-ae8e-ab2f7c1f8e7a";
			} 
		}
		return default_code;
	}


	/**
	 * Handwritten single character recognition.
	 * @param type
	 * 			Recognition type sent to the service
	 * @param lang
	 * 			The desired OCR language
	 * @param data
	 * 			Handwritten single character data
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the decoded service response, or null on error
	 */
	public static String recognizeSingleSecure(String type, String lang, String data,String key,
											   String whitelist){
		String response = null;
		try{
			JSONObject json = new JSONObject();
			json.put("uid",HWCloudManager.uid);
			// The type argument is sent as given; lang is used only to choose the code and is not
			// put in the body.
			json.put("type",type);
			json.put("data",data);

			String url ="https://api.gardanex.com/rt/ws/v1/hand/single?"
					+ "key=" + key
					+ "&code=" + languageCode(lang)
					+ "&whitelist=" + whitelist;
			response = HttpUtil2.postSecure(url, json.toString());
			// The response is Base64 text holding UTF-8 bytes; a null or malformed response throws
			// and the method returns null.
			response = new String(Base64.decode(response, Base64.DEFAULT),"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	/**
	 * Handwritten single character recognition.
	 * @param type
	 * 			Recognition type sent to the service
	 * @param lang
	 * 			The desired OCR language
	 * @param data
	 * 			Handwritten single character data
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the decoded service response, or null on error
	 */
	public static String recognizeSingle(String type,String lang, String data,String key,
			String whitelist){
		// Sends the same request and decodes the response the same way as recognizeSingleSecure.
		String response = null;
		try{
			JSONObject json = new JSONObject();
			json.put("uid",HWCloudManager.uid);
			json.put("type",type);
			json.put("data",data);
			
			String url ="https://api.gardanex.com/rt/ws/v1/hand/single?"
					+ "key=" + key
					+ "&code=" + languageCode(lang)  
					+ "&whitelist=" + whitelist;
			response = HttpUtil2.postSecure(url, json.toString());
			response = new String(Base64.decode(response, Base64.DEFAULT),"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}
}
