package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Injects a page's views once its content is set: each View field of the activity's own class
 * that is still null takes the view whose id has the field's name (R.id.&lt;field&gt;).
 */
public class Injection {

    public static void init(Activity activity) {
        // Only the fields the class itself declares; those of its superclasses are never injected.
        for (Field f : activity.getClass().getDeclaredFields()) {
            int id = activity.getResources().getIdentifier(f.getName(), "id", activity.getPackageName());
            // getIdentifier gives 0 when no id of that name exists.
            View view = id == 0 ? null : activity.findViewById(id);
            // isInstance is false for null, so a field with no view, or with a view of another
            // type, is left alone.
            if (!f.getType().isInstance(view) || Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                f.setAccessible(true);
                // A field that is already set keeps its value.
                if (f.get(activity) == null) {
                    f.set(activity, view);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
