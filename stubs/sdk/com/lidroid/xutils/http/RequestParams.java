// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): the body fields and files of an HttpUtils request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        if (name != null && value != null) {
            bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
        }
    }

    public void addBodyParameter(String name, File file) {
        if (name != null && file != null) {
            bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, file));
        }
    }

    /** The fields in the order they were added; a value is a String or a File. */
    public List<Map.Entry<String, Object>> getBodyParams() {
        return bodyParams;
    }
}
