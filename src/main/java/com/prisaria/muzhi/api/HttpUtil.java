/*
 * Sends GET, form-encoded POST and multipart POST requests, each through a new Apache HttpClient,
 * with the User-Agent, App-Version and IMEI headers taken from AppConfig, and returns the reply
 * body as a string. Multipart bodies are built in memory by writeFields and then writeFiles, which
 * share one boundary made when the class loads. readBody decodes replies, unzipping gzip content.
 * Any IOException becomes a RequestException, and a non-200 status raises one carrying that status
 * code.
 */
package com.prisaria.muzhi.api;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.FileUtils;

public class HttpUtil {

    public static final String METHOD_POST = "POST";

    public static final String METHOD_GET = "GET";

    private static String LOG_TAG = "HTTP";


    /**
     * Generated once per class load, so every multipart request in the process uses the same
     * boundary; BOUNDARY_LINE opens each part and BOUNDARY_END closes the body.
     */
    private static final String BOUNDARY = generateBoundary();


    private static final String BOUNDARY_LINE = "--" + BOUNDARY;

    private static final String BOUNDARY_END = "--" + BOUNDARY + "--";

    public static String sendGet(String url, Params params) throws RequestException {

        try {
            HttpClient client = new DefaultHttpClient();

            HttpGet get = new HttpGet(url + "?" + QueryBuilder.toQuery(params));

            String userAgent = AppConfig.USER_AGENT;
            get.setHeader("User-Agent", userAgent);
            get.setHeader("App-Version", AppConfig.APP_VERSION);
            get.setHeader("IMEI", AppConfig.IMEI);

            HttpResponse response = client.execute(get);

            int statusCode = response.getStatusLine().getStatusCode();

            // A non-200 reply still has its body read, and that text becomes the exception message
            // next to the status code.
            if (statusCode != HttpStatus.SC_OK) {
                String res = readBody(response);
                throw new RequestException(res, statusCode);
            }

            String res = readBody(response);

            return res;

        } catch (IOException e) {
            throw new RequestException(e);
        }
    }


    /**
     * Fields are written before files because writeFiles appends the closing boundary after the
     * last file; the whole body is held in a ByteArrayOutputStream before sending.
     */
    public static String sendMultipartPost(String url, Params params, ArrayList<String> res, String field)
            throws RequestException {

        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(url);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            writeFields(baos, params);

            post.setHeader("Content-Type", "multipart/form-data" + "; boundary=" + BOUNDARY);

            String userAgent = AppConfig.USER_AGENT;
            post.setHeader("User-Agent", userAgent);
            post.setHeader("App-Version", AppConfig.APP_VERSION);
            post.setHeader("IMEI", AppConfig.IMEI);
            writeFiles(baos, res, field);

            byte[] bytes = baos.toByteArray();
            baos.close();

            Log.d(AppConfig.LOG_TAG, "--multi_post--before execute request");

            HttpEntity entity = new ByteArrayEntity(bytes);
            post.setEntity(entity);

            HttpResponse response = client.execute(post);
            Log.d(AppConfig.LOG_TAG, "--multi_post--after execute request");

            int statusCode = response.getStatusLine().getStatusCode();

            // Unlike sendGet, the error body is only logged and the exception message is empty.
            if (statusCode != HttpStatus.SC_OK) {
                Log.i(LOG_TAG, "res = " + readBody(response));
                throw new RequestException("", statusCode);
            }

            String str = readBody(response);

            return str;

        } catch (IOException e) {
            Log.v(LOG_TAG, "Exception");
            Log.d(AppConfig.LOG_TAG, "--multi_post--Exception");
            throw new RequestException(e);
        }
    }


    public static String sendPost(String url, Params params) throws RequestException {
        try {
            HttpClient client = new DefaultHttpClient();

            HttpPost post = new HttpPost(url);

            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            String userAgent = AppConfig.USER_AGENT;
            post.setHeader("User-Agent", userAgent);
            post.setHeader("App-Version", AppConfig.APP_VERSION);
            post.setHeader("IMEI", AppConfig.IMEI);

            byte[] entity = QueryBuilder.toForm(params).getBytes("UTF-8");
            post.setEntity(new ByteArrayEntity(entity));

            HttpResponse response = client.execute(post);

            int statusCode = response.getStatusLine().getStatusCode();

            // Here the error body is never read; the exception carries only the status code.
            if (statusCode != HttpStatus.SC_OK) {
                throw new RequestException("", statusCode);
            }

            String res = readBody(response);

            return res;

        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    /**
     * Each pair becomes one part: boundary line, a content-disposition header naming the key, a
     * blank line, then the value and CRLF, encoded with the platform default charset.
     */
    private static void writeFields(OutputStream os, Params params) throws RequestException {

        for (int i = 0; i < params.size(); ++i) {

            String key = params.getKey(i);

            StringBuilder sb = new StringBuilder(10);
            sb.setLength(0);

            sb.append(BOUNDARY_LINE).append("\r\n");
            sb.append("content-disposition: form-data; name=\"").append(key).append("\"\r\n\r\n");
            // The value is fetched by key, so if a key occurs twice both parts carry the first
            // value stored for it.
            sb.append(params.getValue(key)).append("\r\n");

            byte[] bytes = sb.toString().getBytes();

            try {
                os.write(bytes);
            } catch (IOException e) {
                throw new RequestException(e);
            }
        }
    }

    /**
     * Each path goes through FileUtils.compressImage and the resulting file is sent as one part
     * under the same field name, with a MIME type looked up from its file name. An empty list
     * writes nothing, not even the closing boundary.
     */
    private static void writeFiles(OutputStream os, ArrayList<String> res, String field)
            throws RequestException {

        FileInputStream fis = null;

        for (int i = 0; i < res.size(); ++i) {

            Log.d(AppConfig.LOG_TAG, "--imagesContentToUpload--infor i =  " + i);

            String srcPath = res.get(i);

            String filePath = FileUtils.compressImage(srcPath);

            String fileName = FileUtils.getFileName(filePath);

            // 获取MIME码
            String mime = FileUtils.getMimeType(fileName);

            StringBuilder sb = new StringBuilder();


            sb.append(BOUNDARY_LINE).append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + field + "\"; filename=\"")
                    .append(fileName).append("\"\r\n");
            sb.append("Content-Type: " + mime).append("\r\n\r\n");

            byte[] bytes = sb.toString().getBytes();

            try {
                os.write(bytes);
                fis = new FileInputStream(filePath);

                byte[] b = new byte[1024 * 50];
                int n;

                while ((n = fis.read(b)) != -1) {
                    os.write(b, 0, n);
                }

                os.write("\r\n".getBytes());

                // Only the last file is followed by the closing boundary "--" + BOUNDARY + "--";
                // the next file's part starts with its own boundary line.
                if (i == res.size() - 1) {
                    os.write(BOUNDARY_END.getBytes());
                }

            } catch (IOException e) {
                throw new RequestException(e);
            } finally {
                // The stream is closed after each file whether or not copying failed; a close
                // error is only printed.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Reads the whole entity into memory and decodes it with the platform default charset; an
     * IllegalStateException or IOException yields an empty string, so callers cannot tell a failed
     * read from an empty body.
     */
    private static String readBody(HttpResponse response) {

        HttpEntity entity = response.getEntity();


        try {
            InputStream is = entity.getContent();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            Header encoding = response.getFirstHeader("Content-Encoding");

            // Matched case-insensitively as a substring, so "GZIP" or "x-gzip" also triggers
            // decompression.
            if (encoding != null && encoding.getValue().toLowerCase().indexOf("gzip") > -1) {
                is = new GZIPInputStream(is);
            }

            byte[] bytes = new byte[512];
            int n;

            while ((n = is.read(bytes)) != -1) {
                baos.write(bytes, 0, n);
            }

            return new String(baos.toByteArray());

        } catch (IllegalStateException e) {
            return "";
        } catch (IOException e) {
            return "";
        }
    }


    // 根据当前时间生成multipart边界字符串
    static String generateBoundary() {

        StringBuffer sb = new StringBuffer();


        // Eleven characters from currentTimeMillis + i for i = 1..11; consecutive values cycle
        // through remainders 0, 1, 2 mod 3, so output rotates among a digit, an uppercase letter
        // and a lowercase letter.
        for (int i = 1; i < 12; ++i) {

            long time = i + System.currentTimeMillis();

            if (time % 3 == 0) {
                // The cast applies before %, so the int result 0–8 is appended as a decimal digit:
                // low bits worth 30 give 30 % 9 = 3, appended as "3".
                sb.append((char) time % 9);
            } else if (time % 3 == 1) {
                // For time % 26 == 2 this is 67, "C"; the else branch does the same from 97 for
                // "a" to "z".
                sb.append((char) (65 + time % 26));
            } else {
                sb.append((char) (97 + time % 26));
            }
        }

        return sb.toString();
    }
}
