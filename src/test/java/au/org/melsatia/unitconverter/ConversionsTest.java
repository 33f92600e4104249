/*
 * Checks Conversions under Robolectric, which supplies the Context for the localized error text.
 * The table is rebuilt from R.string's field names and compared with the lists in Conversions.
 * Every conversion must return to its input through its inverse, and one known value is checked
 * per category. Temperatures must be refused only strictly below absolute zero.
 */
package au.org.melsatia.unitconverter;

import static au.org.melsatia.unitconverter.R.string.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversionsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private double convert(int conversion, double from) {
        return Conversions.get(conversion).convert(context, from);
    }

    /** Each R.string.cat_<category>_<a>_to_<b>, in R.java's order of ids, is in the table with its inverse. */
    @Test
    public void tableListsEveryConversionOfRJavaWithItsInverse() throws Exception {
        // A TreeMap keyed by id iterates in R.java's id order, the order the table is sorted to.
        Map<Integer, String> names = new TreeMap<>();
        for (Field field : R.string.class.getFields()) {
            names.put(field.getInt(null), field.getName());
        }
        List<Integer> categories = new ArrayList<>();
        List<List<Integer>> conversions = new ArrayList<>();
        for (Map.Entry<Integer, String> conversion : names.entrySet()) {
            // A limit of 3 splits "cat_area_sq_ft_to_sq_m" into cat, area and sq_ft_to_sq_m. A
            // bare "cat_area" gives two parts and opens a category, which must come before its
            // conversions in id order.
            String[] name = conversion.getValue().split("_", 3);
            if (name.length == 2 && name[0].equals("cat")) {
                categories.add(conversion.getKey());
                conversions.add(new ArrayList<>());
            } else if (name[0].equals("cat")) {
                conversions.get(conversions.size() - 1).add(conversion.getKey());
                String[] units = name[2].split("_to_");
                // The inverse swaps the two units. equalsIgnoreCase lets cat_distlen_a_to_u find
                // cat_distlen_u_to_A, and a missing inverse fails the test through get().
                int inverse = names.entrySet().stream().filter(e -> e.getValue().equalsIgnoreCase(
                        "cat_" + name[1] + "_" + units[1] + "_to_" + units[0])).findFirst().get().getKey();
                // 300 is above every absolute zero, so even the temperature pairs can make the
                // round trip within 3e-10.
                double there = convert(conversion.getKey(), 300);
                assertEquals(conversion.getValue(), 300, convert(inverse, there), 3e-10);
            }
        }
        // List equality checks order as well as content.
        assertEquals(categories, Conversions.CATEGORIES);
        assertEquals(conversions, Conversions.CONVERSIONS);
    }

    @Test
    public void oneKnownValuePerCategory() {
        assertEquals(360, convert(cat_angle_circles_to_deg, 1), 1e-9);
        assertEquals(0.40468564224, convert(cat_area_acres_to_ha, 1), 1e-15);
        assertEquals(4.54609, convert(cat_capvol_galuk_to_l, 1), 1e-12);
        assertEquals(1048576, convert(cat_datastor_EB_to_TB, 1), 0);
        assertEquals(1.6093472186944, convert(cat_distlen_miusss_to_km, 1), 1e-12);
        assertEquals(251.99576111111, convert(cat_energy_btuit_to_calit, 1), 1e-9);
        assertEquals(453.59237, convert(cat_force_kipf_to_kgf, 1), 1e-9);
        assertEquals(0.35400618993, convert(cat_fuelcons_mpguk_to_kmpl, 1), 1e-11);
        assertEquals(1.0332274528, convert(cat_pressure_atm_to_at, 1), 1e-10);
        assertEquals(212, convert(cat_temp_celsius_to_fahrenheit, 100), 1e-12);
        assertEquals(4.348125, convert(cat_time_mo_to_w, 1), 1e-12);
        assertEquals(1062.16704, convert(cat_velocity_machsi_to_kmph, 1), 1e-9);
        assertEquals(13.165714285714, convert(cat_weightmass_lbt_to_oz, 1), 1e-11);
    }

    @Test
    public void refusesTemperaturesBelowAbsoluteZeroOnly() {
        // Ids are stored as doubles beside their inputs and cast back with (int), which is exact
        // for any int.
        double[][] belowZero = {
            {cat_temp_celsius_to_fahrenheit, -273.16}, {cat_temp_celsius_to_kelvin, -273.16},
            {cat_temp_fahrenheit_to_celsius, -459.68}, {cat_temp_kelvin_to_celsius, -0.01}
        };
        for (double[] refused : belowZero) {
            assertEquals("Below absolute zero", assertThrows(IllegalArgumentException.class,
                    () -> convert((int) refused[0], refused[1])).getMessage());
        }
        // A value exactly at absolute zero is accepted.
        assertEquals(-273.15, convert(cat_temp_fahrenheit_to_celsius, -459.67), 1e-12);
        assertEquals(-273.15, convert(cat_temp_kelvin_to_celsius, 0), 0);
    }
}
