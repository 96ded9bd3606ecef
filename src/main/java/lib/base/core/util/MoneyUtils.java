package lib.base.core.util;

import java.math.BigDecimal;

public class MoneyUtils {

    /**
     * An amount in fen (cents) as yuan with two decimals, e.g. 2 gives "0.02", 1234 gives "12.34".
     */
    public static String toYuan(int fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
