package com.gardanex.ocrapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardanex.HWCloudManager;
import com.gardanex.utils.BitmapUtil;
import com.gardanex.utils.HttpUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ID card recognition; unlike the other recognizers, the bitmap is passed straight to encodeBase64
 * with no null check before posting.
 */
public class IdCardOcrApi {

    /**
     * Id Card Recognization Webservice
     * @param bitmap
     *            Picture of the card
     * @param key
     *            Input the applied KEY.
     * @param whitelist
     *            Input the applied whitelist name of your key.
     * @return the service response, or null on error
     */
    public static String recognizeIdCardBitmap(Bitmap bitmap, String key,
                                               String whitelist) {
        String response = null;
        try {
            String imgString = BitmapUtil.encodeBase64(bitmap);
            JSONObject json = new JSONObject();
            json.put("uid", HWCloudManager.uid);
            // The plain variants send empty lang and color fields, which the secure variants leave
            // out.
            json.put("lang", "");
            json.put("color", "");
            json.put("image", imgString);

            String url = "https://api.gardanex.com/rt/ws/v1/ocr/idcard/recg?"
                    + "key=" + key
                    + "&code=8d497db3-7341-4f1f-875a-2f5444884515&whitelist="
                    + whitelist;
            response = HttpUtil2.postSecure(url, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Id Card Recognization Webservice
     * @param bitmap
     *            Picture of the card
     * @param key
     *            Input the applied KEY.
     * @param whitelist
     *            Input the applied whitelist name of your key.
     * @return the service response, or null on error
     */
    public static String recognizeIdCardBitmapSecure(Bitmap bitmap, String key, String whitelist) {
        // Sends only uid and image in the body.
        String response = null;
        try {
            String imgString = BitmapUtil.encodeBase64(bitmap);

            JSONObject json = new JSONObject();
            json.put("uid", HWCloudManager.uid);
            json.put("image", imgString);

            String url = "https://api.gardanex.com/rt/ws/v1/ocr/idcard/recg?"
                    + "key=" + key
                    + "&code=8d497db3-7341-4f1f-875a-2f5444884515&whitelist=" + whitelist;
            response = HttpUtil2.postSecure(url, json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Id Card Recognization Webservice
     * @param filePath
     *            Path of the picture file.
     * @param key
     *            Input the applied KEY.
     * @param whitelist
     *            Input the applied whitelist name of your key.
     * @return the service response, or null on error
     */
    public static String recognizeIdCardFile(String filePath, String key,
                                             String whitelist) {
        String response = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds-only decode sets the size fields that calculateInSampleSize reads, with a
            // 960 by 640 target.
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options,
                    960, 640);
            options.inJustDecodeBounds = false;

            // If the file cannot be decoded this is null and is passed to encodeBase64 unchecked.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            String imgString = BitmapUtil.encodeBase64(bitmap);

            JSONObject json = new JSONObject();
            json.put("uid", HWCloudManager.uid);
            json.put("lang", "");
            json.put("color", "");
            json.put("image", imgString);

            String url = "https://api.gardanex.com/rt/ws/v1/ocr/idcard/recg?"
                    + "key=" + key
                    + "&code=8d497db3-7341-4f1f-875a-2f5444884515"
                    + "&whitelist=" + whitelist;
            response = HttpUtil2.postSecure(url, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Id Card Recognization Webservice
     * @param filePath
     *            Path of the picture file.
     * @param key
     *            Input the applied KEY.
     * @param whitelist
     *            Input the applied whitelist name of your key.
     * @return the service response, or null on error
     */
    public static String recognizeIdCardFileSecure(String filePath, String key, String whitelist) {
        // Same decode as recognizeIdCardFile, but sends the shorter body and catches only
        // JSONException.
        String response = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options,
                    960, 640);
            options.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            String imgString = BitmapUtil.encodeBase64(bitmap);

            JSONObject json = new JSONObject();
            json.put("uid", HWCloudManager.uid);
            json.put("image", imgString);

            String url = "https://api.gardanex.com/rt/ws/v1/ocr/idcard/recg?"
                    + "key=" + key
                    + "&code=8d497db3-7341-4f1f-875a-2f5444884515&whitelist=" + whitelist;
            response = HttpUtil2.postSecure(url, json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
