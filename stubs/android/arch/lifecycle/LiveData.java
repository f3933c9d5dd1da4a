/* Stand-in for android.arch.lifecycle (Architecture Components 1.1.1, not served by the registries): only what the Support Library 28.0.0 calls. */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** Holds a value and hands each new one to its observers; an observer whose owner is destroyed is not added. */
public abstract class LiveData<T> {
    private final List<Observer<T>> observers = new ArrayList<>();
    private T value;
    private boolean set;

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.contains(observer)) return;
        observers.add(observer);
        if (observers.size() == 1) onActive();
        if (set) observer.onChanged(value);
    }

    public void removeObserver(Observer<T> observer) {
        if (observers.remove(observer) && observers.isEmpty()) onInactive();
    }

    public boolean hasActiveObservers() {
        return !observers.isEmpty();
    }

    protected void setValue(T value) {
        this.value = value;
        set = true;
        for (Observer<T> observer : new ArrayList<>(observers)) observer.onChanged(value);
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
