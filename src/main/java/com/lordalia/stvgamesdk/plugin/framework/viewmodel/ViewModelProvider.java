package com.lordalia.stvgamesdk.plugin.framework.viewmodel;

import android.support.annotation.NonNull;

/**
 * Gives the view model of a class from the owner's {@link ViewModelStore}, creating it with the
 * owner's factory on first use, so every later get on the same owner returns the same instance.
 */
public class ViewModelProvider {

    private static final String DEFAULT_KEY = "com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider.DefaultKey";

    /**
     * Creates view models.
     */
    public interface Factory {
        @NonNull
        <T extends ViewModel> T create(@NonNull Class<T> modelClass);
    }

    private final Factory mFactory;
    private final ViewModelStore mViewModelStore;

    /**
     * Uses the owner's default factory when it has one; otherwise models are built with their
     * no-argument constructor.
     */
    public ViewModelProvider(@NonNull ViewModelStoreOwner owner) {
        mViewModelStore = owner.getViewModelStore();
        mFactory = owner instanceof HasDefaultViewModelProviderFactory
                ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelProviderFactory()
                : NEW_INSTANCE_FACTORY;
    }

    @NonNull
    public <T extends ViewModel> T get(@NonNull Class<T> modelClass) {
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = DEFAULT_KEY + ":" + canonicalName;
        ViewModel viewModel = mViewModelStore.get(key);
        if (modelClass.isInstance(viewModel)) {
            //noinspection unchecked
            return (T) viewModel;
        }
        T created = mFactory.create(modelClass);
        mViewModelStore.put(key, created);
        return created;
    }

    private static final Factory NEW_INSTANCE_FACTORY = new Factory() {
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            try {
                return modelClass.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    };
}
