package com.gardanex.handapi;

import com.gardanex.HWCloudManager;
import com.gardanex.utils.HttpUtil2;

import org.json.JSONObject;

/**
 * Static entry points for handwritten formula recognition; the caller supplies the stroke data
 * already in the form the service expects.
 */
public class HandFormulaApi{
	
	/**
	 * Handwritten formula.
	 * @param data
	 * 			Handwritten formula data.
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response, or null on error
	 */
	public static String recognizeFormulaSecure(String data,String key,String whitelist){
		// Unlike the other recognizers, errors here only print the trace; response stays null
		// unless the post succeeded.
		String response = null;
		try{
			JSONObject json = new JSONObject();
			json.put("uid",HWCloudManager.uid);
			json.put("data",data);
			
			String url ="https://api.gardanex.com/rt/ws/v1/formula/hand/recg?"
					+ "key="
					+ key
					+ "&code=14b05be6-a9a5-45bc-980b-afc2e9847742"
					+ "&whitelist=" + whitelist;
			response = HttpUtil2.postSecure(url, json.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * Handwritten formula.
	 * @param data
	 * 			Handwritten formula data.
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response, or null on error
	 */
	public static String recognizeFormula(String data,String key,String whitelist){
		// Sends exactly the same request with the same call as recognizeFormulaSecure.
		String response = null;
		try{
			JSONObject json = new JSONObject();
			json.put("uid",HWCloudManager.uid);
			json.put("data",data);
			
			String url ="https://api.gardanex.com/rt/ws/v1/formula/hand/recg?"
					+ "key="
					+ key
					+ "&code=14b05be6-a9a5-45bc-980b-afc2e9847742"
					+ "&whitelist=" + whitelist;
			response = HttpUtil2.postSecure(url, json.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
