/*
 * Turns a JSON response into a typed outer object whose inner part is parsed separately: fastjson
 * binds types and org.json reaches into fields. parseObject reads the object under data and hands
 * the raw string under key to the subclass's parseObjFromStr. parseList walks the array under
 * data, and each element goes through parseObjectWithList. A missing key or malformed JSON is
 * thrown to the caller.
 */
package com.zenrotor.zenrotor.parser;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseParse<T, V>{

    public T parseObject(String str, Class<T> outClazz, Class<V> inClazz, String key)
            throws Exception{
        String data = new JSONObject(str).getString("data");
        T t = JSON.parseObject(data, outClazz);
        String info = new JSONObject(data).getString(key);
        return parseObjFromStr(info, inClazz, t);
    }

    public ArrayList<T> parseList(String str, Class<T> outClazz, Class<V> inClazz, String key)
            throws Exception{
        JSONArray data = new JSONObject(str).getJSONArray("data");
        ArrayList<T> list = new ArrayList<T>();
        for(int i = 0;i < data.length();i++){
            String _str = data.getString(i);
            T t = parseObjectWithList(_str, outClazz, inClazz, key);
            list.add(t);
        }
        return list;
    }

    public T parseObjectWithList(String str, Class<T> outClazz, Class<V> inClazz, String key)
            throws Exception{
        T t = JSON.parseObject(str, outClazz);
        JSONObject jsonObject = new JSONObject(str);
        // The value under key is read as a string and reparsed, so it must hold a JSON array; an
        // empty array gives an empty list passed to assemblingObject.
        JSONArray data = new JSONArray(jsonObject.getString(key));
        ArrayList<V> list = new ArrayList<V>();
        for(int i = 0;i < data.length();i++){
            V v = JSON.parseObject(data.getString(i), inClazz);
            list.add(v);
        }
        return assemblingObject(t, list);
    }

    public abstract T parseObjFromStr(String str, Class<V> clazz, T t) throws Exception;

    public abstract T assemblingObject(T t, ArrayList<V> list);
}
