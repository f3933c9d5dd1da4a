/* Stand-in for android.arch.lifecycle (Architecture Components 1.1.1, not served by the registries): only what the Support Library 28.0.0 calls. */
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
