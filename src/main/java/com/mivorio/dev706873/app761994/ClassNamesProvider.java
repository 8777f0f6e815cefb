/*
 * Supplies an array of class names, looked up with a Context.
 */
package com.mivorio.dev706873.app761994;

import android.content.Context;

public interface ClassNamesProvider {

    String[] getClassNamesArray(Context context);
}
