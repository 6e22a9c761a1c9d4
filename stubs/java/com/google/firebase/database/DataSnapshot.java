package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's snapshot: a key and the data under it, as read by a
 * query. Objects are Map (children in the query's order), numbers Long or Double.
 */
public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * @return the last key of the location, null for the root
     */
    public String getKey() {
        return key;
    }

    /**
     * @return Map&lt;String, Object&gt;, Long, Double, String, Boolean, or null when there is no data
     */
    public Object getValue() {
        return value;
    }

    /**
     * Builds the bean with its no-argument constructor and fills it through its public setters:
     * key "body_dmg" goes to setBody_dmg, a number to an int setter as an int (the app's beans
     * take int and String). Keys with no setter are ignored.
     *
     * @return the bean, or null when there is no data
     * @throws IllegalArgumentException when the data is not an object or a value doesn't convert
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                String name = String.valueOf(child.getKey());
                Method setter = findSetter(valueType, "set" + name.substring(0, 1).toUpperCase() + name.substring(1));
                if (setter != null) {
                    setter.invoke(bean, convert(child.getValue(), setter.getParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException | RuntimeException ex) {
            throw new IllegalArgumentException("Can't convert " + key + " to " + valueType.getName() + ": " + ex, ex);
        }
    }

    /**
     * @return one snapshot per child, in the query's order; none for a value that is not an object
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(child.getKey()), child.getValue()));
            }
        }
        return children;
    }

    private static Method findSetter(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        return null;
    }

    private static Object convert(Object value, Class<?> type) {
        return value instanceof Number && type == int.class ? ((Number) value).intValue() : value;
    }
}
