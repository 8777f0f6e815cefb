/*
 * Resolves theme attributes with reference following on, so an attribute that points at another
 * resource yields that resource's value; an unset attribute gives null or 0 instead of throwing.
 */
package com.mivorio.dev706873.app761994;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads attributes of a context's theme.
 */
final class ThemeAttrs {

    /** The attribute's string, or null when the theme doesn't set one. */
    static String getString(Context context, int attr) {
        TypedValue value = new TypedValue();
        // An attribute that resolves to a colour or number has no string, so it also gives null.
        if (context.getTheme().resolveAttribute(attr, value, true) && value.string != null) {
            return value.string.toString();
        }
        return null;
    }

    /** The resource the attribute refers to, or 0 when the theme doesn't set one. */
    static int getDrawableRes(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }
}
