/*
 * Offers static entry points for HTTP calls, each of which returns at once and does its work on a
 * new background thread. Short overloads fill in nulls and forward to a fuller one. That fuller
 * overload builds an HttpRequestTask and calls start on it. The task then reports the outcome
 * through the callback on that worker thread, so Android UI work inside the callback has to be
 * posted to the main thread. The argument types pick the kind of call. With request, a Map of
 * String params means a GET, a single String means a JSON POST body, and a File, List or Map of
 * Files means an upload.
 */
package com.caltenex.ble.http;

import com.caltenex.ble.http.callback.GetRequestCallback;
import com.caltenex.ble.http.callback.RequestCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HttpRequest {
    /**
     * Passed to HttpRequestTask's constructor, which switches on these exact strings; any other
     * text leaves the task without a worker, so start would do nothing.
     */
    private static final String GET = "GET";
    private static final String POST = "POST";
    public static final String FILE_TYPE = "file/*";
    public static final String IMAGE_TYPE = "image/*";
    public static final String AUDIO_TYPE = "audio/*";
    public static final String VIDEO_TYPE = "video/*";

    /**
     * 请求-GET
     */
    public static void request(String url, RequestCallback callback) {
        // The cast makes a bare null pick the Map-of-params overload rather than the JSON String,
        // File or List one; the chain ends in get with no params and no headers, so the URL goes
        // out unchanged.
        request(url, (Map<String, String>) null, callback);
    }

    /**
     * 请求-GET
     */
    public static void request(String url, GetRequestCallback callback) {
        // Same cast, here matching the GetRequestCallback overload, which forwards to get with
        // null params and null headers.
        request(url, (Map<String, String>) null, callback);
    }

    /**
     * 上传文件
     */
    public static void request(String url, File fileName, String fileType, String tagName, RequestCallback callback) {
        request(url, fileName, fileType, tagName, null, callback);
    }

    /**
     * 上传文件
     */
    public static void request(String url, File fileName, String fileType, String tagName, Map<String, String> otherParams, RequestCallback callback) {
        // Without headers the upload still goes through the seven-argument form, with null passed
        // for headerParams.
        request(url, fileName, fileType, tagName, otherParams, null, callback);
    }

    /**
     * 上传文件
     */
    public static void request(String url, File fileName, String fileType, String tagName, Map<String, String> otherParams, Map<String, String> headerParams, RequestCallback callback) {
        // The List and Map file slots go in as null, so only this one File reaches the upload,
        // together with fileType and tagName.
        new HttpRequestTask(url, fileName, null, null, fileType, tagName, otherParams, headerParams, callback).start();
    }

    /**
     * 上传json数据
     */
    public static void request(String url, String jsonData, RequestCallback callback) {
        request(url, jsonData, null, callback);
    }

    /**
     * 上传json数据
     */
    public static void request(String url, String jsonData, Map<String, String> headerParams, RequestCallback callback) {
        // Although the method is named request, a JSON string leads to a POST: this constructor
        // hands jsonData to the body-sending startRequest, which labels it application/json.
        new HttpRequestTask(url, jsonData, headerParams, callback).start();
    }

    /**
     * 上传文件列表
     */
    public static void request(String url, List<File> fileNames, String fileType, String tagName, RequestCallback callback) {
        request(url, fileNames, fileType, tagName, null, callback);
    }

    /**
     * 上传文件列表
     */
    public static void request(String url, List<File> fileNames, String fileType, String tagName, Map<String, String> otherParams, RequestCallback callback) {
        request(url, fileNames, fileType, tagName, otherParams, null, callback);
    }

    /**
     * 上传文件列表
     */
    public static void request(String url, List<File> fileNames, String fileType, String tagName, Map<String, String> otherParams, Map<String, String> headerParams, RequestCallback callback) {
        // Only the List slot is filled here; the single File and Map slots are null.
        new HttpRequestTask(url, null, fileNames, null, fileType, tagName, otherParams, headerParams, callback).start();
    }

    /**
     * 请求-GET
     */
    public static void request(String url, Map<String, String> params, RequestCallback callback) {
        // With Map params, request always ends in a GET through get, here with null headers.
        request(url, params, (Map<String, String>) null, callback);
    }

    /**
     * 请求-GET
     */
    public static void request(String url, Map<String, String> params, GetRequestCallback callback) {
        get(url, params, null, callback);
    }

    /**
     * 上传多个文件
     */
    public static void request(String url, Map<String, File> fileNames, String fileType, RequestCallback callback) {
        request(url, fileNames, fileType, (Map<String, String>) null, callback);
    }

    /**
     * 上传多个文件
     */
    public static void request(String url, Map<String, File> fileNames, String fileType, Map<String, String> otherParams, RequestCallback callback) {
        request(url, fileNames, fileType, otherParams, null, callback);
    }

    /**
     * 上传多个文件
     */
    public static void request(String url, Map<String, File> fileNames, String fileType, Map<String, String> otherParams, Map<String, String> headerParams, RequestCallback callback) {
        // The Map form passes null for tagName, unlike the single File and List forms.
        new HttpRequestTask(url, null, null, fileNames, fileType, null, otherParams, headerParams, callback).start();
    }

    /**
     * 请求-GET
     */
    public static void request(String url, Map<String, String> params, Map<String, String> headers, RequestCallback callback) {
        get(url, params, headers, callback);
    }

    /**
     * 请求-GET
     */
    public static void get(String url, RequestCallback callback) {
        get(url, null, null, callback);
    }

    /**
     * 请求-GET
     */
    public static void get(String url, Map<String, String> params, RequestCallback callback) {
        get(url, params, null, callback);
    }

    /**
     * 请求-GET
     */
    public static void get(String url, Map<String, String> params, Map<String, String> headers, RequestCallback callback) {
        // Params are not encoded here; the task appends them to url as a query string later, on
        // its worker thread.
        new HttpRequestTask(GET, url, params, headers, callback).start();
    }

    /**
     * 请求-POST
     */
    public static void post(String url, RequestCallback callback) {
        // With no params and no JSON, the task sends a POST with a null body and a null content
        // type.
        post(url, null, callback);
    }

    /**
     * 请求-POST
     */
    public static void post(String url, Map<String, String> params, RequestCallback callback) {
        post(url, params, null, callback);
    }

    /**
     * 请求-POST
     */
    public static void post(String url, Map<String, String> params, Map<String, String> headers, RequestCallback callback) {
        // Here params become a URL-encoded body, not a query string, when the worker runs.
        new HttpRequestTask(POST, url, params, headers, callback).start();
    }
}
