/*
 * Formats a chart value as a rounded whole number, adding a small degree-like mark on Lollipop and
 * later.
 */
package unnamed;

import android.os.Build;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class DegreeValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int decimalDigits, ViewPortHandler viewPortHandler) {
        StringBuilder builder = new StringBuilder();
        // Math.round on a float gives an int, so 21.5 becomes 22 and -0.5 becomes 0.
        builder.append(Math.round(value));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.append("ᵒ");
        }

        return builder.toString().trim();
    }
}
