package disposables;

import checks.NullChecks;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Disposable container that manages a single resource atomically.
 *
 * @param <T> the contained value type
 */
abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

    ReferenceDisposable(T value) {
        super(NullChecks.requireNonNull(value, "value is null"));
    }

    protected abstract void disposeValue(T value);

    public final boolean isEmpty() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet lets only one caller take the value, so disposeValue runs at most once
            // under concurrent dispose calls.
            T old = getAndSet(null);
            if (old != null) {
                disposeValue(old);
            }
        }
    }
}
