/*
 * Builds ViewBinding instances by reflection, calling the generated class's static inflate in
 * either its one-argument form or its parent-and-attach form. The binding class is either given by
 * the caller or found by walking the owner's superclasses for a ViewBinding type argument. Any
 * reflection failure is rethrown as IllegalStateException, so a class without the expected inflate
 * fails as soon as a binding is requested.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates view bindings by their class: either a given one, or the ViewBinding type argument of
 * the calling class (e.g. a BaseBindingFragment<XxxBinding>), through its static inflate.
 */
public class ViewBindingUtil {

    public static <VB extends ViewBinding> VB generateViewBinding(Class<VB> clazz, Context context) {
        // The one-argument inflate is used, so the root view is inflated without a parent.
        return inflate(clazz, LayoutInflater.from(context), null, false, false);
    }

    public static <VB extends ViewBinding> VB inflateWithGeneric(Object owner, LayoutInflater inflater) {
        return inflate(bindingClass(owner), inflater, null, false, false);
    }

    public static <VB extends ViewBinding> VB inflateWithGeneric(Object owner, LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Only this overload sets withParent, so the parent's layout params apply to the root.
        // With attachToParent true the root is also added to the parent.
        return inflate(bindingClass(owner), inflater, parent, attachToParent, true);
    }

    @SuppressWarnings("unchecked")
    private static <VB extends ViewBinding> VB inflate(Class<?> clazz, LayoutInflater inflater, ViewGroup parent,
                                                       boolean attach, boolean withParent) {
        try {
            if (withParent) {
                Method m = clazz.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                // The receiver is null because inflate is static on the generated class.
                return (VB) m.invoke(null, inflater, parent, attach);
            }
            Method m = clazz.getMethod("inflate", LayoutInflater.class);
            return (VB) m.invoke(null, inflater);
        } catch (Exception e) {
            // This also wraps InvocationTargetException from a failed layout inflation, and the
            // cause is kept.
            throw new IllegalStateException("cannot inflate " + clazz, e);
        }
    }

    /** The first ViewBinding type argument found up the owner's class hierarchy. */
    private static Class<?> bindingClass(Object owner) {
        // Walks from the runtime class toward Object. Example: for MyFragment extends
        // BaseBindingFragment<FooBinding>, MyFragment's generic superclass is parameterized and
        // FooBinding is returned on the first step.
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    // Only concrete classes match. A type variable such as VB, passed on by a
                    // generic subclass, is skipped and the walk continues upward.
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        // Reached when no class in the chain names a concrete ViewBinding, for example when a
        // subclass extends its base raw.
        throw new IllegalStateException("no ViewBinding type argument on " + owner.getClass());
    }
}
