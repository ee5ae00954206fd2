package com.alrofen.orderzapp.Utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class OZ {
    /**
     * The number rounded to a whole one, as text: "30.0" gives "30", "37.5" gives "38".
     */
    public static String round(String value) {
        return new BigDecimal(value).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }
}
