/*
 * Reflection helpers that find a field or method by name, searching the object's runtime class
 * first and then each superclass, and make the member accessible before returning it.
 * prependToArrayField uses findField to replace an array-typed field with a longer array that
 * holds the given elements ahead of the existing ones.
 */
package com.tencent.mna.base.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtils {

    public static Field findField(Object object, String fieldName) throws NoSuchFieldException {
        // The loop ends after Object, whose superclass is null; the most derived declaration wins,
        // so a subclass field hides a same-named superclass field.
        for (Class<?> clazz = object.getClass();
             clazz != null;
             clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);

                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }

                return field;
            } catch (NoSuchFieldException e) {
                // not declared here, try the superclass
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + object.getClass());
    }

    public static Method findMethod(Object instance, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        for (Class<?> clazz = instance.getClass();
             clazz != null;
             clazz = clazz.getSuperclass()) {

            try {
                // parameterTypes must match the declared types exactly; a subtype argument class
                // will not find the method.
                Method method = clazz.getDeclaredMethod(name, parameterTypes);

                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }

                return method;
            } catch (NoSuchMethodException e) {
                // not declared here, try the superclass
            }
        }

        throw new NoSuchMethodException("Method "
                + name
                + " with parameters '"
                + Arrays.toString(parameterTypes)
                + "' not found in " + instance.getClass());
    }

    public static void prependToArrayField(Object obj, String fieldName, Object[] newArrays) throws IllegalAccessException, NoSuchFieldException {
        Field field = findField(obj, fieldName);
        Object[] original = (Object[]) field.get(obj);
        // The new array takes the original's runtime component type, so the field keeps its exact
        // type; e.g. 3 existing plus 2 new elements gives length 5, with new items at indices 0-1
        // and old ones at 2-4. A null field value throws NullPointerException here.
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + newArrays.length);

        System.arraycopy(newArrays, 0, combined, 0, newArrays.length);
        System.arraycopy(original, 0, combined, newArrays.length, original.length);

        // Only the field is repointed; the old array is left unchanged, so other references to it
        // still see the previous contents.
        field.set(obj, combined);
    }
}
