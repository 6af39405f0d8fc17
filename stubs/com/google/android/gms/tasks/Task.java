// Stand-in for Google Play services' Task (play-services-tasks), as Play Core's update check
// returns it: here the result is known at once, so a success listener is called straight away.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }
}
