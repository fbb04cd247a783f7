package com.gardanex.ocrapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardanex.HWCloudManager;
import com.gardanex.utils.BitmapConverter;
import com.gardanex.utils.BitmapUtil;
import com.gardanex.utils.HttpUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Business card recognition; the bitmap and file overloads encode the image and then delegate to
 * the Base64 methods.
 */
public class BusinessCardOcrApi {
	/**
	 * Maps chns, chnt and en to the service code; null, empty or other values fall back to the
	 * chns code.
	 */
	private static String languageCode(String param){
		String default_code = "91f6a58d-e418-4e58-8ec2-61b583c55ba2";
		if (param == null || param.equals("")) {
			return default_code;
		}else {
			if (param.equals("chns")) {
				return "91f6a58d-e418-4e58-8ec2-61b583c55ba2";
			}else if (param.equals("chnt")) {
				return "e6a41101-e7aa-4f7a-a8c7-719bad73a564";
			}else if (param.equals("en")) {
				return "a8ce6925-d91b-461b-bf18-99ae3663b23b";
			} 
		}
		return default_code;
	}
	
	/**
	 * Business Card Recognition Webservice
	 * @param lang
	 * 			Language: chns, chnt or en; other values use the default code.
	 * @param bitmap
	 * 			Picture of the card
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response, or null on error
	 */
	public static String recognizeCardBitmap(String lang, Bitmap bitmap,
			String key, String whitelist) {
		String response = null;
		try {
			JSONObject json;
			String imgString = null;
			// The bitmap is converted uncompressed here, while the formula recognizer uses
			// toCompressedBytes.
			byte[] buf = BitmapConverter.toBytes(bitmap);
			imgString = BitmapUtil.encodeBase64(buf);
			// A null encoding produces a local error response with code 4140 instead of sending a
			// request.
			if (imgString != null) {
				response = recognizeCardBase64(lang,imgString,key,whitelist);
			} else if (imgString == null) {
				json = new JSONObject();
				json.put("code", 4140);
				json.put("result", "picture data excerption");
				response = json.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Business Card Recognition Webservice
	 * @param lang
	 * 			Language: chns, chnt or en; other values use the default code.
	 * @param bitmap
	 * 			Picture of the card
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response, or null on error
	 */
	public static String recognizeCardBitmapSecure(String lang, Bitmap bitmap,
			String key, String whitelist) {
		// Identical to recognizeCardBitmap except that it delegates to recognizeCardBase64Secure.
		String response = null;
		try {
			JSONObject json;
			String imgString = null;
			byte[] buf = BitmapConverter.toBytes(bitmap);
			imgString = BitmapUtil.encodeBase64(buf);
			if (imgString != null) {
				response = recognizeCardBase64Secure(lang, imgString, key, whitelist);
			} else if (imgString == null) {
				json = new JSONObject();
				json.put("code", 4140);
				json.put("result", "picture data excerption");
				response = json.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	
	/**
	 * Business Card Recognition Webservice
	 * @param lang
	 * 			Language: chns, chnt or en; other values use the default code.
	 * @param filePath
	 * 			Path of the picture file.
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response, or null on error
	 */
	public static String recognizeCardFile(String lang, String filePath,String key, String whitelist) {
		String response = null;
		try {
			JSONObject json;
			String imgString = null;
			
			// The first decode reads only the image bounds, which is enough to choose a sample
			// size without loading the pixels.
			BitmapFactory.Options options = new BitmapFactory.Options(); 
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filePath,options); 
	        // The sample size is computed against a 960 by 640 target, so large photos are decoded
	        // at reduced resolution.
	        options.inSampleSize = BitmapUtil.calculateInSampleSize(options,960, 640);
	        // The flag must be cleared before the second decode, or no bitmap would be returned.
	        options.inJustDecodeBounds = false; 
	          
	        Bitmap bitmap = BitmapFactory.decodeFile(filePath,options);
			byte[] buf = BitmapConverter.toBytes(bitmap);
			imgString = BitmapUtil.encodeBase64(buf);
			
			if (imgString != null) {
				response = recognizeCardBase64(lang, imgString, key ,whitelist);
			} else if (imgString == null) {
				json = new JSONObject();
				json.put("code", 4140);
				json.put("result", "picture data excerption");
				response = json.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	
	/**
	 * Business Card Recognition Webservice
	 * @param lang
	 * 			Language: chns, chnt or en; other values use the default code.
	 * @param filePath
	 * 			Path of the picture file.
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response, or null on error
	 */
	public static String recognizeCardFileSecure(String lang, String filePath,String key, String whitelist) {
		// Identical to recognizeCardFile except that it delegates to recognizeCardBase64Secure.
		String response = null;
		try {
			JSONObject json;
			String imgString = null;
			
			BitmapFactory.Options options = new BitmapFactory.Options(); 
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filePath,options); 
	        options.inSampleSize = BitmapUtil.calculateInSampleSize(options,960, 640);
	        options.inJustDecodeBounds = false; 
	          
	        Bitmap bitmap = BitmapFactory.decodeFile(filePath,options);
			byte[] buf = BitmapConverter.toBytes(bitmap);
			imgString = BitmapUtil.encodeBase64(buf);
			
			if (imgString != null) {
				response = recognizeCardBase64Secure(lang, imgString, key ,whitelist);
			} else if (imgString == null) {
				json = new JSONObject();
				json.put("code", 4140);
				json.put("result", "picture data excerption");
				response = json.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Business Card Recognition Webservice
	 * @param lang
	 * 			Language: chns, chnt or en; other values use the default code.
	 * @param image
	 * 			Base64 string of picture
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response
	 * @throws JSONException
	 */
	public static String recognizeCardBase64Secure(String lang,String image, String key, String whitelist) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("uid",HWCloudManager.uid);
		// The raw lang value is sent in the body even when the URL code falls back to the default.
		json.put("lang",lang);
		json.put("color","original");
		json.put("image",image);

		String url ="https://api.gardanex.com/rt/ws/v1/ocr/bcard/recg?"
				+ "key=" + key
				+ "&code=" + languageCode(lang) + "&whitelist=" + whitelist;
		return HttpUtil2.postSecure(url,json.toString());
	}
	
	
	/**
	 * Business Card Recognition Webservice
	 * @param lang
	 * 			Language: chns, chnt or en; other values use the default code.
	 * @param image
	 * 			Base64 string of picture
	 * @param key
	 * 			Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response
	 * @throws JSONException
	 */
	public static String recognizeCardBase64(String lang,String image, String key, String whitelist) throws JSONException{
		JSONObject json = new JSONObject();
		json.put("uid",HWCloudManager.uid);
		json.put("lang",lang); 
		json.put("color","original");
		json.put("image",image);
		
		String url ="https://api.gardanex.com/rt/ws/v1/ocr/bcard/recg?"
				+ "key=" + key
				+ "&code=" + languageCode(lang) + "&whitelist=" + whitelist;
		return HttpUtil2.postSecure(url,json.toString());
	}
	
}
