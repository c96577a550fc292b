/*
 * validate keeps undated entries out of the monthly grouping, and getMonthNumbers gives the
 * trailing year of month indexes.
 */
package validation;

import com.talnenix.meldetro.model.History;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Checks the dividend history passed to the monthly summary and names the months it covers.
 */
public final class HistoryValidator {

    private HistoryValidator() {
    }

    /**
     * True when every entry has a date, which the monthly grouping needs.
     */
    public static boolean validate(List<History> list) {
        // An empty list passes; a null list or a null entry throws.
        for (History history : list) {
            if (history.getDate() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The twelve months before the current one as Calendar.MONTH numbers (0-11), newest first;
     * in March this gives 1 (February), 0, 11, 10, ... down to 2 (last March).
     */
    public static List<Integer> getMonthNumbers() {
        // Uses the current month in the default time zone.
        int current = Calendar.getInstance().get(Calendar.MONTH);
        List<Integer> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Adding 12 keeps the operand non-negative before the modulo: in January current is 0,
            // so i=1 gives 11, which is December.
            months.add((current - i + 12) % 12);
        }
        return months;
    }
}
