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
 * Formula picture recognition; images are compressed before being encoded and passed to the Base64
 * methods.
 */
public class FormulaOcrApi {

	/**
	 * Real-time Formula OCR Webservice
	 * @param bitmap
	 *            picture of the formula
	 * @param key
	 *            Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response, or null on error
	 */
	public static String recognizeFormulaBitmap(Bitmap bitmap, String key,
			String whitelist) {
		String response = null;
		try {
			JSONObject json;
			String imgString = null;
			// The compressed bytes keep the request smaller than the uncompressed conversion used
			// for business cards.
			byte[] buf = BitmapConverter.toCompressedBytes(bitmap);
		    imgString = BitmapUtil.encodeBase64(buf);
			if (imgString != null) {
				response = recognizeFormulaBase64(imgString, key, whitelist);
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
	 * Real-time Formula OCR Webservice
	 * @param bitmap
	 *            picture of the formula
	 * @param key
	 *            Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response, or null on error
	 */
	public static String recognizeFormulaBitmapSecure(Bitmap bitmap, String key,
			String whitelist) {
		// Identical to recognizeFormulaBitmap except that it delegates to
		// recognizeFormulaBase64Secure.
		String response = null;
		try {
			JSONObject json;
			String imgString = null;
			byte[] buf = BitmapConverter.toCompressedBytes(bitmap);
			imgString = BitmapUtil.encodeBase64(buf);
			if (imgString != null) {
				response = recognizeFormulaBase64Secure(imgString, key, whitelist);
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
	 * Same flow as recognizeFormulaFileSecure, but it posts through recognizeFormulaBase64.
	 */
	public static String recognizeFormulaFile(String filePath, String key,
			String whitelist) {
		String response = null;
		try {
			JSONObject json;
			String imgString = null;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			// Formulas use a larger 1280 by 720 target than cards, so fine symbols keep more
			// resolution.
			options.inSampleSize = BitmapUtil.calculateInSampleSize(options,
					1280, 720);
			// Clearing the flag makes the second decode return the pixels at the chosen sample
			// size.
			options.inJustDecodeBounds = false;

			Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

			byte[] buf = BitmapConverter.toCompressedBytes(bitmap);
			imgString = BitmapUtil.encodeBase64(buf);

			if (imgString != null) {
				response = recognizeFormulaBase64(imgString, key, whitelist);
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
	 * Real-time Formula OCR Webservice
	 * @param filePath
	 *            path of the picture file of the formula
	 * @param key
	 *            Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response, or null on error
	 */
	public static String recognizeFormulaFileSecure(String filePath, String key,
			String whitelist) {
		// Decodes the file at a reduced size, then compresses and encodes it like the bitmap
		// variant.
		String response = null;
		try {
			JSONObject json;
			String imgString = null;
			
			BitmapFactory.Options options = new BitmapFactory.Options(); 
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filePath,options); 
	        options.inSampleSize = BitmapUtil.calculateInSampleSize(options,1280,720);
	        options.inJustDecodeBounds = false; 
	          
	        Bitmap bitmap = BitmapFactory.decodeFile(filePath,options);

			byte[] buf = BitmapConverter.toCompressedBytes(bitmap);
			imgString = BitmapUtil.encodeBase64(buf);
			
			if (imgString != null) {
				response = recognizeFormulaBase64Secure(imgString, key, whitelist);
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
	 * Real-time Formula OCR Webservice
	 * @param image
	 *            Base64 string of the formula picture
	 * @param key
	 *            Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response
	 * @throws JSONException
	 */
	public static String recognizeFormulaBase64Secure(String image, String key, String whitelist)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uid", HWCloudManager.uid);
		json.put("color", "original");
		json.put("image", image);

		String url = "https://api.gardanex.com/rt/ws/v1/ocr/formula/recg?"
				+ "key=" + key
				+ "&code=fb177e48-fc6b-4d43-9a60-e4487db4cd20"
				+ "&whitelist=" + whitelist;

		return HttpUtil2.postSecure(url, json.toString());
	}


		/**
         * Real-time Formula OCR Webservice
         * @param image
         *            Base64 string of the formula picture
         * @param key
         *            Input the applied KEY.
         * @param whitelist
         *            Input the applied whitelist name of your key.
         * @return the service response
         * @throws JSONException
         */
	public static String recognizeFormulaBase64(String image, String key, String whitelist)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("uid", HWCloudManager.uid);
		json.put("color", "original");
		json.put("image", image);

		String url = "https://api.gardanex.com/rt/ws/v1/ocr/formula/recg?"
				+ "key=" + key
				+ "&code=fb177e48-fc6b-4d43-9a60-e4487db4cd20"
				+ "&whitelist=" + whitelist;

		return HttpUtil2.postSecure(url, json.toString());
	}
}
