/*
 * Runs one HTTP GET, POST or upload on its own thread and reports the result through a
 * RequestCallback. Each constructor only builds the worker Thread through a startRequest overload
 * and stores it in worker; nothing runs until start is called. Inside run, the request parts are
 * built: a query string for GET, or a form or JSON body with its content type for POST. HttpClient
 * then makes the call. A 200 status goes to onSuccess and any other code goes to onFailure, both
 * on the worker thread.
 */
package com.caltenex.ble.http;

import android.text.TextUtils;

import com.caltenex.ble.http.callback.RequestCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpRequestTask {
    /**
     * Null until a constructor builds it; stays null when the method string is neither POST nor
     * GET.
     */
    private Thread worker;

    public HttpRequestTask(String method, String url, Map<String, String> params, Map<String, String> headers, RequestCallback callback) {
        // A null method throws NullPointerException from the String switch, while an unknown one
        // matches no case and leaves worker null.
        switch (method) {
            case "POST":
                // POST uses the five-argument startRequest with no JSON, so params become the
                // body.
                startRequest(url, params, null, headers, callback);
                break;
            case "GET":
                // GET uses the four-argument startRequest, which puts params into the URL instead.
                startRequest(url, params, headers, callback);
                break;
        }
    }

    public HttpRequestTask(String url, String jsonData, Map<String, String> headers, RequestCallback callback) {
        startRequest(url, null, jsonData, headers, callback);
    }

    public HttpRequestTask(String url, File fileName, List<File> fileNames, Map<String, File> fileNameMap,
                           String fileType, String tagName,
                           Map<String, String> otherParams,
                           Map<String, String> headerParams, RequestCallback callback) {
        startRequest(url, fileName, fileNames, fileNameMap, fileType, tagName, otherParams, headerParams, callback);
    }

    public void start() {
        // A task can start only once: a second call reaches Thread.start on an already started
        // thread and throws IllegalThreadStateException.
        if (worker != null) {
            worker.start();
        }
    }

    /**
     * Keys and values go into the URL encoded as UTF-8, in the map's iteration order. For {a=1,
     * b=2} the result is url?a=1&b=2. The substring removes the final "&", or the "?" when the map
     * is empty.
     */
    private String buildUrl(String url, Map<String , String> params) {
        if (params != null) {
            url = url + "?";
            for (String key : params.keySet()) {
                try {
                    // String.valueOf turns a null value into the text null, so {a=null} gives
                    // url?a=null.
                    url = url + URLEncoder.encode(key, "UTF-8") + "="
                            + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8") + "&";
                } catch (UnsupportedEncodingException e) {
                    // If UTF-8 encoding fails, the pair is appended as raw, unencoded text.
                    url = url + key + "=" + params.get(key) + "&";
                }
            }
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Joins pairs with & only between them, so {a=1, b=2} gives a=1&b=2 and an empty map gives an
     * empty string; an encoding failure returns null and drops any pairs already built.
     */
    private String buildQuery(Map<String , String> params) {
        StringBuilder query = new StringBuilder();
        try {
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    query.append("&");
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                query.append("=");
                query.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return query.toString();
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Map params win over jsonData; if params is null and jsonData is null or empty, the body is
     * null.
     */
    private String buildBody(Map<String , String> params, String jsonData) {
        String body = null;
        if (params != null) {
            body = buildQuery(params);
        } else if (!TextUtils.isEmpty(jsonData)) {
            body = jsonData;
        }
        return body;
    }

    /**
     * Tests the same conditions in the same order as buildBody, so the content type matches the
     * chosen body: JSON gets application/json, while params or no body get null.
     */
    private String buildContentType(Map<String, String> params, String jsonData) {
        if (params != null) {
            return null;
        } else if (!TextUtils.isEmpty(jsonData)) {
            return "application/json;charset=utf-8";
        }
        return null;
    }

    private void startRequest(final String url, final Map<String , String> params, final Map<String, String> headers, final RequestCallback callback) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new HttpClient();
                HttpResponse response;
                // buildUrl runs here on the worker thread; null params send url untouched.
                response = httpClient.get(buildUrl(url, params), headers);
                // Only exactly 200 counts as success, so a 201 or 204 response goes to onFailure.
                if (response.code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        });
    }

    private void startRequest(final String url, final Map<String , String> params, final String jsonData, final Map<String, String> headers, final RequestCallback callback) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new HttpClient();
                HttpResponse response;
                // url is sent as given; params or JSON travel in the body through buildBody and
                // buildContentType.
                response = httpClient.post(url, buildBody(params, jsonData), buildContentType(params, jsonData), headers);
                if (response.code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        });
    }

    private void startRequest(final String url, final File fileName, final List<File> fileNames, final Map<String, File> fileNameMap, final String fileType, final String tagName, final Map<String, String> otherParams, final Map<String, String> headerParams, final RequestCallback callback) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new HttpClient();
                HttpResponse response;
                // The callback is handed to upload as well as receiving the final result below.
                response = httpClient.upload(url, fileName, fileNames, fileNameMap, fileType, tagName, otherParams, headerParams, callback);
                if (response.code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        });
    }
}
