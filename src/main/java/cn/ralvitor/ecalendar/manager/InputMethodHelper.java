/*
 * Calls two hidden methods of the system input method service by reflection to reset its state for
 * an activity's window. When a method is missing or fails, the error is swallowed and the call
 * does nothing.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;

import java.lang.reflect.Method;

public final class InputMethodHelper {

    public static void resetInputMethod(Activity activity) {
        Object obj = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        invokeHiddenMethod(obj, "windowDismissed", new TypedValueHolder(
                activity.getWindow().getDecorView().getWindowToken(), IBinder.class));
        // The null argument carries View.class explicitly, because a null value has no class from
        // which to infer the parameter type.
        invokeHiddenMethod(obj, "startGettingWindowFocus", new TypedValueHolder(
                null, View.class));
    }

    private static void invokeHiddenMethod(final Object obj, final String method, final TypedValueHolder... args) {
        if (obj == null) {
            return;
        }
        try {
            Class[] params = new Class[args.length];
            Object[] param_values = new Object[args.length];

            for (int i = 0; i < args.length; i++) {
                params[i] = args[i].getType();
                param_values[i] = args[i].getValue();
            }

            // getDeclaredMethod searches only the methods declared by the service object's own
            // runtime class, not inherited ones.
            Method m = obj.getClass().getDeclaredMethod(method, params);
            m.setAccessible(true);
            m.invoke(obj, param_values);
        } catch (Throwable e) {
            // do nothing
        }
    }

}
