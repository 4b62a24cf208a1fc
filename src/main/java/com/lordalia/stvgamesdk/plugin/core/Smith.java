package com.lordalia.stvgamesdk.plugin.core;

import java.lang.reflect.Field;

/**
 * Reads and writes one field of an object by name through reflection. The field is looked up in
 * the object's class and then its superclasses, so private fields of a base class are reached too.
 */
public class Smith {
    private final Object obj;
    private final String fieldName;

    private Field field;

    public Smith(Object obj, String fieldName) {
        this.obj = obj;
        this.fieldName = fieldName;
    }

    private void prepare() throws NoSuchFieldException {
        if (field != null) {
            return;
        }
        Class<?> c = obj.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                field = f;
                return;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(fieldName);
    }

    public Object get() throws NoSuchFieldException, IllegalAccessException {
        prepare();
        return field.get(obj);
    }

    public void set(Object value) throws NoSuchFieldException, IllegalAccessException {
        prepare();
        field.set(obj, value);
    }
}
