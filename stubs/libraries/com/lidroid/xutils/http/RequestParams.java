/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no reachable registry serves: only the members
 * this app calls, written from its calls.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/** What a POST sends: a body entity, or files sent as multipart/form-data. */
public class RequestParams {

    private final String charset;
    private HttpEntity bodyEntity;
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public RequestParams() {
        this("UTF-8");
    }

    public RequestParams(String charset) {
        this.charset = charset;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public String getCharset() {
        return charset;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
