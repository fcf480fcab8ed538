/*
 * Builds GraphQL query strings from calls on annotated interfaces: get returns a dynamic proxy,
 * cached per interface name, whose calls (other than Object methods) return query text instead of
 * sending a request. Each call's last argument must be a Class, and buildQueryTable walks its
 * declared fields to produce the nested selection set. A method carrying DefGqlScheme supplies its
 * own text, formatted with the call's arguments. Any other method gets a header built from its
 * name and its Query-annotated parameters. Either way the result is wrapped in an outer pair of
 * braces.
 */
package com.tencent.gamermm.comm.network.graphql;

import androidx.annotation.NonNull;

import com.tencent.gamermm.interfaze.comm.graphql.DefGqlScheme;
import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Query;

/**
 * <p/>
 * 注册{@link com.tencent.gamermm.interfaze.comm.graphql.DefGqlScheme}注解的方法会根据入参动态生成GraphQL
 * <p/>
 *
 * <pre>{@code
 * @DefGqlScheme(value = "fragment user { \n"
 *         + "iAreaID iPlatID \n"
 *         + "}\n")
 * String urlforAccountInfo(GameInfo gameInfo,String uid, String userId);
 * }</pre>
 * <p/>
 * 注册{@code String urlforUserParm(GameInfo gameInfo,String uid,String userId,Class<T> parmClass);}的方法,
 * 注解的{@code value}属性会替换成入参{@code gameInfo, userId}生成GraphQL path,
 * 最后一个类对象{@code Class<T> parmClass}会替换为生成GraphQL 表
 */
public class GqlSchemeProvider {

    /**
     * Proxies keyed by interface name, filled lazily by get and never cleared, so later get calls
     * for the same name reuse the first proxy.
     */
    private static Map<String, Object> sProviderCache = new HashMap<String, Object>();

    /**
     * Field order follows getDeclaredFields, which does not guarantee an order, and inherited
     * fields are not included. For fields int a, String b and List<Sub> c, where Sub has int d,
     * the output is {\na\nb\nc{\nd\n\n}\n\n}\n, with the nested table placed straight after the
     * name.
     */
    private static void buildQueryTable(@NonNull Class<?> priClass,
                                        @NonNull StringBuilder out) {
        out.append("{\n");
        for (Field f : priClass.getDeclaredFields()) {
            if (!(Modifier.isStatic(f.getModifiers())
                    || Modifier.isTransient(f.getModifiers()))
                    && f.getAnnotation(GqlSchemeIgnore.class) == null) {
                if (isGenerateSchemeFieldDirectly(f.getType())) {
                    out.append(f.getName());
                    out.append("\n");
                } else if (Collection.class.isAssignableFrom(f.getType())) {
                    // Only Lists are supported among collections; a Set or any other Collection
                    // field throws IllegalArgumentException naming the field type.
                    if (List.class.isAssignableFrom(f.getType())) {
                        // A wildcard resolves to its upper bound. A type variable such as T is
                        // neither a Class nor a ParameterizedType, so it leaves elementType null
                        // and the field is written as a bare name below.
                        Type type = getListActualType(f);
                        Class<?> elementType = null;
                        if (type instanceof Class<?>) {
                            elementType = (Class<?>) type;
                        } else if (type instanceof ParameterizedType) {
                            // A parameterized element such as Foo<Bar> is reduced to its raw class
                            // Foo, and Foo's fields are expanded.
                            Type rawType = ((ParameterizedType) type).getRawType();
                            if (rawType instanceof Class<?>) {
                                elementType = (Class<?>) rawType;
                            }
                        }

                        if (elementType != null && isGenerateSchemeFieldDirectly(elementType)) {
                            out.append(f.getName());
                            out.append("\n");
                        } else if (elementType != null) {
                            out.append(f.getName());
                            buildQueryTable(elementType, out);
                        } else {
                            out.append(f.getName());
                            out.append("\n");
                        }
                    } else {
                        throw new IllegalArgumentException("GqlSchemeProvider not support "
                                + f.getType() + " type!");
                    }
                } else {
                    out.append(f.getName());
                    buildQueryTable(f.getType(), out);
                }
            }
        }
        out.append("\n}\n");
    }

    private static void buildTableHeader(@NonNull Method method, Object[] args,
                                         @NonNull StringBuilder out) {
        // Via the proxy this never triggers, because checkArguments has already required at least
        // one argument.
        if (args.length <= 0) {
            return;
        }
        out.append(method.getName());
        out.append("(");
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (int j = 0; j < annotations[i].length; j++) {
                Annotation annotation = annotations[i][j];
                if (annotation instanceof Query) {
                    out.append(((Query) annotation).value());
                    out.append(":");
                    out.append(args[i]);
                    // A space follows each pair. Only the last parameter gets none, and it is the
                    // trailing Class, never a Query, so "a:1 b:2 " is produced.
                    out.append(i == annotations.length - 1 ? "" : " ");
                }
            }
        }
        out.append(")");
    }

    /**
     * Precondition for every proxied call: the last argument is the Class that becomes the root of
     * the selection set; anything else there throws IllegalArgumentException.
     */
    private static void checkArguments(Object[] args) {
        if (!(args[args.length - 1] instanceof Class<?>)) {
            throw new IllegalArgumentException("scheme method last argument must"
                    + " be the class Of Object");

        }
    }

    /**
     * clazz must be an interface, as Proxy.newProxyInstance requires.
     */
    public static <T> T get(@NonNull final Class<T> clazz) {
        Object res = sProviderCache.get(clazz.getName());
        if (res == null) {
            res = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz},
                    new InvocationHandler() {

                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws IllegalAccessException, InvocationTargetException {
                            // equals, hashCode and toString run on the handler object itself, so
                            // they describe the handler and build no query.
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }
                            checkArguments(args);
                            DefGqlScheme scheme = method.getAnnotation(DefGqlScheme.class);
                            StringBuilder out = new StringBuilder();
                            if (scheme != null) {
                                for (Annotation anno : method.getAnnotations()) {
                                    if (anno instanceof DefGqlScheme) {
                                        DefGqlScheme defAnno = (DefGqlScheme) anno;
                                        out.append("{\n");
                                        // Every argument, including the trailing Class, is passed
                                        // to String.format, each String with its backslashes and
                                        // quotes escaped as in a GraphQL string. Extra arguments
                                        // are ignored, and a format with too few arguments throws.
                                        Object[] formatArgs = args.clone();
                                        for (int i = 0; i < formatArgs.length; i++) {
                                            if (formatArgs[i] instanceof String) {
                                                formatArgs[i] = ((String) formatArgs[i]).replace("\\", "\\\\").replace("\"", "\\\"");
                                            }
                                        }
                                        // For value user(uid:"%s") and uid a"b, this appends
                                        // user(uid:"a\"b"), and the selection set of the trailing
                                        // Class follows.
                                        out.append(String.format(defAnno.value(), formatArgs));
                                        // Always true once checkArguments has passed, so the
                                        // selection set always follows the formatted text.
                                        if ((args[args.length - 1] instanceof Class<?>)) {
                                            buildQueryTable((Class<?>) args[args.length - 1], out);
                                        }
                                        out.append("\n}");
                                    }
                                }
                            } else {
                                // Without DefGqlScheme the block is the generated header followed
                                // directly by the table, e.g. {\nuser(uid:42 ){\n...}.
                                out.append("{\n");
                                buildTableHeader(method, args, out);
                                buildQueryTable((Class<?>) args[args.length - 1], out);
                                out.append("\n}");
                            }
                            return out.toString();
                        }
                    });
            sProviderCache.put(clazz.getName(), res);
        }

        // Unchecked cast; the cached object was created as a proxy for an interface with this
        // name.
        return (T) res;

    }

    /**
     * Get the real element type of list.
     *
     * @param field The field to get the list element type.
     * @return The list element type.
     */
    private static Type getListActualType(Field field) {
        // A field declared as raw List has no ParameterizedType, so this cast throws
        // ClassCastException.
        final Type elementType = ((ParameterizedType)
                (field.getGenericType())).getActualTypeArguments()[0];
        // List<? extends Sub> yields Sub, and List<?> yields its implicit Object bound.
        if (elementType instanceof WildcardType) {
            final Type[] bounds = ((WildcardType) elementType).getUpperBounds();
            if (bounds != null && bounds.length > 0) {
                return bounds[0];
            }
            return Object.class;
        }
        return elementType;
    }

    /**
     * whether we can generate the scheme field directly.
     *
     * @param clazz The class to determine. Maybe not the element type!
     * @return Whether we can generate the scheme field directly.
     */
    private static boolean isGenerateSchemeFieldDirectly(Class<?> clazz) {
        // Boxed types such as Integer are not primitive, so they fall to the nested-object branch
        // and are expanded by their own fields.
        return clazz.isPrimitive() || clazz.equals(String.class);
    }
}
