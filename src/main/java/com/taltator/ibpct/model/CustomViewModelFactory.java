/*
 * Two fixed factories, told apart by shared. The plain one builds a fresh model through its
 * no-argument constructor on every create call. The shared one keeps the first model of each class
 * and returns that one from then on. create is synchronized, so two owners asking at once still
 * receive a single shared model.
 */
package com.taltator.ibpct.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewModel factories: get() makes a new model for each owner; getInstanceViewModel() hands every
 * owner the same model of a class, so pages share its state.
 */
public class CustomViewModelFactory implements ViewModelProvider.Factory {
    private static final CustomViewModelFactory factory = new CustomViewModelFactory(false);
    private static final CustomViewModelFactory instanceFactory = new CustomViewModelFactory(true);
    private final boolean shared;
    /**
     * Filled only by the shared factory and never emptied, so a shared model lasts as long as the
     * process.
     */
    private final Map<Class<?>, ViewModel> instances = new HashMap<>();

    private CustomViewModelFactory(boolean shared) {
        this.shared = shared;
    }

    public static CustomViewModelFactory get() {
        return factory;
    }

    public static CustomViewModelFactory getInstanceViewModel() {
        return instanceFactory;
    }

    @NonNull
    @Override
    public synchronized <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        ViewModel viewModel = shared ? instances.get(modelClass) : null;
        if (viewModel == null) {
            try {
                // A model class without a usable no-argument constructor ends in the
                // IllegalArgumentException below.
                viewModel = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + modelClass, e);
            }
            if (shared) {
                instances.put(modelClass, viewModel);
            }
        }
        return modelClass.cast(viewModel);
    }
}
