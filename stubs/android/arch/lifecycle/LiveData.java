// Stand-in for android.arch.lifecycle:livedata-core 1.1.1 (not served): the members the support
// library's bytecode calls. Observers get each new value while their owner is at least STARTED.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<T>, LifecycleOwner> observers = new LinkedHashMap<>();
    private int activeCount;
    private T value;

    public void observe(final LifecycleOwner owner, final Observer<T> observer) {
        // An observer already registered is silently ignored here, even with another owner, where
        // the library throws IllegalStateException.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, owner);
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    removeObserver(observer);
                } else {
                    updateActive();
                    // While the owner is active, the current value is sent again on every
                    // lifecycle event, and null never is; the library tracks versions so each
                    // value reaches an observer once.
                    if (isActive(owner) && value != null) {
                        observer.onChanged(value);
                    }
                }
            }
        });
        updateActive();
    }

    public void removeObserver(Observer<T> observer) {
        if (observers.remove(observer) != null) {
            updateActive();
        }
    }

    protected void setValue(T value) {
        this.value = value;
        for (Map.Entry<Observer<T>, LifecycleOwner> entry : new LinkedHashMap<>(observers).entrySet()) {
            if (isActive(entry.getValue())) {
                entry.getKey().onChanged(value);
            }
        }
    }

    protected void postValue(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    public T getValue() {
        return value;
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private static boolean isActive(LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    private void updateActive() {
        int count = 0;
        for (LifecycleOwner owner : observers.values()) {
            if (isActive(owner)) {
                count++;
            }
        }
        boolean wasActive = activeCount > 0;
        activeCount = count;
        if (!wasActive && count > 0) {
            onActive();
        } else if (wasActive && count == 0) {
            onInactive();
        }
    }
}
