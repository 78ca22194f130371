/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: the body parameters of
 * a POST. As in xUtils, the body is form-urlencoded (UTF-8) when it holds only text, multipart
 * (text parts in UTF-8 first, then the files as application/octet-stream) as soon as one File is added;
 * a GET ignores body parameters.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {

    private static final String CHARSET = "UTF-8";

    /** 文本参数，按加入顺序，可重名 */
    private final List<String[]> bodyParams = new ArrayList<>();
    /** 文件参数，同名后加入的覆盖前者 */
    private final transient Map<String, File> fileParams = new LinkedHashMap<>();

    public RequestParams() {
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String key, File file) {
        fileParams.put(key, file);
    }

    /**
     * 请求体：有文件时 multipart，否则 application/x-www-form-urlencoded；没有参数时为空体
     */
    RequestBody buildBody() {
        if (!fileParams.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] pair : bodyParams) {
                // 文本部分不带Content-Type，UTF-8编码(同浏览器表单)
                builder.addFormDataPart(pair[0], pair[1] == null ? "" : pair[1]);
            }
            MediaType fileType = MediaType.parse("application/octet-stream");
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                File file = entry.getValue();
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(fileType, file));
            }
            return builder.build();
        }
        MediaType formType = MediaType.parse("application/x-www-form-urlencoded; charset=" + CHARSET);
        StringBuilder form = new StringBuilder();
        for (String[] pair : bodyParams) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(pair[0]));
            if (pair[1] != null) {
                form.append('=').append(encode(pair[1]));
            }
        }
        return RequestBody.create(formType, form.toString().getBytes(Charset.forName(CHARSET)));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
