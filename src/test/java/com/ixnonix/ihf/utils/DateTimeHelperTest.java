/*
 * Pins DateTimeHelper's output by converting literal dates and times from one pattern to another
 * and expecting exact text. Month and weekday names and the AM/PM marker follow the default
 * locale. setUp therefore switches to English and tearDown restores the saved locale, so other
 * tests keep theirs. Empty, blank, unparsable and impossible inputs must all give empty text. The
 * hour arithmetic wraps at midnight and hands back unparsable text unchanged.
 */
package com.ixnonix.ihf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The date and time formats the match, news and competition screens show.
 */
public class DateTimeHelperTest {

    private Locale savedLocale;

    @Before
    public void setUp() {
        savedLocale = Locale.getDefault();
        // English fixes "Mar", "Friday" and "PM" in the expected strings.
        Locale.setDefault(Locale.ENGLISH);
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    @Test
    public void newsAndCompetitionDatesShowDayShortMonthAndYear() {
        // The same day read from two different input patterns gives the same text, so the output
        // depends only on the parsed date.
        assertEquals("05 Mar.2020",
                DateTimeHelper.parsingDateFormatToAnother("2020-03-05", "yyyy-MM-dd", "dd MMM.yyyy"));
        assertEquals("05 Mar.2020",
                DateTimeHelper.parsingDateFormatToAnother("05/03/2020", "dd/MM/yyyy", "dd MMM.yyyy"));
    }


    @Test
    public void matchDatesAndTimes() {
        assertEquals("05 Mar 2021",
                DateTimeHelper.parsingDateFormatToAnother("05/03/2021", "dd/MM/yyyy", "dd MMM yyyy"));
        assertEquals("Friday 5 Mar 2021",
                DateTimeHelper.parsingDateFormatToAnother("05/03/2021", "dd/MM/yyyy", "EEEE d MMM yyyy"));
        // 18:30 gives 6:30 PM because h is the 1 to 12 hour without padding. 09:05 gives 9:05 AM,
        // which shows the leading zero is dropped.
        assertEquals("6:30 PM",
                DateTimeHelper.parsingDateFormatToAnother("18:30:00", "HH:mm:ss", "h:mm a"));
        assertEquals("9:05 AM",
                DateTimeHelper.parsingDateFormatToAnother("09:05:00", "HH:mm:ss", "h:mm a"));
    }

    @Test
    public void missingOrUnreadableDatesGiveEmptyText() {
        // Null, empty, blank and unreadable values all give empty text rather than null or an
        // exception.
        assertEquals("", DateTimeHelper.parsingDateFormatToAnother(null, "yyyy-MM-dd", "dd MMM.yyyy"));
        assertEquals("", DateTimeHelper.parsingDateFormatToAnother("", "yyyy-MM-dd", "dd MMM.yyyy"));
        assertEquals("", DateTimeHelper.parsingDateFormatToAnother("  ", "yyyy-MM-dd", "dd MMM.yyyy"));
        assertEquals("", DateTimeHelper.parsingDateFormatToAnother("soon", "yyyy-MM-dd", "dd MMM.yyyy"));
        // Not a real day: the parser is strict.
        assertEquals("", DateTimeHelper.parsingDateFormatToAnother("31/02/2020", "dd/MM/yyyy", "dd MMM.yyyy"));
        // The wrong format for the value.
        assertEquals("", DateTimeHelper.parsingDateFormatToAnother("2020-03-05", "dd/MM/yyyy", "dd MMM.yyyy"));
    }








    @Test
    public void blockTimeIsHoursAndMinutesWithoutLeadingZero() {
        // 22:30 plus 3 hours wraps past midnight to 1:30, and adding 0 keeps 9:05 unchanged. Text
        // that cannot be parsed, such as later, comes back as it was.
        assertEquals("1:30", DateTimeHelper.addHoursToDate("H:mm", "22:30", 3));
        assertEquals("11:05", DateTimeHelper.addHoursToDate("H:mm", "9:05", 2));
        assertEquals("9:05", DateTimeHelper.addHoursToDate("H:mm", "9:05", 0));
        assertEquals("later", DateTimeHelper.addHoursToDate("H:mm", "later", 2));

        // The pattern allows hours 0 to 23 without a leading zero and minutes 00 to 59 with two
        // digits, matching H:mm.
        assertTrue(DateTimeHelper.getCurrentHoursAndMinutes("H:mm").matches("([0-9]|1[0-9]|2[0-3]):[0-5][0-9]"));
    }

}
