/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the value at one path,
 * with its children in key order and getValue(Class) mapping an object onto the class's fields.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class DataSnapshot {

    private final String key;
    /** A JSONObject, a leaf value, or null where the path holds nothing. */
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node == JSONObject.NULL ? null : node;
    }

    public String getKey() {
        return key;
    }

    /** An object comes back as a Map of its children's values. */
    public Object getValue() {
        if (!(node instanceof JSONObject)) {
            return node;
        }
        Map<String, Object> map = new TreeMap<>();
        for (DataSnapshot child : getChildren()) {
            map.put(child.getKey(), child.getValue());
        }
        return map;
    }

    public <T> T getValue(Class<T> valueType) {
        if (!(node instanceof JSONObject)) {
            return valueType.cast(node);
        }
        try {
            T value = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getDeclaredFields()) {
                Object child = ((JSONObject) node).opt(field.getName());
                if (child != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(value, field.getType() == String.class ? child.toString() : child);
                }
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot map " + key + " onto " + valueType, e);
        }
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            TreeSet<String> keys = new TreeSet<>();
            for (Iterator<String> it = ((JSONObject) node).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            for (String childKey : keys) {
                children.add(new DataSnapshot(childKey, ((JSONObject) node).opt(childKey)));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof JSONObject ? ((JSONObject) node).length() : 0;
    }
}
