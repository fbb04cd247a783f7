/*
 * Sends a local picture to the remote face service for age or facial key point recognition and
 * returns the reply as a string. Each public method first runs checkPictureSize, which returns a
 * code 804 JSON error for a file outside a byte range or a pixel-area range. Only after that check
 * is the file read, Base64-encoded and posted, with the shared HWCloudManager.uid, through
 * HttpUtil2.postSecure. The two age methods build the same request, and so do the two key point
 * methods; the pairs differ only in endpoint path and code parameter. Any exception makes a method
 * return null.
 */
package com.gardanex.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.gardanex.HWCloudManager;
import com.gardanex.utils.ArgumentUtil;
import com.gardanex.utils.FileUtil2;
import com.gardanex.utils.HttpUtil2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceApi {

	/***
	 * Recognizes the age of the face in a picture file.
	 * 
	 * @param image
	 *            Picture file path
	 * @param key
	 *            Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response in json format, or null on error
	 */
	public static String recognizeAge(final String image,final String key,
			final String whitelist) {
		String response = null;
		try {
			JSONObject json;
			String imgString = null;
			String picSize = checkPictureSize(image);
			// Preset to the check result, so when the guard below does not pass, the check's error
			// JSON is what the caller receives.
			response = picSize;
			if(ArgumentUtil.allPassed(picSize)){
				byte[] buf = FileUtil2.readFileBytes(image);
				// Base64.DEFAULT inserts line breaks into the encoded text, and they travel inside
				// the "data" field.
				imgString = Base64.encodeToString(buf, Base64.DEFAULT);
				if (imgString != null) {
					json = new JSONObject();
					// uid comes from static state on HWCloudManager, so it must be set before this
					// call or the request carries whatever value it holds then.
					json.put("uid", HWCloudManager.uid);
					json.put("data", imgString);
					String url = "https://api.gardanex.com/rt/ws/v1/face/age/recg?"
							+ "key="
							+ key
							+ "&code=2f873139-c6d0-462c-81d9-3623f96ecaa8"
							+ "&whitelist=" + whitelist;
					 // The reply body from postSecure is returned as is, with no parsing or
					 // decoding.
					 response = HttpUtil2.postSecure(url, json.toString());
				} else if(imgString == null) {
					json = new JSONObject();
					json.put("code", 4140);
					json.put("result", "picture data excerption");
					response = json.toString();
				}
			}
		} catch (Exception e) {
			// Any failure (file read, JSON building or the network call) returns null, discarding
			// the preset check result.
			e.printStackTrace();
			response = null;
		}
		return response;

	}


    /**
     * Builds and posts exactly the same age request as recognizeAge, through the same postSecure
     * call.
     */
    public static String recognizeAgeSecure(final String image, final String key,final String whitelist) {
        String response = null;
        try {
            JSONObject json;
            String imgString = null;
			String picSize = checkPictureSize(image);
			response = picSize;
			if(ArgumentUtil.allPassed(picSize)){
				byte[] buf = FileUtil2.readFileBytes(image);
				imgString = Base64.encodeToString(buf, Base64.DEFAULT);
				if (imgString != null) {
					json = new JSONObject();
					json.put("uid", HWCloudManager.uid);
					json.put("data", imgString);
					String url = "https://api.gardanex.com/rt/ws/v1/face/age/recg?"
							+ "key="
							+ key
							+ "&code=2f873139-c6d0-462c-81d9-3623f96ecaa8"
							+ "&whitelist=" + whitelist;
					response = HttpUtil2.postSecure(url, json.toString());
				} else if (imgString == null) {
					json = new JSONObject();
					json.put("code", 4140);
					json.put("result", "picture data excerption");
					response = json.toString();
				}
			}

        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;

    }

	/***
	 * Single detected facial key points identification
	 * 
	 * @param image
	 *            Picture file path
	 * @param key
	 *            Input the applied KEY.
	 * @param whitelist
	 *            Input the applied whitelist name of your key.
	 * @return the service response in json format, or null on error
	 */
	public static String recognizeKpl(final String image,
			final String key, final String whitelist) {
		String response = null;
		try {
			JSONObject json;
			String imgString = null;
			String picSize = checkPictureSize(image);
			response = picSize;
			if(ArgumentUtil.allPassed(picSize)){
			byte[] buf = FileUtil2.readFileBytes(image);
			imgString = Base64.encodeToString(buf, Base64.DEFAULT);
			if (imgString != null) {
				json = new JSONObject();
				json.put("uid", HWCloudManager.uid);
				json.put("data", imgString);
				// Same flow as the age methods; only the kpl path and its own code value differ.
				String url = "https://api.gardanex.com/rt/ws/v1/face/kpl/recg?"
						+ "key="
						+ key
						+ "&code=7815ff0e-aac8-4d74-8b7e-b190398cc649"
						+ "&whitelist=" + whitelist;
				response = HttpUtil2.postSecure(url, json.toString());
			} else if(imgString == null) {
				json = new JSONObject();
				json.put("code", 4140);
				json.put("result", "picture data excerption");
				response = json.toString();
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}

		return response;
	}
	
	


	/**
	 * Same request as recognizeKpl, sent through the same postSecure call.
	 */
	public static String recognizeKplSecure(final String image, final String key,final String whitelist) {
		String response = null;
		try {
			JSONObject json;
			String imgString = null;
			String picSize = checkPictureSize(image);
			response = picSize;
			if(ArgumentUtil.allPassed(picSize)){
				byte[] buf = FileUtil2.readFileBytes(image);
				imgString = Base64.encodeToString(buf, Base64.DEFAULT);
				if (imgString != null) {
					json = new JSONObject();
					json.put("uid", HWCloudManager.uid);
					json.put("data", imgString);
					String url = "https://api.gardanex.com/rt/ws/v1/face/kpl/recg?"
							+ "key="
							+ key
							+ "&code=7815ff0e-aac8-4d74-8b7e-b190398cc649"
							+ "&whitelist=" + whitelist;
					response = HttpUtil2.postSecure(url, json.toString());
				} else if(imgString == null) {
					json = new JSONObject();
					json.put("code", 4140);
					json.put("result", "picture data excerption");
					response = json.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}

		return response;
	}
	
	// Returns null when file size and resolution are acceptable, otherwise an error response.
	static String checkPictureSize(String picPath) throws JSONException{

		File file = new File(picPath);
		// File.length() returns 0 for a missing or unreadable path, so such a file fails the size
		// check below rather than throwing.
		long fileLen =  file.length();

        // Accepted sizes are 51200 to 1258292 bytes inclusive; for example, a 40000-byte file or a
        // 2000000-byte file each yields the 804 error.
        if (fileLen > 1258292L || fileLen < 51200L) {
			Log.e("hanvoncloud","picture size required 50K ~ 1.2M");
			JSONObject json = new JSONObject();
			json.put("code", 804);
			json.put("result", "picture is out of size");
			return json.toString();
		}else {
			Bitmap img = BitmapFactory.decodeFile(picPath);
			int height = img.getHeight();
			int width = img.getWidth();
			int area = height*width;
			if (!img.isRecycled()) {
				// Only the dimensions are needed, so the decoded pixels are released as soon as
				// height and width are read.
				img.recycle();
			}
			// Area is height times width. A 1920x1080 picture gives 2073600 and passes; 200x200
			// gives 40000 and 4000x3000 gives 12000000, and both are rejected.
			if (area > 3916490 || area < 61490) {
				Log.e("hanvoncloud","picture resolution is unexpected"); 
				JSONObject json = new JSONObject();
				json.put("code", 804);
				json.put("result", "picture is out of size");
				return json.toString(); 
			}
			else 
				return null;
		}
	}

}
