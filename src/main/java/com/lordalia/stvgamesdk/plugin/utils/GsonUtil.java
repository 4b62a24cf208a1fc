/*
 * Converts between JSON and beans, lists and BaseModel or BaseEvent wrappers, mostly through one
 * Gson built in the static block with default settings. Generic wrapper types are built at run
 * time with ParameterizedTypeImpl so Gson can see the element type despite erasure. The first two
 * parsers catch failures and return null, while the others let Gson exceptions reach the caller.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordalia.stvgamesdk.plugin.bean.BaseEvent;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.RegionList;
import com.lordalia.stvgamesdk.plugin.framework.genericity.ParameterizedTypeImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    private static GsonBuilder builder;
    private static Gson gson;

    static {
        builder = new GsonBuilder();
        gson = builder.create();
    }

    /**
     * json to Bean
     */
    public static <T> T parseJsonToBean(String json, Class<T> beanClass) {
        // A null result covers unparsable input as well as null or empty text, so callers can't
        // tell these apart.
        T result = null;
        try {
            result = gson.fromJson(json, beanClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * json to List
     */
    public static List<?> parseJsonToList(String json, Type type) {
        // Unlike parseJsonToBean, a failure here is dropped with no stack trace. type must
        // describe a List, because the result is held as one.
        List<?> result = null;
        try {
            result = gson.fromJson(json, type);
        } catch (Exception e) {
        }
        return result;
    }

    public static <T> List<T> json2List(String json, TypeToken<List<RegionList>> type2) {
        // Gson reads the element type from the token, which names RegionList whatever T the caller
        // uses.
        Type type = type2.getType();
        return gson.fromJson(json, type);
    }


    public static <T> BaseEvent<T> json2BaseEvent(String json, com.google.gson.reflect.TypeToken<BaseEvent<T>> type2) {
        Type type = type2.getType();
        return gson.fromJson(json, type);
    }

    public static <T> T json2BaseModel(String json, Class<T> modelClass) {
        // Builds BaseModel<modelClass> at run time and returns only its data, so the rest of the
        // wrapper is discarded.
        Type type = new ParameterizedTypeImpl(BaseModel.class, new Class[]{modelClass});
        BaseModel<T> baseModel = gson.fromJson(json, type);
        return baseModel.getData();
    }

    public static <K, V> String map2Json(Map<K, V> map) {
        // The anonymous TypeToken captures the type variables K and V rather than concrete
        // classes, so values are written by their run-time classes.
        Type type = new com.google.gson.reflect.TypeToken<Map<K, V>>() {
        }.getType();
        return gson.toJson(map, type);
    }

    public static String bean2Json(Object object) {
        return gson.toJson(object);
    }

    /**
     * 取消了gson的转义
     */
    public static String bean2JsonWithoutEscaping(Object object) {
        // A separate Gson is built on every call because the shared one keeps HTML escaping, which
        // turns characters such as < and = into unicode escapes.
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(object);
    }

    public static String toString(Object object) {
        return gson.toJson(object);
    }

    public static <Model> BaseModel<List<Model>> jsonToBaseListModel(String json, Class<Model> modelClass) {
        // Nests two run-time types so the JSON is read as BaseModel<List<modelClass>>; for
        // example, modelClass RegionList gives BaseModel<List<RegionList>>.
        ParameterizedTypeImpl subType = new ParameterizedTypeImpl(List.class, new Class[]{modelClass});
        ParameterizedTypeImpl baseModel = new ParameterizedTypeImpl(BaseModel.class, new ParameterizedType[]{subType});
        return gson.fromJson(json, baseModel);
    }

    public static <Model> BaseModel<Model> jsonToBaseModel(String json, Class<Model> modelClass) {
        ParameterizedTypeImpl baseModel = new ParameterizedTypeImpl(BaseModel.class, new Class[]{modelClass});
        return gson.fromJson(json, baseModel);
    }

    public static <Model> Model json2ModelByType(String json, ParameterizedTypeImpl type) {
        return gson.fromJson(json, type);
    }

}
