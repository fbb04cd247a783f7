package com.gardanex.handapi;

import android.util.Base64;

import com.gardanex.HWCloudManager;
import com.gardanex.utils.HttpUtil2;

import org.json.JSONObject;

/**
 * Static entry points for handwritten line recognition with "type" set to 1.
 */
public class HandLineApi {
	
	/**
	 * Maps chns, chnt and en to the service code sent in the URL; null, empty or any other value
	 * falls back to the chns code.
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
	 * Handwritten line.
	 *
	 * @param lang
	 *            The desired OCR language
	 * @param data
	 *            Handwritten line data
	 * @param key
	 *            Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the decoded service response, or null on error
	 */
	public static String recognizeLineSecure(String lang, String data, String key, String whitelist) {
		String response = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", HWCloudManager.uid);
			// The raw lang value is sent in the body even when languageCode replaced it with the
			// default code.
			json.put("lang", lang);
			json.put("type", 1);
			json.put("data", data);

			String url = "https://api.gardanex.com/rt/ws/v1/hand/line?"
					+ "key=" + key
					+ "&code=" + languageCode(lang) + "&whitelist=" + whitelist;
			response = HttpUtil2.postSecure(url, json.toString());
			// The service response is decoded from Base64 and read as UTF-8; a null or malformed
			// response throws and the method returns null.
			response = new String(Base64.decode(response, Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

    /**
     * Handwritten line.
     *
     * @param lang
     *            The desired OCR language
     * @param data
     *            Handwritten line data
     * @param key
     *            Input the applied KEY.
     * @param whitelist
     *            Input the applied whitelist name of your key.
     * @return the decoded service response, or null on error
     */
	public static String recognizeLine(String lang, String data, String key,String whitelist){
		// Sends the same request and decodes the response the same way as recognizeLineSecure.
		String response = null;
		try{
			JSONObject json = new JSONObject();
			json.put("uid",HWCloudManager.uid);
			json.put("lang", lang);
			json.put("type", 1);
			json.put("data",data);
			
			String url ="https://api.gardanex.com/rt/ws/v1/hand/line?"
					+ "key=" + key
					+ "&code=" +languageCode(lang)
					+ "&whitelist=" + whitelist;
			response = HttpUtil2.postSecure(url,json.toString());
			response = new String(Base64.decode(response, Base64.DEFAULT),"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}
}
