/*
 * Builds, once when the class loads, a static table of unit conversions keyed by string resource
 * ids. Each category() call opens a new group in CATEGORIES and CONVERSIONS. Every later put(),
 * made through pair() or temperature(), appends its id to that newest group and stores its
 * Converter in CONVERTERS, so the order of calls in the static block decides which category a
 * conversion belongs to. Once every pair is added, each group is sorted by id. MainActivity reads
 * the two lists to fill its pickers and calls get() to run the chosen conversion.
 */
package au.org.melsatia.unitconverter;

import static au.org.melsatia.unitconverter.R.string.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The 13 categories, each with its conversions, and the Converter of each of the 200 conversions.
 * Each pair of inverse conversions is written once: a_to_b multiplies by its factor, b_to_a divides by it.
 * Factors are computed from the units' definitions: lengths in metres, volumes in litres, masses in kg.
 */
final class Conversions {
    /** The categories, and each one's conversions in R.java's order: that of their ids. */
    static final List<Integer> CATEGORIES = new ArrayList<>();
    /**
     * Kept in step with CATEGORIES: entry i holds the ids of category i, appended by put and
     * sorted at the end of the static block.
     */
    static final List<List<Integer>> CONVERSIONS = new ArrayList<>();

    /**
     * Lengths are in metres, built from one another: FT = 12 × 0.0254 = 0.3048 and YD = 3 × FT =
     * 0.9144. GALUK and GALUS are in litres and LB and OZT in kg. AT, TORR and PSI are in pascals,
     * as the 1e5 factor of bars_to_pa beside them shows, and MACH is in m/s.
     */
    private static final double IN = 0.0254, FT = 12 * IN, YD = 3 * FT, USFT = 1200 / 3937.0, MI = 1609.344;
    private static final double GALUK = 4.54609, GALUS = 3.785411784, TBSPUK = 17.7581640625, TBSPUS = 14.78676478125;
    private static final double LB = 0.45359237, OZT = 0.0311034768, AT = 98066.5, TORR = 101325 / 760.0;
    private static final double PSI = 6894.757293168361, MACH = 295.0464, NM = 1.67492749804e-27;
    private static final Map<Integer, Converter> CONVERTERS = new HashMap<>();

    static {
        // Each category() must come before the pairs that belong to it, since put always appends
        // to the most recently opened category.
        category(cat_angle);
        // pair(a, b, f) makes a multiply by f and b divide by it: 2 circles give 720 degrees, and
        // 90 degrees give 0.25 circles.
        pair(cat_angle_circles_to_deg, cat_angle_deg_to_circles, 360);
        pair(cat_angle_circles_to_grad, cat_angle_grad_to_circles, 400);
        pair(cat_angle_circles_to_rad, cat_angle_rad_to_circles, 2 * Math.PI);
        // A double operand keeps such ratios in floating point: 400 / 360 alone would be the int
        // 1, while 400 / 360.0 ≈ 1.1111.
        pair(cat_angle_deg_to_grad, cat_angle_grad_to_deg, 400 / 360.0);
        pair(cat_angle_deg_to_rad, cat_angle_rad_to_deg, Math.PI / 180);
        pair(cat_angle_grad_to_rad, cat_angle_rad_to_grad, Math.PI / 200);

        category(cat_area);
        pair(cat_area_a_to_ha, cat_area_ha_to_a, 0.01);
        pair(cat_area_acres_to_ha, cat_area_ha_to_acres, 0.40468564224);
        // 43560 × USFT² square metres, divided by 1e4 square metres per hectare, gives ≈
        // 0.4046873, slightly more than the 0.40468564224 of the pair above.
        pair(cat_area_acresuss_to_ha, cat_area_ha_to_acresuss, 43560 * USFT * USFT / 1e4);
        pair(cat_area_sections_to_townships, cat_area_townships_to_sections, 1 / 36.0);
        pair(cat_area_sq_cm_to_sq_in, cat_area_sq_in_to_sq_cm, 1e-4 / (IN * IN));
        pair(cat_area_sq_ft_to_sq_m, cat_area_sq_m_to_sq_ft, FT * FT);
        pair(cat_area_sq_in_to_sq_yd, cat_area_sq_yd_to_sq_in, 1 / 1296.0);
        pair(cat_area_sq_km_to_sq_m, cat_area_sq_m_to_sq_km, 1e6);

        category(cat_capvol);
        pair(cat_capvol_galuk_to_l, cat_capvol_l_to_galuk, GALUK);
        pair(cat_capvol_galus_to_l, cat_capvol_l_to_galus, GALUS);
        pair(cat_capvol_l_to_ptuk, cat_capvol_ptuk_to_l, 8 / GALUK);
        pair(cat_capvol_l_to_ptus, cat_capvol_ptus_to_l, 8 / GALUS);
        pair(cat_capvol_l_to_qtuk, cat_capvol_qtuk_to_l, 4 / GALUK);
        pair(cat_capvol_l_to_qtus, cat_capvol_qtus_to_l, 4 / GALUS);
        pair(cat_capvol_tbspm_to_tbspuk, cat_capvol_tbspuk_to_tbspm, 15 / TBSPUK);
        pair(cat_capvol_tbspm_to_tbspus, cat_capvol_tbspus_to_tbspm, 15 / TBSPUS);
        pair(cat_capvol_tbspm_to_tspm, cat_capvol_tspm_to_tbspm, 3);
        pair(cat_capvol_tbspuk_to_tbspus, cat_capvol_tbspus_to_tbspuk, TBSPUK / TBSPUS);
        pair(cat_capvol_tbspuk_to_tspm, cat_capvol_tspm_to_tbspuk, TBSPUK / 5);
        pair(cat_capvol_tbspus_to_tspm, cat_capvol_tspm_to_tbspus, TBSPUS / 5);
        // The tspuk factor uses a third of TBSPUK: 5 / (17.7581640625 / 3) ≈ 0.8447, the same
        // ratio as 15 / TBSPUK for the tablespoons.
        pair(cat_capvol_tspm_to_tspuk, cat_capvol_tspuk_to_tspm, 5 / (TBSPUK / 3));
        pair(cat_capvol_tspm_to_tspus, cat_capvol_tspus_to_tspm, 5 / (TBSPUS / 3));
        pair(cat_capvol_tspuk_to_tspus, cat_capvol_tspus_to_tspuk, TBSPUK / TBSPUS);

        category(cat_datastor);
        pair(cat_datastor_B_to_kB, cat_datastor_kB_to_B, 1 / 1024.0);
        pair(cat_datastor_EB_to_GB, cat_datastor_GB_to_EB, 1024.0 * 1024 * 1024);
        pair(cat_datastor_EB_to_TB, cat_datastor_TB_to_EB, 1024.0 * 1024);
        pair(cat_datastor_GB_to_MB, cat_datastor_MB_to_GB, 1024);
        pair(cat_datastor_GB_to_PB, cat_datastor_PB_to_GB, 1 / (1024.0 * 1024));
        pair(cat_datastor_GB_to_kB, cat_datastor_kB_to_GB, 1024.0 * 1024);
        pair(cat_datastor_MB_to_kB, cat_datastor_kB_to_MB, 1024);

        category(cat_distlen);
        pair(cat_distlen_a_to_u, cat_distlen_u_to_A, 1e-4);
        pair(cat_distlen_au_to_ly, cat_distlen_ly_to_au, 149597870700.0 / 9460730472580800.0);
        pair(cat_distlen_cm_to_in, cat_distlen_in_to_cm, 0.01 / IN);
        pair(cat_distlen_ft_to_m, cat_distlen_m_to_ft, FT);
        pair(cat_distlen_in_to_twip, cat_distlen_twip_to_in, 1440);
        pair(cat_distlen_km_to_miint, cat_distlen_miint_to_km, 1000 / MI);
        pair(cat_distlen_km_to_miusss, cat_distlen_miusss_to_km, 1000 / (5280 * USFT));
        pair(cat_distlen_m_to_yd, cat_distlen_yd_to_m, 1 / YD);
        pair(cat_distlen_picas_to_points, cat_distlen_points_to_picas, 12);

        category(cat_energy);
        pair(cat_energy_J_to_Wh, cat_energy_Wh_to_J, 1 / 3600.0);
        pair(cat_energy_J_to_erg, cat_energy_erg_to_J, 1e7);
        pair(cat_energy_Wh_to_hph, cat_energy_hph_to_Wh, 1 / 745.69987158227022);
        pair(cat_energy_Wh_to_hpmh, cat_energy_hpmh_to_Wh, 1 / 735.49875);
        pair(cat_energy_btuit_to_calit, cat_energy_calit_to_btuit, 1055.05585262 / 4.1868);

        category(cat_force);
        pair(cat_force_N_to_dyn, cat_force_dyn_to_N, 1e5);
        pair(cat_force_N_to_p, cat_force_p_to_N, 1 / 9.80665e-3);
        pair(cat_force_N_to_pdl, cat_force_pdl_to_N, 1 / 0.138254954376);
        pair(cat_force_kgf_to_kipf, cat_force_kipf_to_kgf, 1 / 453.59237);

        category(cat_fuelcons);
        // km/l × 1000 / MI × GALUK = 4546.09 / 1609.344 ≈ 2.8248 for 1 km/l; dividing back, 1
        // mpguk gives ≈ 0.35400619 km/l.
        pair(cat_fuelcons_kmpl_to_mpguk, cat_fuelcons_mpguk_to_kmpl, GALUK * 1000 / MI);
        pair(cat_fuelcons_kmpl_to_mpgus, cat_fuelcons_mpgus_to_kmpl, GALUS * 1000 / MI);

        category(cat_pressure);
        pair(cat_pressure_Nsqm_to_dynsqcm, cat_pressure_dynsqcm_to_Nsqm, 10);
        pair(cat_pressure_at_to_atm, cat_pressure_atm_to_at, AT / 101325);
        pair(cat_pressure_bars_to_pa, cat_pressure_pa_to_bars, 1e5);
        pair(cat_pressure_bars_to_psi, cat_pressure_psi_to_bars, 1e5 / PSI);
        pair(cat_pressure_bars_to_torrs, cat_pressure_torrs_to_bars, 1e5 / TORR);
        pair(cat_pressure_dynsqcm_to_kgfsqcm, cat_pressure_kgfsqcm_to_dynsqcm, 0.1 / AT);
        pair(cat_pressure_kgfsqcm_to_kipfsqin, cat_pressure_kipfsqin_to_kgfsqcm, AT / (1000 * PSI));
        pair(cat_pressure_pa_to_psi, cat_pressure_psi_to_pa, 1 / PSI);
        pair(cat_pressure_pa_to_torrs, cat_pressure_torrs_to_pa, 1 / TORR);
        pair(cat_pressure_psi_to_torrs, cat_pressure_torrs_to_psi, PSI / TORR);

        category(cat_temp);
        // Celsius to Fahrenheit is c × 1.8 + 32 and the inverse is (f − 32) / 1.8, so 100 gives
        // 212. Inputs below −273.15 or −459.67 respectively are refused.
        temperature(cat_temp_celsius_to_fahrenheit, cat_temp_fahrenheit_to_celsius, 1.8, 32, -273.15, -459.67);
        temperature(cat_temp_celsius_to_kelvin, cat_temp_kelvin_to_celsius, 1, 273.15, -273.15, 0);

        category(cat_time);
        pair(cat_time_d_to_h, cat_time_h_to_d, 24);
        pair(cat_time_d_to_m, cat_time_m_to_d, 1440);
        pair(cat_time_d_to_s, cat_time_s_to_d, 86400);
        pair(cat_time_d_to_w, cat_time_w_to_d, 1 / 7.0);
        pair(cat_time_h_to_m, cat_time_m_to_h, 60);
        pair(cat_time_h_to_s, cat_time_s_to_h, 3600);
        pair(cat_time_h_to_w, cat_time_w_to_h, 1 / 168.0);
        pair(cat_time_m_to_s, cat_time_s_to_m, 60);
        pair(cat_time_m_to_w, cat_time_w_to_m, 1 / 10080.0);
        pair(cat_time_mo_to_w, cat_time_w_to_mo, 30.436875 / 7);
        pair(cat_time_s_to_w, cat_time_w_to_s, 1 / 604800.0);

        category(cat_velocity);
        pair(cat_velocity_fps_to_mps, cat_velocity_mps_to_fps, FT);
        // Dividing km/h by 3.6 gives m/s, then dividing by MACH gives the result; so 1 machsi
        // gives 3.6 × 295.0464 = 1062.16704 km/h.
        pair(cat_velocity_kmph_to_machsi, cat_velocity_machsi_to_kmph, 1 / (3.6 * MACH));
        pair(cat_velocity_kmph_to_miph, cat_velocity_miph_to_kmph, 1000 / MI);
        pair(cat_velocity_machsi_to_miph, cat_velocity_miph_to_machsi, MACH * 3600 / MI);

        category(cat_weightmass);
        pair(cat_weightmass_ct_to_lb, cat_weightmass_lb_to_ct, 0.0002 / LB);
        pair(cat_weightmass_ct_to_lbt, cat_weightmass_lbt_to_ct, 0.0002 / (12 * OZT));
        pair(cat_weightmass_emrest_to_nm, cat_weightmass_nm_to_emrest, 9.1093837015e-31 / NM);
        pair(cat_weightmass_g_to_kg, cat_weightmass_kg_to_g, 0.001);
        pair(cat_weightmass_gr_to_slugs, cat_weightmass_slugs_to_gr, 64.79891e-6 / 14.593902937);
        pair(cat_weightmass_hundredweightuk_to_lb, cat_weightmass_lb_to_hundredweightuk, 112);
        pair(cat_weightmass_hundredweightus_to_lb, cat_weightmass_lb_to_hundredweightus, 100);
        pair(cat_weightmass_kg_to_lb, cat_weightmass_lb_to_kg, 1 / LB);
        pair(cat_weightmass_kg_to_t, cat_weightmass_t_to_kg, 0.001);
        pair(cat_weightmass_lb_to_oz, cat_weightmass_oz_to_lb, 16);
        pair(cat_weightmass_lb_to_ozt, cat_weightmass_ozt_to_lb, LB / OZT);
        pair(cat_weightmass_lb_to_stonesuk, cat_weightmass_stonesuk_to_lb, 1 / 14.0);
        pair(cat_weightmass_lb_to_stonesus, cat_weightmass_stonesus_to_lb, 1 / 12.5);
        pair(cat_weightmass_lb_to_t, cat_weightmass_t_to_lb, LB / 1000);
        pair(cat_weightmass_lbt_to_oz, cat_weightmass_oz_to_lbt, 12 * OZT / (LB / 16));
        pair(cat_weightmass_lbt_to_ozt, cat_weightmass_ozt_to_lbt, 12);
        pair(cat_weightmass_nm_to_pm, cat_weightmass_pm_to_nm, NM / 1.67262192369e-27);
        // Sorting puts each category's ids in ascending order, the order R.java assigns, whatever
        // the order of the pair calls. MainActivity's dialogs show rows in this order, and a row
        // index selects from it.
        for (List<Integer> conversions : CONVERSIONS) {
            Collections.sort(conversions);
        }
    }

    private Conversions() {
    }

    /**
     * Returns the Converter registered for a conversion id, or null for any other int, as
     * HashMap.get does.
     */
    static Converter get(int conversion) {
        return CONVERTERS.get(conversion);
    }

    private static void category(int category) {
        CATEGORIES.add(category);
        CONVERSIONS.add(new ArrayList<>());
    }

    private static void put(int conversion, Converter converter) {
        // Needs at least one earlier category() call, or get(-1) throws. A duplicate id would be
        // listed twice, while its map entry keeps only the last converter.
        CONVERSIONS.get(CONVERSIONS.size() - 1).add(conversion);
        CONVERTERS.put(conversion, converter);
    }

    private static void pair(int aToB, int bToA, double factor) {
        put(aToB, (context, from) -> from * factor);
        put(bToA, (context, from) -> from / factor);
    }

    /** Like pair, with an offset added after the factor, and each side's absolute zero as its lowest value. */
    private static void temperature(int aToB, int bToA, double factor, double offset, double zeroA, double zeroB) {
        // Each direction checks its input against the zero of the side it converts from, then
        // applies the formula; for Celsius to Fahrenheit, −273.15 passes and gives −459.67.
        put(aToB, (context, from) -> aboveZero(context, from, zeroA) * factor + offset);
        put(bToA, (context, from) -> (aboveZero(context, from, zeroB) - offset) / factor);
    }

    /**
     * A value equal to zero passes, since only strictly lower values throw. The exception carries
     * the localized error_less_than_abs0 text, which MainActivity shows as a toast.
     */
    private static double aboveZero(Context context, double from, double zero) {
        if (from < zero) {
            throw new IllegalArgumentException(context.getString(error_less_than_abs0));
        }
        return from;
    }
}
