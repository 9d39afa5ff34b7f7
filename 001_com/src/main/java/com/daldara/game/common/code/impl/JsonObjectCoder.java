/*
 * Converts JSON object text into plain Java collections. decode parses the text as a JSONObject,
 * and toMap walks its keys while toValue recurses: nested objects become HashMaps, arrays become
 * ArrayLists and JSONObject.NULL becomes null, with other values kept as org.json returns them.
 * The converted entries are then merged into the caller's map or a new one.
 */
package com.daldara.game.common.code.impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON对象文本与Map互转：对象为Map，数组为List
 */
public class JsonObjectCoder {

    /**
     * 解码JSON对象文本
     * @param source JSON文本
     * @param into 放入的Map，为null时新建
     * @return 解码后的Map，文本不是JSON对象时为空Map
     */
    public Map<String, Object> decode(String source, Map<String, Object> into) {
        // Reuses the caller's map, so decoded keys are added to what it already holds and
        // overwrite any equal keys.
        Map<String, Object> map = into == null ? new HashMap<String, Object>() : into;
        try {
            // putAll runs only after toMap has converted the whole tree, so a parse failure,
            // including a null source, leaves the map with no partial entries.
            map.putAll(toMap(new JSONObject(source)));
        } catch (JSONException | NullPointerException e) {
            // 非JSON对象文本，返回空Map
        }
        return map;
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // Turning JSONObject.NULL into null lets callers test with == null; for example {"a":null}
        // decodes to a map whose key a holds null.
        return value == JSONObject.NULL ? null : value;
    }
}
