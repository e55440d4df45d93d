package unnamed;

import android.os.Build;

public class DegreeValueFormatter implements ChartValueFormatter {

    @Override
    public String getFormattedValue(float value, ChartEntry entry, int decimalDigits, ChartViewPortHandler viewPortHandler) {
        StringBuilder builder = new StringBuilder();
        // Rounds to the nearest whole degree, so 21.6 gives "22ᵒ". The mark is added only on
        // Lollipop and newer.
        builder.append(Math.round(value));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.append("ᵒ");
        }

        return builder.toString().trim();
    }
}
