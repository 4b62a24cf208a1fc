package com.lordalia.stvgamesdk.plugin.framework.livedata;

/**
 * Receives the values of a {@link MutableLiveData} it observes.
 */
public interface Observer<T> {
    void onChanged(T t);
}
