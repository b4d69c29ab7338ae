package com.eldero.mengniu.util;

import java.text.DecimalFormat;

/**
 * Formats amounts of money for display.
 */
public class MoneyFormatUtil {

    /**
     * The amount with two decimals, e.g. 3 gives "3.00" and 12.5 gives "12.50".
     */
    public static String getDf(double money) {
        // Rounds half-even, so 0.125 gives "0.12". The decimal separator follows the default
        // locale.
        return new DecimalFormat("0.00").format(money);
    }
}
