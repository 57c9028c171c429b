/*
 * Checks Dates: a numeric zone, a zone name and an ISO offset must each give the same instant, a
 * bare day must fall within a day of it, null or unreadable text must give the current time, and
 * RFC 822 names must stay English.
 */
package org.torvenor.dpc.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DatesTest {

    static final long NOON_UTC = 1797076800000L;   // Sat, 12 Dec 2026 12:00:00 GMT

    @Test
    void parsesEachListedFormAndFallsBackToNow() {
        // 13:00 at +0100 and, below, 07:00 at -05:00 are both noon UTC, so all three forms must
        // equal NOON_UTC.
        assertEquals(NOON_UTC, Dates.getDateFromString("Sat, 12 Dec 2026 13:00:00+0100").getTime());
        assertEquals(NOON_UTC, Dates.getDateFromString("Sat, 12 Dec 2026 12:00:00 GMT").getTime());
        assertEquals(NOON_UTC, Dates.getDateFromString("2026-12-12T07:00:00-05:00").getTime());
        Date day = Dates.getDateFromString("2026-12-12");
        // A bare day carries no time or zone, so it need only fall within a day of NOON_UTC.
        assertEquals(NOON_UTC, day.getTime(), 24 * 3600 * 1000L);
        for (String nonsense : new String[] {null, "yesterday"}) {
            long now = System.currentTimeMillis();
            assertTrue(Math.abs(Dates.getDateFromString(nonsense).getTime() - now) < 5000);
        }
        long now = System.currentTimeMillis();
        assertTrue(Math.abs(Dates.getDateFromString(Dates.getCurrentDateStringRFC822()).getTime() - now) < 5000);
    }

    @Test
    void rfc822NamesAreEnglishWhateverTheDefaultLocale() {
        Locale locale = Locale.getDefault();
        // A German default would give German day and month names if formatting used it; finally
        // restores the default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(NOON_UTC, Dates.getDateFromString("Sat, 12 Dec 2026 12:00:00 GMT").getTime());
            assertTrue(Dates.getCurrentDateStringRFC822().matches("(Mon|Tue|Wed|Thu|Fri|Sat|Sun), \\d+ "
                + "(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec) \\d{4} \\d\\d:\\d\\d:\\d\\d .+"),
                Dates.getCurrentDateStringRFC822());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
