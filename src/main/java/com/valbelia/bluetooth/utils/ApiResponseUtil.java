/*
 * Unwraps server replies shaped as a JSON object with a boolean "success", an error "code" and a
 * "data" payload. Each parse method reads "success" first. On true it returns the payload, or null
 * when "data" is absent or JSON null; on false it raises an Exception carrying the code.
 * throwIfError turns a reply already known to be an error into an exception.
 */
package com.valbelia.bluetooth.utils;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseUtil {

    public static final String KEY_SUCCESS = "success";
    public static final String KEY_CODE = "code";
    public static final String KEY_DESC = "desc";
    public static final String KEY_DATA = "data";

    /**
     * Returns def for a missing key or a value org.json cannot convert; getInt also coerces, so
     * {"n":"12"} gives 12 and {"n":3.9} gives 3.
     */
    public static Integer optInteger(JSONObject jo, String key, Integer def) {
        try {
            return jo.getInt(key);
        } catch (JSONException e) {
            return def;
        }
    }

    public static Long optLong(JSONObject jo, String key, Long def) {
        try {
            return jo.getLong(key);
        } catch (JSONException e) {
            return def;
        }
    }

    @Nullable
    public static JSONArray parseDataArray(String json)
            throws Exception {
        JSONObject jo = new JSONObject(json);
        // getBoolean throws JSONException when "success" is missing or not convertible to a
        // boolean, so such a reply never reaches the data checks.
        boolean success = jo.getBoolean(KEY_SUCCESS);
        if (success) {
            if (jo.has(KEY_DATA)) {
                if (jo.isNull(KEY_DATA)) {
                    return null;
                } else {
                    return jo.getJSONArray(KEY_DATA);
                }
            } else {
                return null;
            }
        } else {
            // The message is the code's string form, e.g. {"success":false,"code":401} throws
            // "401"; a reply without "code" raises JSONException from get instead.
            throw new Exception("" + jo.get(KEY_CODE));
        }
    }

    @Nullable
    public static JSONObject parseDataObject(String json)
            throws Exception {
        JSONObject jo = new JSONObject(json);
        boolean success = jo.getBoolean(KEY_SUCCESS);
        if (success) {
            if (jo.has(KEY_DATA)) {
                if (jo.isNull(KEY_DATA)) {
                    return null;
                } else {
                    // getJSONObject throws JSONException if "data" holds an array or a primitive
                    // rather than an object.
                    return jo.getJSONObject(KEY_DATA);
                }
            } else {
                return null;
            }
        } else {
            throw new Exception("" + jo.get(KEY_CODE));
        }
    }

    @Nullable
    public static Object parseData(String json)
            throws Exception {
        JSONObject jo = new JSONObject(json);
        boolean success = jo.getBoolean(KEY_SUCCESS);
        if (success) {
            if (jo.has(KEY_DATA)) {
                if (jo.isNull(KEY_DATA)) {
                    return null;
                } else {
                    return jo.get(KEY_DATA);
                }
            } else {
                return null;
            }
        } else {
            throw new Exception("" + jo.get(KEY_CODE));
        }
    }

    @Nullable
    public static String parseDataString(String json)
            throws Exception {
        JSONObject jo = new JSONObject(json);
        boolean success = jo.getBoolean(KEY_SUCCESS);
        if (success) {
            if (jo.has(KEY_DATA)) {
                if (jo.isNull(KEY_DATA)) {
                    return null;
                } else {
                    // getString also turns numbers or booleans into text, so
                    // {"success":true,"data":5} yields "5".
                    return jo.getString(KEY_DATA);
                }
            } else {
                return null;
            }
        } else {
            throw new Exception("" + jo.get(KEY_CODE));
        }
    }

    /**
     * Always throws. A parsable reply with a "code" yields an Exception whose message is that
     * code; it is not a JSONException, so it passes the catch. Unparsable text or a missing "code"
     * raises JSONException, which the catch replaces with a generic message.
     */
    public static void throwIfError(String json)
            throws Exception {
        try {
            new JSONObject(json);
            throw new Exception("" + new JSONObject(json).get(KEY_CODE));
        } catch (JSONException e) {
            throw new Exception("invalid response from server");
        }
    }


}
