/*
 * Holds a lazily created set of Disposable objects and disposes them together. After dispose() has
 * run, it refuses new entries and disposes them at once. A volatile flag is read without a lock
 * for the fast path and read again inside synchronized(this) before the set is touched. The
 * contents are disposed outside the lock on a detached set, and their errors are rethrown only
 * after every entry has been tried. Unlike dispose(), clear() empties the set but keeps the
 * container usable.
 */
package disposables;

import checks.NullChecks;
import container.DisposableContainer;
import exceptions.CompositeException;
import exceptions.FatalErrors;
import helpers.ErrorWrapper;
import helpers.ObjectSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * This is null until the first add, and null again after clear or dispose.
     */
    ObjectSet<Disposable> disposables;

    /**
     * Volatile, so the unlocked reads see a write made under the lock by another thread.
     */
    volatile boolean disposed;

    /**
     * Removes the disposable from this container without disposing it.
     */
    @Override
    public boolean delete(Disposable d) {
        NullChecks.requireNonNull(d, "disposables is null");
        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            ObjectSet<Disposable> set = disposables;
            if (set != null && set.remove(d)) {
                return true;
            }
        }

        return false;
    }


    @Override
    public boolean remove(Disposable d) {
        // The item is disposed only if delete actually found and removed it.
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }


    @Override
    public boolean add(Disposable d) {
        NullChecks.requireNonNull(d, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    ObjectSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new ObjectSet<Disposable>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }

        // This is reached only when the container is already disposed: the item is disposed
        // instead of stored, and false is returned.
        d.dispose();
        return false;
    }

    public void clear() {
        if (disposed) {
            return;
        }

        ObjectSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            set = disposables;
            // The set is detached under the lock and disposed after the lock is released, so no
            // entry's dispose runs while this monitor is held.
            disposables = null;
        }

        disposeAll(set);
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        ObjectSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }


    void disposeAll(ObjectSet<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        // The instanceof check skips any key that is not a Disposable, including null.
        Object[] array = set.keys();
        for (Object o : array) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    // Fatal errors propagate at once; others are collected so that the remaining
                    // entries are still disposed.
                    FatalErrors.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            // One failure is rethrown through ErrorWrapper.wrap; with three failures, for example,
            // a CompositeException holding all three is thrown.
            if (errors.size() == 1) {
                throw ErrorWrapper.wrap(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }


    public boolean wasDisposed() {
        return disposed;
    }
}
