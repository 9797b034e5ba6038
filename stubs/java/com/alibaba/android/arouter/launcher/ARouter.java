/*
 * Stand-in for ARouter (the served arouter-api needs the old support library and finds no
 * routes on the JVM). Routes, interceptors and services are registered by the program with
 * plain static calls instead of generated route tables. inject runs the generated
 * <Target>$$ARouter$$Autowired class; navigation runs the interceptors in order and then starts
 * the activity registered for the path.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static final Map<String, Class<? extends Activity>> routes = new ConcurrentHashMap<>();
    private static final Map<Class<?>, IProvider> services = new ConcurrentHashMap<>();
    private static final List<IInterceptor> interceptors = new ArrayList<>();
    // Interceptors before this index have had init called.
    private static int initialized;

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Routes path to the activity navigation starts. */
    public static void register(String path, Class<? extends Activity> activity) {
        routes.put(path, activity);
    }

    /** Adds an interceptor after those already added; init runs at its first navigation. */
    public static synchronized void addInterceptor(IInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    /** Makes service the answer to navigation(type). */
    public static <T extends IProvider> void addService(Class<T> type, T service) {
        services.put(type, service);
    }

    /** Runs target's generated <Target>$$ARouter$$Autowired injector, if it has one. */
    public void inject(Object target) {
        Class<?> type = target.getClass();
        Class<?> injector;
        try {
            injector = Class.forName(type.getName() + "$$ARouter$$Autowired", true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            return;
        }
        ISyringe syringe;
        try {
            syringe = (ISyringe) injector.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + injector.getName(), e);
        }
        syringe.inject(target);
    }

    /** The service registered for type, or null. */
    public <T> T navigation(Class<? extends T> type) {
        return type.cast(services.get(type));
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Runs the interceptors in order, then starts the activity routed to the postcard's path. */
    public void navigation(Context context, Postcard postcard) {
        List<IInterceptor> chain;
        synchronized (ARouter.class) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            for (; initialized < interceptors.size(); initialized++) {
                interceptors.get(initialized).init(app);
            }
            chain = new ArrayList<>(interceptors);
        }
        proceed(context, postcard, chain, 0);
    }

    private void proceed(Context context, Postcard postcard, List<IInterceptor> chain, int index) {
        if (index == chain.size()) {
            start(context, postcard);
            return;
        }
        chain.get(index).process(postcard, new InterceptorCallback() {
            private boolean answered;

            @Override
            public void onContinue(Postcard next) {
                if (answer()) {
                    proceed(context, next != null ? next : postcard, chain, index + 1);
                }
            }

            @Override
            public void onInterrupt(Throwable exception) {
                if (answer()) {
                    Log.i(TAG, "Navigation to " + postcard.getPath() + " interrupted: " + exception);
                }
            }

            private synchronized boolean answer() {
                boolean first = !answered;
                answered = true;
                return first;
            }
        });
    }

    private static void start(Context context, Postcard postcard) {
        Class<? extends Activity> activity = routes.get(postcard.getPath());
        if (activity == null) {
            Log.w(TAG, "No route for " + postcard.getPath());
            return;
        }
        Intent intent = new Intent(context, activity);
        intent.putExtras(postcard.getExtras());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
