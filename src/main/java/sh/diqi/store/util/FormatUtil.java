package sh.diqi.store.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.math.BigDecimal;

public class FormatUtil {

    /**
     * Money with exactly two decimals, rounded half up: 12.5 gives "12.50", 3 gives "3.00". The
     * text always holds a '.', which callers split on to size the two parts.
     */
    public static String parseMoney(double value) {
        return round(value).toPlainString();
    }

    /**
     * A number rounded to two decimals without needless trailing zeros: 12.50 gives "12.5", 3.0
     * gives "3", 0.125 gives "0.13".
     */
    public static String parseDouble(double value) {
        BigDecimal rounded = round(value);
        if (rounded.signum() == 0) {
            return "0";
        }
        return rounded.stripTrailingZeros().toPlainString();
    }

    /**
     * Empty, unparsable and negative amounts are invalid; zero is valid.
     */
    public static boolean isInvalidAmount(String text) {
        try {
            return TextUtils.isEmpty(text) || Double.parseDouble(text) < 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * A style colour for Color.parseColor, padded with leading zeros to 6 hex digits, or 8 when it
     * carries alpha: 0xFFF5F5F5 is read as "#fff5f5f5" and 0 as "#000000".
     */
    public static int parseColor(long color) {
        return Color.parseColor("#" + (color > 0xFFFFFFL ? String.format("%08x", color) : String.format("%06x", color)));
    }

    /**
     * valueOf goes through the double's shortest decimal text, so 0.125 is not seen as
     * 0.12499999... before rounding.
     */
    private static BigDecimal round(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP);
    }
}
