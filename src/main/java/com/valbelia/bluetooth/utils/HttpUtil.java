/*
 * Blocking HTTP helpers over HttpURLConnection. They cover text GET and form POST, GET into bytes,
 * a stream or a file, and a firmware fetch that downloads a zip into the external cache, extracts
 * it with unzip and returns the extracted .bin path. fetchToStream passes JSON replies to
 * ApiResponseUtil.throwIfError, so a server error body becomes an exception instead of being
 * written as data. Every call blocks its thread, so on Android it must run off the main thread.
 */
package com.valbelia.bluetooth.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HttpUtil {
    /**
     * 下载bin文件到外部存储
     *
     * @return if路径不为空，则下载成功
     * @throws Exception
     */
    public static String downloadFirmwareBin(Context context,String binArrUrl) throws Exception {
        // Every call works in one fixed folder under the external cache, so the existing files are
        // deleted first to keep a .bin from an earlier download from being returned.
        File file = context.getExternalCacheDir();
        File parent = new File(file, "FunDoSDK/FW/BK");
        File bkDataZip = new File(parent, "bkData.zip");
        if (!parent.exists()) {
            parent.mkdirs();
        } else {
            // 清空原文件
            File[] list = parent.listFiles();
            for (File f : list) {
                f.delete();
            }
        }

        // 从网络下载压缩包
        URL url = null;
        try {
            url = new URL(binArrUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed URL yields "", the same value as a zip without a .bin, so callers must
            // treat "" as failure.
            return "";
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(5 * 1000);
        conn.setDoInput(true);// 表示从服务器获取数据
        // 选择请求方法，我选择的是GET方法
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Charset", "utf-8"); // 设置请求头中的字符集属性

        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            try {
                bis = new BufferedInputStream(conn.getInputStream());
                fos = new FileOutputStream(bkDataZip);
                byte[] bytes = new byte[1024 * 4];
                int len;
                while ((len = bis.read(bytes)) != -1) {
                    fos.write(bytes, 0, len);
                }
                fos.flush();
            } finally {
                if (bis != null) {
                    bis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
            // The trailing "/" is required because unzip builds each target path by joining path
            // and entry name as plain strings.
            unzip(bkDataZip.getAbsolutePath(), parent.getAbsolutePath() + "/");

            File[] list = parent.listFiles();
            // Only top-level files are checked, and listFiles has no defined order, so with
            // several .bin files any one may be returned; a .bin inside a zip folder is not found.
            for (File f : list) {
                if (f.getName().endsWith(".bin")) {
                    return f.getAbsolutePath();
                }
            }
            return "";
        } else {
            throw new Exception("HTTP status: " + code + " " + conn.getResponseMessage());
        }
    }

    /**
     * Creates missing parent folders, then passes finish=true so fetchToStream closes the file
     * stream after copying.
     */
    public static void downloadToFile(String url, File file) throws Exception {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out_s = new FileOutputStream(file);
        fetchToStream(url, out_s, true);
    }

    /**
     * Streams a 200 body into out_s and throws for other statuses. finish decides whether out_s is
     * closed afterwards, which lets callers append several bodies to one stream.
     */
    public static void fetchToStream(String url, OutputStream out_s, boolean finish) throws Exception {
        URL net_u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) net_u.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(5 * 1000);
        conn.setDoInput(true);// 表示从服务器获取数据
        // 选择请求方法，我选择的是GET方法
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Charset", "utf-8"); // 设置请求头中的字符集属性

        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            String contentType = conn.getContentType();
            // A JSON Content-Type is treated as a server error reply; throwIfError always throws,
            // so nothing from such a reply reaches out_s.
            if (contentType.toLowerCase().contains("json")) {
                BufferedReader r = null;
                try {
                    r = new BufferedReader(new InputStreamReader(conn
                            .getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        sb.append(line);
                    }
                    ApiResponseUtil.throwIfError(sb.toString());
                } finally {
                    if (r != null) {
                        try {
                            r.close();
                        } catch (Throwable t1) {
                        }
                    }
                }
            }

            BufferedInputStream bis = null;
            try {
                // 注意：conn.getInputStream() 有可能返回JSON对象：{"error":.....}
                bis = new BufferedInputStream(conn.getInputStream());
                byte[] bytes = new byte[1024 * 4];
                int len;
                // Copies in 4 KB chunks until the stream reports its end.
                while ((len = bis.read(bytes)) > 0) {
                    out_s.write(bytes, 0, len);
                }
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (Throwable t1) {
                    }
                }
                if (finish && out_s != null) {
                    try {
                        out_s.close();
                    } catch (Throwable t1) {
                    }
                }
            }
        } else {
            throw new Exception("HTTP status: " + code + " " + conn.getResponseMessage());
        }

    }

    /**
     * 解压zip
     *
     * @param filePath 压缩包存储物理位置 eg：D:/hello/demo.zip
     * @param path     解压后存储路径    eg：D:/hello/
     */
    public static void unzip(String filePath, String path) throws Exception {
        // Extracts every entry of the zip at filePath under path. path must end with a separator
        // because it is joined to entry names by concatenation, e.g. "/a/out/" + "fw.bin".
        int size;
        byte[] buffer = new byte[1024 * 4];

        ZipInputStream zipfilenames = null;
        try {
            String basePath = new File(path).getCanonicalPath() + File.separator;
            //输入源zip路径
            zipfilenames = new ZipInputStream(new BufferedInputStream(new FileInputStream(filePath)));
            ZipEntry entry;
            //循环遍历所有压缩包中的文件
            while ((entry = zipfilenames.getNextEntry()) != null) {
                Log.i("Unzip: ", "=" + entry);
                String tmpName = entry.getName();
                File tmpF = new File((path + tmpName));
                // Canonical paths resolve ".." parts: an entry "../x.bin" under "/a/out/" becomes
                // "/a/x.bin", fails the prefix test and aborts extraction with IOException, while
                // files already written stay.
                if (!tmpF.getCanonicalPath().startsWith(basePath)) {
                    throw new IOException("Zip entry is outside of the target dir: " + tmpName);
                }
                // Parent folders are created per entry because a zip need not contain separate
                // directory entries.
                File fileParent = new File(tmpF.getParent());
                //判断解压后的文件夹是否为空，创建文件一定要放在创建文件夹的后面
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(tmpF));
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // whole archive, so each entry gets its own file.
                    while ((size = zipfilenames.read(buffer, 0, buffer.length)) != -1) {
                        //将字节流写入文件
                        bos.write(buffer, 0, size);
                    }
                    bos.flush();
                } finally {
                    try {
                        bos.close();
                    } catch (Exception closeError) {
                    }
                }
            }
        } finally {
            try {
                // If opening the zip fails, zipfilenames is null; the NullPointerException from
                // close is swallowed, and the original exception propagates.
                zipfilenames.close();
            } catch (Exception closeError) {
            }
        }
    }

    /**
     * Reads a 200 body fully into memory; returns null for a malformed URL and throws for any
     * other status. Only a connect timeout is set here.
     */
    public static byte[] downloadBytes(String binArrUrl) throws Exception {
        URL url = null;
        try {
            url = new URL(binArrUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BufferedInputStream inputStream = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setDoInput(true);// 表示从服务器获取数据
            // 选择请求方法，我选择的是GET方法
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "utf-8"); // 设置请求头中的字符集属性

            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                inputStream = new BufferedInputStream(conn.getInputStream());
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                final byte[] bytes = new byte[1024 * 4];
                int len;
                while ((len = inputStream.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, len);
                }
                final byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                return byteArray;
            } else {
                throw new Exception("HTTP status: " + code + " " + conn.getResponseMessage());
            }
        } finally {
            try {
                // inputStream is null when the request failed before reading; the
                // NullPointerException from close is swallowed so the original exception
                // propagates.
                inputStream.close();
            } catch (Exception closeError) {
            }
        }
    }

    /**
     * get 请求，仅支持get请求
     *
     * @return 响应内容字符串
     */
    public static String httpGet(String urlPath) throws Exception {
        // Returns the body without its line breaks, since readLine strips them and lines are
        // appended directly, so "a\nb" comes back as "ab". A malformed URL gives "" and a non-200
        // status throws.
        URL url;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            url = new URL(urlPath);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        BufferedReader br = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8"); // 设置请求头中的字符集属性
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } else {
                throw new Exception("HTTP status: " + code + " " + conn.getResponseMessage());
            }
        } finally {
            try {
                // br is null when the request failed before reading; the resulting
                // NullPointerException is swallowed so the original exception propagates.
                br.close();
            } catch (Exception closeError) {
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Sends params as an already encoded form body and returns the joined response lines; unlike
     * httpGet, a non-200 status returns "" instead of throwing.
     */
    public static String httpPost(String urlPath, String params) throws IOException {
        URL url;
        StringBuffer buffer = new StringBuffer();
        try {
            url = new URL(urlPath);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Content-Length", String.valueOf(params.length()));
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");

        PrintWriter out = new PrintWriter(conn.getOutputStream());
        out.write(params);  //是post参数传递的重要方法
        out.flush();
        out.close();

        int code = conn.getResponseCode();

        if (HttpURLConnection.HTTP_OK == code) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        }
        conn.disconnect();
        return buffer.toString();
    }

}
