/*
 * Runs the converter's single screen. A keypad edits the number in the display, and two buttons
 * open list dialogs built from the Conversions tables. The = key converts the displayed number
 * with the chosen Converter and writes the result back, so a result can be converted again. The
 * fields category and conversion hold the current choice and are set only through choose; menu
 * entries open help and info dialogs.
 */
package au.org.melsatia.unitconverter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * The first ten entries must be the digit keys 0 to 9 in order, since onClick uses the index
     * as the digit it appends.
     */
    static final int[] KEYS = {
        R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9,
        R.id.btnClr, R.id.btnCat, R.id.btnCon, R.id.btnDot, R.id.btnPm, R.id.btnCvt, R.id.google_play_imgbtn
    };

    private TextView display;
    /**
     * category is an index into Conversions.CATEGORIES, while conversion holds a string resource
     * id, not an index.
     */
    private int category;
    private int conversion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        display = findViewById(R.id.display);
        for (int key : KEYS) {
            findViewById(key).setOnClickListener(this);
        }
        choose(0, 0);
    }

    @Override
    public void onClick(View view) {
        // Read before any change, so the dot and sign checks below see the text as it was before
        // this press.
        String number = display.getText().toString();
        int key = view.getId();
        for (int digit = 0; digit < 10; digit++) {
            if (key == KEYS[digit]) {
                display.append(Integer.toString(digit));
            }
        }
        if (key == R.id.btnClr) {
            display.setText("");
        } else if (key == R.id.btnDot && !number.contains(".")) {
            // An empty display becomes "0.", and a second dot is ignored.
            display.append(number.isEmpty() ? "0." : ".");
        } else if (key == R.id.btnPm && !number.isEmpty()) {
            display.setText(number.startsWith("-") ? number.substring(1) : "-" + number);
        } else if (key == R.id.btnCat) {
            // Choosing a category always resets to its first conversion.
            pick(R.string.categories, Conversions.CATEGORIES, (dialog, which) -> choose(which, 0));
        } else if (key == R.id.btnCon) {
            pick(Conversions.CATEGORIES.get(category), Conversions.CONVERSIONS.get(category),
                    (dialog, which) -> choose(category, which));
        } else if (key == R.id.btnCvt && !number.isEmpty()) {
            convert(Double.parseDouble(number));
        } else if (key == R.id.google_play_imgbtn) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.layout.help, Menu.NONE, R.string.menu_help);
        menu.add(Menu.NONE, R.layout.info, Menu.NONE, R.string.menu_info);
        return true;
    }

    /** Each menu entry's id is the layout that its dialog shows. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new AlertDialog.Builder(this).setTitle(item.getTitle()).setView(item.getItemId())
                .setPositiveButton(R.string.btnClose, null).show();
        return true;
    }

    private void pick(int title, List<Integer> labels, DialogInterface.OnClickListener listener) {
        String[] rows = new String[labels.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = getString(labels.get(i));
        }
        new AlertDialog.Builder(this).setTitle(title)
                .setAdapter(new ArrayAdapter<>(this, R.layout.list_row, rows), listener).show();
    }

    private void choose(int category, int conversion) {
        this.category = category;
        // Turns the row index into a conversion id; setText with an int then shows that string
        // resource.
        this.conversion = Conversions.CONVERSIONS.get(category).get(conversion);
        ((TextView) findViewById(R.id.conversion1)).setText(Conversions.CATEGORIES.get(category));
        ((TextView) findViewById(R.id.conversion2)).setText(this.conversion);
    }

    private void convert(double from) {
        double result;
        try {
            // A Converter throws IllegalArgumentException for a temperature below absolute zero;
            // its message is shown and the display keeps the input.
            result = Conversions.get(conversion).convert(this, from);
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (Double.isInfinite(result)) {
            Toast.makeText(this, R.string.overflow, Toast.LENGTH_SHORT).show();
        } else if (result == 0 && from != 0) {
            Toast.makeText(this, R.string.underflow, Toast.LENGTH_SHORT).show();
        } else {
            // 10 significant digits, trailing zeros dropped; whole numbers of up to 10 digits without an exponent
            BigDecimal shown = new BigDecimal(result).round(new MathContext(10)).stripTrailingZeros();
            // precision − scale counts the digits before the point. 1.2E+3 has 2 − (−2) = 4, so it
            // shows as 1200, while 1.152921505E+18 gives 10 + 8 = 18 and keeps its exponent.
            boolean plain = shown.scale() < 0 && shown.precision() - shown.scale() <= 10;
            display.setText(plain ? shown.toPlainString() : shown.toString());
        }
    }
}
