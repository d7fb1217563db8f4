/*
 * Reads the window manager's private list of attached root views by reflection, and finds the
 * Window behind a view's context. The static initializer picks the class and the name of its
 * singleton field by API level, once, when the class loads. getRootViews reads that singleton's
 * mViews field and accepts either an ArrayList or a View array. Any failure there returns an empty
 * array, so an empty result can mean either that there are no windows or that the lookup failed.
 */
package com.lanviza.q;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Provides access to the windowManager internal list of views. */
public class WindowManagerViews {

    /**
     * Static field holding the window manager singleton: "sDefaultWindowManager" on API 17+,
     * "sWindowManager" on 13–16, otherwise "mWindowManager".
     */
    private static String windowManagerFieldName;
    private static Class windowManagerClass;

    static {
        // A missing class aborts class initialization, so every later use of this class fails; a
        // SecurityException is only printed, which leaves the fields unset.
        try {
            windowManagerClass = Class.forName(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "android.view.WindowManagerGlobal" : "android.view.WindowManagerImpl");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) windowManagerFieldName = "sDefaultWindowManager";
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) windowManagerFieldName = "sWindowManager";
            else windowManagerFieldName = "mWindowManager";
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the array of root views.
     */
    @SuppressWarnings("unchecked")
    public static View[] getRootViews() {
        try {
            Field mViews = windowManagerClass.getDeclaredField("mViews");
            Field sWindowManagerImpl = windowManagerClass.getDeclaredField(windowManagerFieldName);

            mViews.setAccessible(true);
            sWindowManagerImpl.setAccessible(true);

            // get(null) works because the field is static; the object it returns is the receiver
            // for mViews.
            Object windowManagerImpl = sWindowManagerImpl.get(null);
            Object views = mViews.get(windowManagerImpl);

            View[] result;

            if (views instanceof ArrayList) {
                ArrayList l = (ArrayList) views;
                result = new View[l.size()];
                // Each element is cast to View; a ClassCastException here is caught below and
                // turns the whole result into an empty array.
                for (int i=0; i<result.length; ++i) {
                    result[i] = (View) l.get(i);
                }
            } else {
                result = (View[]) mViews.get(windowManagerImpl);
            }

            return result;
        } catch (Throwable e) {
            // This also covers a null windowManagerClass or windowManagerFieldName left by the
            // static initializer.
            return new View[0];
        }
    }

    /** Returns the window where the given view is attached or null. */
    public static Window getWindowOf(View v) {
        Context ctx = v.getContext();
        if (ctx == null) {
            return null;
        } else if (ctx instanceof Activity) {
            return ((Activity) ctx).getWindow();
        } else {
            try {
                // getDeclaredField looks only at the context's exact runtime class, not its
                // superclasses, so a subclass of the context type falls through to null.
                Field field = ctx.getClass().getDeclaredField("mPhoneWindow");
                field.setAccessible(true);
                return (Window)field.get(ctx);
            } catch(Throwable ex) {
                /* Ignore */
            }

            return null;
        }
    }

}
