package com.tencent.gamematrix.gubase.util.util;

import androidx.collection.ArraySet;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClassUtil {

    /**
     * 获取接口数组
     * @param clz 需要获取接口的类
     * @return 所有接口的类数组
     */
    public static Class<?>[] getAllInterfaceArray(Class<?> clz) {

        if (clz ==  null) {
            return null;
        }

        // In the order found (an interface before the ones it extends): a proxy over them hands its handler the
        // method of the first interface that declares it, so an override's @Page/@Require is read (a hash order
        // put PagePresenter first at times and lost @Page(Loading) on the rank lists' subscribe).
        Set<Class<?>> interfaceSet = new LinkedHashSet<>();
        getAllInterfaces(clz, interfaceSet);

        return interfaceSet.toArray(new Class[0]);
    }

    /**
     * 获取接口列表
     * @param clz 需要获取接口的类
     * @return 所有接口的类列表
     */
    public static List<Class<?>> getAllInterfaceList(Class<?> clz) {

        if (clz ==  null) {
            return null;
        }

        Set<Class<?>> interfaceSet = new ArraySet<>();
        getAllInterfaces(clz, interfaceSet);

        return new ArrayList<>(interfaceSet);
    }

    /**
     * 递归获取该类及其所有父类实现的接口（包括接口继承的父接口）
     */
    private static void getAllInterfaces(Class<?> clz, Set<Class<?>> interfaceSet) {

        while (clz != null) {
            Class<?>[] interfaces = clz.getInterfaces();
            for (Class<?> i : interfaces) {
                boolean addSuccess = interfaceSet.add(i);
                if (addSuccess) {
                    getAllInterfaces(i, interfaceSet);
                }
            }

            clz = clz.getSuperclass();
        }

    }
}
