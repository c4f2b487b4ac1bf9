/*
 * Stand-in for Icepick (frankiesardo/icepick, not served by any registry): only the members this
 * app calls. Where Icepick generates a helper class per target, the stand-in works by reflection.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Saves every {@link State} field of a target (its class's and its superclasses') into a Bundle
 * and puts the values back. Each value goes in under the key {@code <declaring class>.<field>}:
 * primitives, Strings and CharSequences as such, Bundles, Parcelables, lists of Parcelables,
 * Strings or CharSequences as lists, and any other Serializable (boxed numbers, enums, dates,
 * maps, other lists) serialized. A null value is kept as null.
 */
public final class Icepick {

    private static final String TAG = "Icepick";

    /** Key of a view's own (super) state inside the Bundle a view saves. */
    private static final String SUPER_STATE_KEY = "icepick.Icepick$$SUPER";

    private static boolean debug;

    private Icepick() {
    }

    /**
     * @param debug whether each saved and restored field is logged
     */
    public static void setDebug(boolean debug) {
        Icepick.debug = debug;
    }

    /**
     * Saves the target's {@link State} fields into the state.
     *
     * @param target the object holding the fields
     * @param state  the Bundle to write to
     */
    public static <T> void saveInstanceState(T target, Bundle state) {
        saveFields(target, state);
    }

    /**
     * Puts the saved values back into the target's {@link State} fields. A null state (a fresh
     * start) leaves the fields as they are, and so does a field the state has no value for.
     *
     * @param target the object holding the fields
     * @param state  the Bundle written by {@link #saveInstanceState(Object, Bundle)}, or null
     */
    public static <T> void restoreInstanceState(T target, Bundle state) {
        restoreFields(target, state);
    }

    /**
     * For a view's onSaveInstanceState: wraps the view's own state and its {@link State} fields
     * into one Bundle.
     *
     * @param target the view
     * @param state  the state returned by the view's super.onSaveInstanceState()
     * @return the Bundle to return from onSaveInstanceState
     */
    public static <T extends View> Parcelable saveInstanceState(T target, Parcelable state) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE_KEY, state);
        saveFields(target, bundle);
        return bundle;
    }

    /**
     * For a view's onRestoreInstanceState: restores the {@link State} fields from a Bundle made by
     * {@link #saveInstanceState(View, Parcelable)} and hands back the view's own state.
     *
     * @param target the view
     * @param state  the state the view was given
     * @return the state to pass to the view's super.onRestoreInstanceState(); the given state
     *         itself when it is not such a Bundle
     */
    public static <T extends View> Parcelable restoreInstanceState(T target, Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            restoreFields(target, bundle);
            return bundle.getParcelable(SUPER_STATE_KEY);
        }
        return state;
    }

    private static void saveFields(Object target, Bundle state) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!isStateField(field)) {
                    continue;
                }
                String key = keyOf(field);
                Object value;
                try {
                    value = field.get(target);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Icepick: cannot read " + key, e);
                }
                put(state, key, field, value);
                if (debug) {
                    Log.d(TAG, "saved " + key + " = " + value);
                }
            }
        }
    }

    private static void restoreFields(Object target, Bundle state) {
        if (state == null) {
            return;
        }
        state.setClassLoader(target.getClass().getClassLoader());
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!isStateField(field)) {
                    continue;
                }
                String key = keyOf(field);
                if (!state.containsKey(key)) {
                    continue;
                }
                Object value = state.get(key);
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Icepick: cannot write " + key, e);
                }
                if (debug) {
                    Log.d(TAG, "restored " + key + " = " + value);
                }
            }
        }
    }

    private static boolean isStateField(Field field) {
        if (!field.isAnnotationPresent(State.class) || Modifier.isStatic(field.getModifiers())) {
            return false;
        }
        field.setAccessible(true);
        return true;
    }

    private static String keyOf(Field field) {
        return field.getDeclaringClass().getName() + "." + field.getName();
    }

    @SuppressWarnings("unchecked")
    private static void put(Bundle state, String key, Field field, Object value) {
        Class<?> type = field.getType();
        if (type == boolean.class) {
            state.putBoolean(key, (Boolean) value);
        } else if (type == int.class) {
            state.putInt(key, (Integer) value);
        } else if (type == long.class) {
            state.putLong(key, (Long) value);
        } else if (type == float.class) {
            state.putFloat(key, (Float) value);
        } else if (type == double.class) {
            state.putDouble(key, (Double) value);
        } else if (type == short.class) {
            state.putShort(key, (Short) value);
        } else if (type == byte.class) {
            state.putByte(key, (Byte) value);
        } else if (type == char.class) {
            state.putChar(key, (Character) value);
        } else if (value == null) {
            state.putString(key, null);
        } else if (value instanceof String) {
            state.putString(key, (String) value);
        } else if (value instanceof CharSequence) {
            state.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            state.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            state.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Parcelable[]) {
            state.putParcelableArray(key, (Parcelable[]) value);
        } else if (value instanceof ArrayList && isListOf(field, (ArrayList<?>) value, Parcelable.class)) {
            state.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
        } else if (value instanceof ArrayList && isListOf(field, (ArrayList<?>) value, String.class)) {
            state.putStringArrayList(key, (ArrayList<String>) value);
        } else if (value instanceof ArrayList && isListOf(field, (ArrayList<?>) value, CharSequence.class)) {
            state.putCharSequenceArrayList(key, (ArrayList<CharSequence>) value);
        } else if (value instanceof Serializable) {
            state.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("Icepick: " + key + " of " + value.getClass().getName()
                    + " is neither Parcelable nor Serializable");
        }
    }

    /**
     * @return whether the list holds elements of the given type: by the field's declared element
     *         type when it names one, otherwise by the elements it holds (an empty list: false)
     */
    private static boolean isListOf(Field field, ArrayList<?> list, Class<?> elementType) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) generic).getActualTypeArguments();
            if (arguments.length == 1 && arguments[0] instanceof Class) {
                return elementType.isAssignableFrom((Class<?>) arguments[0]);
            }
        }
        if (list.isEmpty()) {
            return false;
        }
        for (Object element : list) {
            if (element != null && !elementType.isInstance(element)) {
                return false;
            }
        }
        return true;
    }
}
