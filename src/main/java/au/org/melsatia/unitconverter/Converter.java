/*
 * Contract for turning one double into another, with an Android Context available to
 * implementations.
 */
package au.org.melsatia.unitconverter;

import android.content.Context;

interface Converter {
    double convert(Context context, double from);
}
