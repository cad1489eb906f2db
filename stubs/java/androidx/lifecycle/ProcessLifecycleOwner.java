// Stand-in written for this project; replaces ProcessLifecycleOwner of
// androidx.lifecycle:lifecycle-process, which is only published as an AAR. The lifecycle moves
// to CREATED at init(Context) and follows the app's activities (registered through
// Application.registerActivityLifecycleCallbacks): ON_START/ON_RESUME when the first activity
// starts/resumes, ON_PAUSE/ON_STOP as soon as the last one pauses/stops (no delay). Observers
// are wrapped by lifecycle-common's Lifecycling.lifecycleEventObserver, so annotated observers
// go through their generated *_LifecycleAdapter; a late observer is brought up to the current
// state, as androidx's LifecycleRegistry does.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private Registry registry = new Registry(this);
    private Application application;
    private int startedCount;
    private int resumedCount;

    private ProcessLifecycleOwner() {
    }

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    /**
     * Hooks the owner to the application; called from the app's Application.onCreate. Calling it
     * again with the same application does nothing. A different application (e.g. the next
     * Robolectric test in the same JVM) starts over with a fresh lifecycle and no observers.
     */
    public static void init(Context context) {
        INSTANCE.attach((Application) context.getApplicationContext());
    }

    private synchronized void attach(Application app) {
        if (app == application) return;
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            registry = new Registry(this);
        }
        application = app;
        startedCount = 0;
        resumedCount = 0;
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            if (++startedCount == 1) registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (++resumedCount == 1) registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedCount > 0 && --resumedCount == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedCount > 0 && --startedCount == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /** A minimal LifecycleRegistry: moves every observer step by step to the current state. */
    static final class Registry extends Lifecycle {
        private final LifecycleOwner owner;
        private final Map<LifecycleObserver, Entry> observers = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        private static final class Entry {
            final LifecycleEventObserver observer;
            State state;

            Entry(LifecycleEventObserver observer, State state) {
                this.observer = observer;
                this.state = state;
            }
        }

        Registry(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            if (observers.containsKey(observer)) return;
            Entry e = new Entry(Lifecycling.lifecycleEventObserver(observer),
                    state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
            observers.put(observer, e);
            moveUp(e);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void handleLifecycleEvent(Event event) {
            state = event.getTargetState();
            List<Entry> entries = new ArrayList<>(observers.values());
            for (Entry e : entries) moveUp(e);
            Collections.reverse(entries);
            for (Entry e : entries) moveDown(e);
        }

        private void moveUp(Entry e) {
            while (e.state.compareTo(state) < 0 && observers.containsValue(e)) {
                Event ev = Event.upFrom(e.state);
                e.state = ev.getTargetState();
                e.observer.onStateChanged(owner, ev);
            }
        }

        private void moveDown(Entry e) {
            while (e.state.compareTo(state) > 0 && observers.containsValue(e)) {
                Event ev = Event.downFrom(e.state);
                e.state = ev.getTargetState();
                e.observer.onStateChanged(owner, ev);
            }
        }
    }
}
