// Stand-in for androidx.lifecycle:lifecycle-process (not served here): the process's lifecycle.
// ON_START when the first activity starts, ON_STOP when the last one stops, delivered to each
// observer through its generated adapter (<Observer>_LifecycleAdapter). It hooks the current
// application's activity callbacks itself, where the real library uses a start-up provider.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance;
    private final Application application;
    private final List<LifecycleObserver> observers = new ArrayList<>();
    private Lifecycle.State state = Lifecycle.State.CREATED;
    private int started;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            // Adding an observer delivers no earlier events here, while the library brings it up
            // to the current state.
            observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    private ProcessLifecycleOwner(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public static LifecycleOwner get() {
        Application current;
        try {
            current = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (instance == null || instance.application != current) instance = new ProcessLifecycleOwner(current);
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0) dispatch(Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // ON_STOP is sent at once here, while the library waits a short delay so that
            // configuration changes don't stop the process; ON_RESUME and ON_PAUSE are never sent.
            if (--started == 0) dispatch(Lifecycle.Event.ON_STOP);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private void dispatch(Lifecycle.Event event) {
        state = event.getTargetState();
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            GeneratedAdapter adapter = adapterFor(observer);
            adapter.callMethods(this, event, false, null);
            adapter.callMethods(this, event, true, null);
        }
    }

    /**
     * Only generated adapters work here, so other observers throw; the library also accepts
     * DefaultLifecycleObserver and reflective observers.
     */
    private static GeneratedAdapter adapterFor(LifecycleObserver observer) {
        try {
            Class<?> type = Class.forName(observer.getClass().getName() + "_LifecycleAdapter", true,
                    observer.getClass().getClassLoader());
            Constructor<?> constructor = type.getDeclaredConstructor(observer.getClass());
            constructor.setAccessible(true);
            return (GeneratedAdapter) constructor.newInstance(observer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No lifecycle adapter for " + observer.getClass(), e);
        }
    }
}
