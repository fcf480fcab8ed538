/*
 * Replaces the Flutter platform channel's message handler with a dynamic proxy, so clipboard reads
 * from Dart get an empty string while all other calls go to the handler that was there before.
 * installClipboardHook reads the current handler from the engine's PlatformChannel and wraps it.
 * It then writes the proxy back into the same field.
 */
package app.clipboard;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ClipboardInterceptor {

    public static void installClipboardHook(FlutterEngine flutterEngine) {

        try {

            // 1. 找到PlatformMessageHandler的类
            Class handlerType = Class.forName(PlatformChannel.
                    PlatformMessageHandler.class.getName());

            // 2. 找到PlatformChannel中的 platformMessageHandler 字段
            Field declaredField = PlatformChannel.class.getDeclaredField("platformMessageHandler");
            // getDeclaredField throws NoSuchFieldException instead of returning null, so a missing
            // field ends in the catch below.
            if (declaredField == null) {
                return;
            }

            // Lets get and set below work on the field whatever its declared access.
            declaredField.setAccessible(true);

            // 3.从FlutterEngine找到 PlatformChannel 实例
            PlatformChannel platformChannel = flutterEngine.getPlatformChannel();

            // 4. (获取值)PlatformChannel是一个实例，去获取对应字段的值
            Object platformMessageHandler = declaredField.get(platformChannel);

            // 5.动态代理，把系统的 被反射 field的值进行拦截
            Object proxyHandler = Proxy.newProxyInstance(handlerType.getClassLoader(), new Class[]{handlerType},
                    new ClipboardInvocationHandler(platformMessageHandler));

            // From now on the channel calls the proxy; if anything above throws, this line is
            // never reached and the original handler stays in place.
            declaredField.set(platformChannel, proxyHandler);


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


    }

    public static class ClipboardInvocationHandler implements InvocationHandler {

        public Object delegate;

        public ClipboardInvocationHandler(Object platformMessageHandler) {
            this.delegate = platformMessageHandler;
        }

        /**
         * Matching is by method name only, so any overload named getClipboardData is answered with
         * an empty string.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {

            // 进行拦截，PlatformMessageHandler getClipboardData方法，返回空内容
            if(method.getName().equals("getClipboardData")){
                return "";
            }

            if(delegate != null){
                // 调用系统的方法
                return method.invoke(delegate,args);
            }

            // With no saved handler, every call gets an empty string; for void methods the proxy
            // ignores it.
            return "";
        }
    }
}
