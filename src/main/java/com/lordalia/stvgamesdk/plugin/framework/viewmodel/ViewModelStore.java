package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Class to store {@link ViewModel}s.
 * <p>
 * Putting a {@code ViewModel} under a key that is already in use replaces the old one and
 * calls {@link ViewModel#onCleared()} on it.
 *
 * @see ViewModel
 */
public class ViewModelStore {
    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    final void put(String key, ViewModel viewModel) {
        // Putting a model under an existing key clears the displaced one at once through
        // onCleared.
        ViewModel oldViewModel = mMap.put(key, viewModel);
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
    }

    final ViewModel get(String key) {
        return mMap.get(key);
    }

    Set<String> keys() {
        // Returns a copy, so callers can iterate it while the store changes.
        return new HashSet<>(mMap.keySet());
    }

    /**
     *  Clears internal storage and notifies ViewModels that they are no longer used.
     */
    public final void clear() {
        // Every model is cleared before the map is emptied.
        for (ViewModel vm : mMap.values()) {
            vm.clear();
        }
        mMap.clear();
    }
}
