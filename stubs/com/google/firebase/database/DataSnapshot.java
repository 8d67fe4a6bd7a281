// Stand-in for the Firebase Realtime Database snapshot: an immutable node of plain Java values
// (LinkedHashMap, List, String, Long, Double, Boolean) with bean mapping through setters.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps one node of the plain tree; child walks a slash path through maps, and getValue(Class)
 * converts recursively: anything to String, numbers or numeric text to Integer, matching instances
 * as they are, maps into beans built by a no-argument constructor and name-matched setters.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(walk(value, path));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        } else if (value instanceof List) {
            for (Object child : (List<?>) value) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    /** Follows a slash-separated path through maps by key. */
    static Object walk(Object node, String path) {
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            // A path that passes through a list or a leaf yields null, so list items are reachable
            // only through getChildren.
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    /** Turns org.json values into plain Java values. */
    static Object toPlain(Object json) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, toPlain(object.opt(name)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.opt(i)));
            }
            return list;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(v);
        }
        if (type == Integer.class || type == int.class) {
            return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
        }
        if (type.isInstance(v)) {
            return v;
        }
        if (!(v instanceof Map)) {
            throw new IllegalArgumentException("Cannot convert " + v + " to " + type.getName());
        }
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) v).entrySet()) {
                String name = String.valueOf(entry.getKey());
                if (name.isEmpty()) {
                    continue;
                }
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        Class<?> param = method.getParameterTypes()[0];
                        Object arg = convert(entry.getValue(), param);
                        // A null for a primitive parameter is skipped, leaving the bean's default
                        // value.
                        if (arg != null || !param.isPrimitive()) {
                            method.invoke(bean, arg);
                        }
                        break;
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }
}
