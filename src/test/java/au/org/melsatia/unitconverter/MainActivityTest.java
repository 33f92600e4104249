/*
 * Drives a fresh MainActivity through its buttons, dialogs and menu under Robolectric and reads
 * back the text shown. press types a string by finding, for each character, the key whose label is
 * that character. pick clicks a button and then a row of the newest dialog, so a row number
 * selects from the sorted conversion lists. The expected texts assume the English resources.
 */
package au.org.melsatia.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new instance per test method, so each test starts with a new activity on the
     * first category and its first conversion.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private static String text(Window window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private String shown(int id) {
        return text(activity.getWindow(), id);
    }

    /** Presses keys by their labels, as a user does. */
    private void press(String labels) {
        for (char label : labels.toCharArray()) {
            for (int key : MainActivity.KEYS) {
                // A character that matches no label presses nothing.
                if (shown(key).equals(String.valueOf(label))) {
                    activity.findViewById(key).performClick();
                }
            }
        }
    }

    private AlertDialog pick(int key, int row) {
        activity.findViewById(key).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(row);
        return dialog;
    }

    @Test
    public void convertsTwelveFeetToMetres() {
        press("12");
        // Row 4 of the categories is Distance / Length, and 12 × 0.3048 gives 3.6576.
        pick(R.id.btnCat, 4);
        pick(R.id.btnCon, 3);
        assertEquals("Distance / Length", shown(R.id.conversion1));
        assertEquals("Feet → Metres", shown(R.id.conversion2));
        press("=");
        assertEquals("3.6576", shown(R.id.display));
    }

    @Test
    public void catChoosesACategoryWithItsFirstConversionAndConOneWithinIt() {
        assertEquals("Angle", shown(R.id.conversion1));
        assertEquals("Circles → Degrees", shown(R.id.conversion2));
        // Row 10 is Time, whose 22 conversions end, in id order, with Weeks → Seconds at row 21.
        AlertDialog categories = pick(R.id.btnCat, 10);
        assertEquals("Categories", shadowOf(categories).getTitle().toString());
        assertEquals(13, categories.getListView().getCount());
        assertEquals("Time", shown(R.id.conversion1));
        assertEquals("Days → Hours", shown(R.id.conversion2));
        assertEquals(22, pick(R.id.btnCon, 21).getListView().getCount());
        assertEquals("Weeks → Seconds", shown(R.id.conversion2));
    }

    @Test
    public void keypadEntersOnePointAndTheSign() {
        // Traced: . gives 0., 5 gives 0.5, the second . is ignored, 1 gives 0.51 and ± makes it
        // -0.51.
        press(".5.1±");
        assertEquals("-0.51", shown(R.id.display));
        press("±");
        assertEquals("0.51", shown(R.id.display));
        // ± on an empty display does nothing.
        press("C±");
        assertEquals("", shown(R.id.display));
    }

    @Test
    public void refusesATemperatureBelowAbsoluteZero() {
        pick(R.id.btnCat, 9);
        pick(R.id.btnCon, 1);
        press("300±=");
        assertEquals("Below absolute zero", ShadowToast.getTextOfLatestToast());
        // The refused input stays on the display.
        assertEquals("-300", shown(R.id.display));
    }

    @Test
    public void overflowAndUnderflowKeepTheNumberAndNothingConvertsNothing() {
        pick(R.id.btnCat, 10);
        pick(R.id.btnCon, 21);
        // 308 nines is about 1e308, still a finite double, but multiplying by the 604800 of Weeks
        // → Seconds overflows to infinity.
        press("9".repeat(308) + "=");
        assertEquals("Overflow: the result is too large", ShadowToast.getTextOfLatestToast());
        assertEquals(308, shown(R.id.display).length());
        pick(R.id.btnCon, 16);
        // "0." then 319 zeros then 1 makes a 322-character display worth about 1e-320, which the
        // conversion at row 16 turns into zero.
        press("C." + "0".repeat(319) + "1=");
        assertEquals("Underflow: the result is too small", ShadowToast.getTextOfLatestToast());
        assertEquals(322, shown(R.id.display).length());
        // = on an empty display converts nothing, so no third toast appears.
        press("C=");
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void resultsKeepTenSignificantDigitsAndConvertAgain() {
        pick(R.id.btnCat, 3);
        pick(R.id.btnCon, 1);
        press("1=");
        // 1 becomes 1024³ = 1073741824, shown without an exponent. Pressing = again converts that
        // result: 1073741824² ≈ 1.1529215046e18, rounded to ten digits with an exponent.
        assertEquals("1073741824", shown(R.id.display));
        press("=");
        assertEquals("1.152921505E+18", shown(R.id.display));
    }

    @Test
    public void googlePlayButtonOpensTheAppsPage() {
        activity.findViewById(R.id.google_play_imgbtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=au.org.melsatia.unitconverter", intent.getDataString());
    }

    @Test
    public void helpAndInfoOpenFromTheMenuAndClose() {
        // The menu item ids are layout ids, so the help entry is clicked by R.layout.help.
        shadowOf(activity).clickMenuItem(R.layout.help);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.help), text(help.getWindow(), R.id.helpText));
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(help.isShowing());
        shadowOf(activity).clickMenuItem(R.layout.info);
        Window info = ShadowAlertDialog.getLatestAlertDialog().getWindow();
        assertEquals("Unit Converter", text(info, R.id.text1));
        assertEquals("au.org.melsatia.unitconverter", text(info, R.id.text4));
    }
}
