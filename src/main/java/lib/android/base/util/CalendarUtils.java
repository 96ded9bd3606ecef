/*
 * Wraps a Calendar taken when getInstance is called, so a kept instance keeps reporting that
 * moment's day rather than advancing.
 */
package lib.android.base.util;

import java.util.Calendar;

public class CalendarUtils {
    private final Calendar calendar;

    private CalendarUtils(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * The calendar at this moment.
     */
    public static CalendarUtils getInstance() {
        return new CalendarUtils(Calendar.getInstance());
    }

    public int getDayOfYear() {
        return calendar.get(Calendar.DAY_OF_YEAR);
    }
}
