/* Stand-in for android.arch.lifecycle (Architecture Components 1.1.1, not served by the registries): only what the Support Library 28.0.0 calls. */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
