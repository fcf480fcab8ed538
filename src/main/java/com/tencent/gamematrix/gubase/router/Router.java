/*
 * Resolves route URLs to pages through static maps that the generated tables fill on first lookup
 * and the add…Table methods fill on call, written under the class lock. build returns a RealRouter
 * that gathers extras, flags, a request code and a callback. go and getIntent find the target
 * through matchKey, merge the URL's path and query values with the explicit extras into one
 * Bundle, and run a RealChain over the target's interceptors, whose last link builds the Intent.
 * open starts that Intent from the source and reports the final status. getFragment builds a
 * fragment from the same Bundle without interceptors.
 */
package com.tencent.gamematrix.gubase.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.router.template.InterceptorTable;
import com.tencent.gamematrix.gubase.router.template.ParamInjector;
import com.tencent.gamematrix.gubase.router.template.RouteTable;
import com.tencent.gamematrix.gubase.router.template.TargetInterceptorsTable;
import com.tencent.gamematrix.gubase.router.util.RLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * URL router of the app. A route URL ("mirora://native.page.UfoHome?main_position=1") is looked
 * up without its query in the route table (apt/AppRouteTable, loaded on first use), its query
 * values become the page's extras (typed by the table's ExtraTypes) beside the whole URL
 * ("raw_uri"), the target's interceptors run, and the page opens. A target's request code is its
 * position in the table.
 */
public final class Router {

    private static final String PAGE_SOURCE = "route_page_source";
    private static final String RAW_URI = "raw_uri";
    private static final String TABLE_PACKAGE = "com.tencent.gamematrix.gubase.router.apt.";
    private static final String INJECTOR_SUFFIX = "$$Router$$ParamInjector";

    /**
     * Maps a route key, as routeKey builds it, to its target class; keys with a ':' path piece act
     * as patterns in matchKey.
     */
    private static final Map<String, Class<?>> sRoutes = new HashMap<>();
    /**
     * A key with no entry gets an empty ExtraTypes, so all of its values stay Strings.
     */
    private static final Map<String, ExtraTypes> sExtraTypes = new HashMap<>();
    private static final Map<String, Integer> sPositions = new LinkedHashMap<>();
    private static final Map<String, Class<? extends RouteInterceptor>> sInterceptors = new HashMap<>();
    private static final Map<Class<?>, String[]> sTargetInterceptors = new HashMap<>();
    /**
     * Set before the tables load, so a missing or failing generated table is not tried again on
     * later lookups.
     */
    private static boolean sLoaded;

    private Router() {
    }

    public static IRouter build(String url) {
        return build(Uri.parse(url == null ? "" : url));
    }

    public static IRouter build(Uri uri) {
        return new RealRouter(uri);
    }

    /**
     * Adds a route table; the ones the build generates (AppRouteTable, AppInterceptorTable,
     * AppTargetInterceptorsTable) are added on first use.
     */
    public static synchronized void addRouteTable(RouteTable table) {
        table.handle(sRoutes, sExtraTypes, sPositions);
    }

    public static synchronized void addInterceptorTable(InterceptorTable table) {
        table.handle(sInterceptors);
    }

    public static synchronized void addTargetInterceptorsTable(TargetInterceptorsTable table) {
        table.handle(sTargetInterceptors);
    }

    /**
     * Each generated table is looked up by name. One that is missing or not of the expected type
     * is skipped, and routing uses whatever the others added.
     */
    private static synchronized void ensureLoaded() {
        if (sLoaded) {
            return;
        }
        sLoaded = true;
        Object table = newTable("AppRouteTable");
        if (table instanceof RouteTable) {
            addRouteTable((RouteTable) table);
        }
        table = newTable("AppInterceptorTable");
        if (table instanceof InterceptorTable) {
            addInterceptorTable((InterceptorTable) table);
        }
        table = newTable("AppTargetInterceptorsTable");
        if (table instanceof TargetInterceptorsTable) {
            addTargetInterceptorsTable((TargetInterceptorsTable) table);
        }
    }

    /**
     * Returns a new instance of the named class, or null. A missing class logs a warning; any
     * other failure, such as no usable no-arg constructor, logs an error.
     */
    private static Object newTable(String name) {
        try {
            return Class.forName(TABLE_PACKAGE + name).newInstance();
        } catch (ClassNotFoundException e) {
            RLog.w("no route table " + name);
        } catch (Exception e) {
            RLog.e("cannot load route table " + name, e);
        }
        return null;
    }

    /**
     * Fills the @InjectParam fields of an activity or fragment through its generated
     * X$$Router$$ParamInjector.
     */
    public static void injectParams(Object target) {
        // Uses the runtime class, so a subclass with no injector of its own is not filled by its
        // parent's injector; pass the parent class for that.
        injectParams(target, target.getClass());
    }

    /**
     * Fills the @InjectParam fields that target inherits from injectorClass, through
     * injectorClass's generated X$$Router$$ParamInjector.
     */
    public static void injectParams(Object target, Class<?> injectorClass) {
        // For example, com.x.HomeActivity gives com.x.HomeActivity$$Router$$ParamInjector. A
        // missing injector only logs a warning and leaves the fields as they are; exceptions
        // thrown by inject itself reach the caller.
        String name = injectorClass.getName() + INJECTOR_SUFFIX;
        try {
            ParamInjector injector = (ParamInjector) Class.forName(name).newInstance();
            injector.inject(target);
        } catch (ClassNotFoundException e) {
            RLog.w("no param injector " + name);
        } catch (InstantiationException | IllegalAccessException e) {
            RLog.e("cannot make param injector " + name, e);
        }
    }

    /**
     * The request code of the page a URL opens (its position in the route table), or -1 when no
     * page has the URL.
     */
    public static int getRequestCode(String url) {
        ensureLoaded();
        Integer position = sPositions.get(matchKey(Uri.parse(url == null ? "" : url)));
        return position == null ? -1 : position;
    }

    public static boolean matchRequestCode(int requestCode, String url) {
        int code = getRequestCode(url);
        // A URL with no page never matches, even for requestCode -1, because -1 is the not-found
        // value.
        return code != -1 && code == requestCode;
    }

    /**
     * The extra under which pageSource() records where a page was opened from.
     */
    public static String getRoutePageSource() {
        return PAGE_SOURCE;
    }

    static String routeKey(Uri uri) {
        String scheme = uri.getScheme();
        String authority = uri.getEncodedAuthority();
        String path = uri.getEncodedPath();
        StringBuilder key = new StringBuilder();
        if (scheme != null) {
            key.append(scheme).append("://");
        }
        if (authority != null) {
            key.append(authority);
        }
        if (path != null && !path.equals("/")) {
            key.append(path);
        }
        return key.toString();
    }

    /**
     * Does the first load of the generated tables. findExtraTypes does not load them itself, so it
     * depends on a findTarget call running first, as resolve and getFragment do.
     */
    static synchronized Class<?> findTarget(Uri uri) {
        ensureLoaded();
        return sRoutes.get(matchKey(uri));
    }

    static synchronized ExtraTypes findExtraTypes(Uri uri) {
        ExtraTypes types = sExtraTypes.get(matchKey(uri));
        return types != null ? types : new ExtraTypes();
    }

    /**
     * The route key a URL opens: its own key, else a key of a web URL whose segments starting
     * with ':' stand for any one segment (https://m.gamer.qq.com/v2/store/game/:gameId).
     */
    static synchronized String matchKey(Uri uri) {
        String key = routeKey(uri);
        if (sRoutes.containsKey(key)) {
            return key;
        }
        String[] parts = key.split("/", -1);
        for (String candidate : sRoutes.keySet()) {
            if (!candidate.contains("/:")) {
                continue;
            }
            String[] pattern = candidate.split("/", -1);
            if (pattern.length != parts.length) {
                continue;
            }
            boolean same = true;
            for (int i = 0; i < pattern.length && same; i++) {
                same = pattern[i].startsWith(":") ? !parts[i].isEmpty() : pattern[i].equals(parts[i]);
            }
            if (same) {
                return candidate;
            }
        }
        return key;
    }

    /**
     * The values of the ':name' segments of the route key the URL opens, by name.
     */
    static synchronized Map<String, String> pathParams(Uri uri) {
        Map<String, String> params = new LinkedHashMap<>();
        // Pairs the matched pattern's pieces with the URL's own pieces by position, so ':gameId'
        // facing "a%20b" gives gameId = "a b", in path order.
        String[] pattern = matchKey(uri).split("/", -1);
        String[] parts = routeKey(uri).split("/", -1);
        for (int i = 0; i < pattern.length && i < parts.length; i++) {
            if (pattern[i].startsWith(":")) {
                params.put(pattern[i].substring(1), Uri.decode(parts[i]));
            }
        }
        return params;
    }

    /**
     * The interceptors named for the target, by the interceptors table or by its @Route.
     */
    static synchronized List<RouteInterceptor> findInterceptors(Class<?> target) {
        // Table names come first in their order, then @Route names not yet listed, so a name given
        // in both runs once, at the table's place. A name with no registered class, or whose class
        // cannot be made, is skipped with a log. New instances are made on every call.
        List<String> names = new ArrayList<>();
        String[] fromTable = sTargetInterceptors.get(target);
        if (fromTable != null) {
            for (String name : fromTable) {
                names.add(name);
            }
        }
        Route route = target.getAnnotation(Route.class);
        if (route != null) {
            for (String name : route.interceptors()) {
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        List<RouteInterceptor> interceptors = new ArrayList<>();
        for (String name : names) {
            Class<? extends RouteInterceptor> klass = sInterceptors.get(name);
            if (klass == null) {
                RLog.w("no interceptor named " + name);
                continue;
            }
            try {
                interceptors.add(klass.newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                RLog.e("cannot make interceptor " + name, e);
            }
        }
        return interceptors;
    }

    /**
     * Returns null for a null or other source, or for a Fragment not attached to a context.
     */
    static Context contextOf(Object source) {
        if (source instanceof Context) {
            return (Context) source;
        }
        if (source instanceof Fragment) {
            return ((Fragment) source).getContext();
        }
        if (source instanceof FragmentAgent) {
            return ((FragmentAgent) source).provideContext();
        }
        return null;
    }

    /**
     * Picks the Bundle setter by runtime type, in order. Null is stored as a null String. Bundle
     * is checked before Parcelable because a Bundle is Parcelable, and Parcelable before
     * Serializable, so an object that is both is parcelled. Anything else is stored as its
     * toString().
     */
    static void putExtra(Bundle bundle, String key, Object value) {
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            bundle.putString(key, value.toString());
        }
    }

    /**
     * The builder that Router.build returns.
     */
    private static final class RealRouter implements IRouter {

        private final Uri uri;
        /**
         * Holds the extras from with() and pageSource(). buildExtras adds them last, so they
         * override URL values of the same name.
         */
        private final Bundle extras = new Bundle();
        private int flags;
        /**
         * -1 means no result is wanted; start tests for >= 0, so any negative code opens the page
         * without a result.
         */
        private int requestCode = -1;
        private RouteCallback callback;

        RealRouter(Uri uri) {
            this.uri = uri;
        }

        @Override
        public IRouter with(String key, Object value) {
            putExtra(extras, key, value);
            return this;
        }

        @Override
        public IRouter addFlags(int flags) {
            this.flags |= flags;
            return this;
        }

        @Override
        public IRouter requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public IRouter callback(RouteCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public IRouter pageSource(String pageSource) {
            extras.putString(PAGE_SOURCE, pageSource);
            return this;
        }

        @Override
        public IRouter singleTask() {
            // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is reused: the
            // activities above it finish, and it gets the Intent in onNewIntent instead of being
            // recreated.
            return addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        @Override
        public void go(Context context) {
            open(context);
        }

        @Override
        public void go(Fragment fragment) {
            open(fragment);
        }

        @Override
        public void go(FragmentAgent agent) {
            open(agent);
        }

        @Override
        public Intent getIntent(Object source) {
            // Runs the same chain as go, interceptors included, but starts nothing and calls no
            // callback. For an intercepted route this is the Intent an interceptor put in the
            // response, if any.
            RouteResponse response = resolve(source);
            return response.getResult() instanceof Intent ? (Intent) response.getResult() : null;
        }

        @Override
        public Object getFragment(Object source) {
            // No interceptors run and no Activity check is made. The target must be an androidx
            // Fragment with a public no-arg constructor, and it gets the same Bundle a page would.
            Class<?> target = findTarget(uri);
            if (target == null || !Fragment.class.isAssignableFrom(target)) {
                RLog.w("no fragment for " + uri);
                return null;
            }
            try {
                Fragment fragment = (Fragment) target.newInstance();
                fragment.setArguments(buildExtras(target));
                return fragment;
            } catch (InstantiationException | IllegalAccessException e) {
                RLog.e("cannot make fragment for " + uri, e);
                return null;
            }
        }

        private Bundle buildExtras(Class<?> target) {
            // Later values win on the same name, in this order: ':' path values, then query
            // values, then the whole URL under raw_uri, then the explicit extras. A bad number for
            // a typed name is left out with a warning, e.g. main_position=abc typed INT leaves
            // main_position unset. A boolean other than "true" in any case becomes false. An
            // opaque URI gets only raw_uri and the explicit extras.
            Bundle bundle = new Bundle();
            ExtraTypes types = findExtraTypes(uri);
            if (uri.isHierarchical()) {
                Map<String, String> values = pathParams(uri);
                for (String name : uri.getQueryParameterNames()) {
                    values.put(name, uri.getQueryParameter(name));
                }
                for (Map.Entry<String, String> param : values.entrySet()) {
                    String name = param.getKey();
                    String value = param.getValue();
                    try {
                        switch (types.getType(name)) {
                            case ExtraTypes.INT:
                                bundle.putInt(name, Integer.parseInt(value));
                                break;
                            case ExtraTypes.LONG:
                                bundle.putLong(name, Long.parseLong(value));
                                break;
                            case ExtraTypes.BOOLEAN:
                                bundle.putBoolean(name, Boolean.parseBoolean(value));
                                break;
                            default:
                                bundle.putString(name, value);
                                break;
                        }
                    } catch (NumberFormatException e) {
                        RLog.w("bad number for " + name + " in " + uri);
                    }
                }
            }
            bundle.putString(RAW_URI, uri.toString());
            bundle.putAll(extras);
            return bundle;
        }

        /**
         * Runs the target's interceptors; the last step builds the page's Intent.
         */
        private RouteResponse resolve(Object source) {
            // Returns NOT_FOUND before any interceptor runs. The Bundle built here is the
            // request's, so an interceptor that changes request.getExtras() or the flags before
            // calling process changes the Intent the last link builds.
            Class<?> target = findTarget(uri);
            if (target == null) {
                return RouteResponse.assemble(RouteStatus.NOT_FOUND, "no page for " + uri);
            }
            Bundle bundle = buildExtras(target);
            RouteRequest request = new RouteRequest(uri, bundle);
            request.addFlags(flags);
            request.setRequestCode(requestCode);
            return new RealChain(findInterceptors(target), 0, request, source, target).process();
        }

        private void open(Object source) {
            // An Intent in the result is started whatever the status, so an interceptor can
            // redirect a stopped route. A SUCCEED response without an Intent, or a
            // RuntimeException while starting, becomes FAILED. The callback gets the final status
            // with the response's message.
            RouteResponse response = resolve(source);
            RouteStatus status = response.getStatus();
            Object result = response.getResult();
            if (result instanceof Intent) {
                try {
                    start(source, (Intent) result);
                } catch (RuntimeException e) {
                    RLog.e("cannot open " + uri, e);
                    status = RouteStatus.FAILED;
                }
            } else if (status == RouteStatus.SUCCEED) {
                status = RouteStatus.FAILED;
            }
            if (status != RouteStatus.SUCCEED) {
                RLog.w(status + ": " + uri + " " + response.getMessage());
            }
            if (callback != null) {
                callback.callback(status, uri, response.getMessage());
            }
        }

        /**
         * Fragment and FragmentAgent sources pass the request code on themselves. An Activity uses
         * startActivityForResult only for a code >= 0. Any other Context adds
         * FLAG_ACTIVITY_NEW_TASK, which starting an activity outside an Activity requires. The
         * code is the builder's, so a change an interceptor makes to the RouteRequest's code does
         * not reach here.
         */
        private void start(Object source, Intent intent) {
            if (source instanceof Fragment) {
                Fragment fragment = (Fragment) source;
                if (requestCode >= 0) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    fragment.startActivity(intent);
                }
            } else if (source instanceof FragmentAgent) {
                FragmentAgent agent = (FragmentAgent) source;
                if (requestCode >= 0) {
                    agent.openActivityForResult(intent, requestCode);
                } else {
                    agent.openActivity(intent);
                }
            } else if (source instanceof Activity && requestCode >= 0) {
                ((Activity) source).startActivityForResult(intent, requestCode);
            } else if (source instanceof Context) {
                if (!(source instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ((Context) source).startActivity(intent);
            } else {
                // Reached for a null or unknown source; open reports this as FAILED.
                throw new IllegalArgumentException("no context to open " + uri);
            }
        }
    }

    /**
     * One link of the chain: process hands interceptor i a new link i+1 with the same request,
     * source and target. An interceptor that returns without calling process ends the route with
     * its own response.
     */
    private static final class RealChain implements RouteInterceptor.Chain {

        private final List<RouteInterceptor> interceptors;
        private final int index;
        private final RouteRequest request;
        private final Object source;
        private final Class<?> target;

        RealChain(List<RouteInterceptor> interceptors, int index, RouteRequest request, Object source, Class<?> target) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
            this.source = source;
            this.target = target;
        }

        @Override
        public RouteRequest getRequest() {
            return request;
        }

        @Override
        public Context getContext() {
            return contextOf(source);
        }

        @Override
        public Object getSource() {
            return source;
        }

        @Override
        public RouteResponse process() {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request, source, target));
            }
            // After the last interceptor the target must be an Activity; a Fragment target ends as
            // FAILED here and is built through getFragment instead.
            if (!Activity.class.isAssignableFrom(target)) {
                return RouteResponse.assemble(RouteStatus.FAILED, target.getName() + " is no page");
            }
            Context context = getContext();
            if (context == null) {
                return RouteResponse.assemble(RouteStatus.FAILED, "no context");
            }
            Intent intent = new Intent(context, target);
            intent.putExtras(request.getExtras());
            intent.addFlags(request.getFlags());
            RouteResponse response = RouteResponse.assemble(RouteStatus.SUCCEED, null);
            response.setResult(intent);
            return response;
        }

        @Override
        public RouteResponse intercept() {
            return RouteResponse.assemble(RouteStatus.INTERCEPTED, "intercepted");
        }
    }
}
