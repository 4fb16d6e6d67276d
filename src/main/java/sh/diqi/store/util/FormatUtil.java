package sh.diqi.store.util;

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
