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
        Locale.setDefault(Locale.ENGLISH);
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    @Test
    public void newsAndCompetitionDatesShowDayShortMonthAndYear() {
        assertEquals("05 Mar.2020",
                DateTimeHelper.parsingDateFormatToAnother("2020-03-05", "yyyy-MM-dd", "dd MMM.yyyy"));
        assertEquals("05 Mar.2020",
                DateTimeHelper.parsingDateFormatToAnother("05/03/2020", "dd/MM/yyyy", "dd MMM.yyyy"));
    }

    @Test
    public void mediaDatesShowDayAndShortMonth() {
        assertEquals("05 Mar",
                DateTimeHelper.parsingDateFormatToAnother("2020-03-05", "yyyy-MM-dd", "dd MMM"));
    }

    @Test
    public void matchDatesAndTimes() {
        assertEquals("05 Mar 2021",
                DateTimeHelper.parsingDateFormatToAnother("05/03/2021", "dd/MM/yyyy", "dd MMM yyyy"));
        assertEquals("Friday 5 Mar 2021",
                DateTimeHelper.parsingDateFormatToAnother("05/03/2021", "dd/MM/yyyy", "EEEE d MMM yyyy"));
        assertEquals("6:30 PM",
                DateTimeHelper.parsingDateFormatToAnother("18:30:00", "HH:mm:ss", "h:mm a"));
        assertEquals("9:05 AM",
                DateTimeHelper.parsingDateFormatToAnother("09:05:00", "HH:mm:ss", "h:mm a"));
    }

    @Test
    public void missingOrUnreadableDatesGiveEmptyText() {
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
    public void shownTextFollowsTheDeviceLocale() {
        Locale.setDefault(Locale.FRENCH);
        assertEquals("05 mars 2020",
                DateTimeHelper.parsingDateFormatToAnother("05/03/2020", "dd/MM/yyyy", "dd MMMM yyyy"));
    }

    @Test
    public void calendarOfTodayIsToday() {
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
        Calendar calendar = DateTimeHelper.convertStringToCalendar(today, "dd/MM/yyyy");
        assertTrue(DateTimeHelper.isToday(calendar));
        assertEquals(0L, DateTimeHelper.getDifferenceInDays(calendar));
    }

    @Test
    public void unreadableDateIsLongPast() {
        Calendar calendar = DateTimeHelper.convertStringToCalendar(null, "dd/MM/yyyy");
        assertEquals(1970, calendar.get(Calendar.YEAR));
        assertFalse(DateTimeHelper.isToday(calendar));
        assertTrue(DateTimeHelper.getDifferenceInDays(calendar) < 0);

        Calendar garbage = DateTimeHelper.convertStringToCalendar("tomorrow", "dd/MM/yyyy");
        assertFalse(DateTimeHelper.isToday(garbage));
    }

    @Test
    public void differenceInDaysCountsCalendarDays() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        assertEquals(1L, DateTimeHelper.getDifferenceInDays(tomorrow));
        assertFalse(DateTimeHelper.isToday(tomorrow));

        Calendar inTenDays = Calendar.getInstance();
        inTenDays.add(Calendar.DAY_OF_YEAR, 10);
        assertEquals(10L, DateTimeHelper.getDifferenceInDays(inTenDays));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 23);
        assertEquals(-1L, DateTimeHelper.getDifferenceInDays(yesterday));
    }

    @Test
    public void secondsUntilAMoment() {
        assertEquals(0L, DateTimeHelper.getDifferenceInSecondsToMatchUpdates(null));

        long seconds = DateTimeHelper.getDifferenceInSecondsToMatchUpdates(
                new Date(System.currentTimeMillis() + 125_000L));
        assertTrue("was " + seconds, seconds >= 123 && seconds <= 125);

        long past = DateTimeHelper.getDifferenceInSecondsToMatchUpdates(
                new Date(System.currentTimeMillis() - 60_000L));
        assertTrue("was " + past, past < 0);
    }

    @Test
    public void gmtKickOffTimeIsPlacedOnTheCurrentGmtDay() {
        SimpleDateFormat gmtFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String inTwoHours = gmtFormat.format(new Date(System.currentTimeMillis() + 2 * 3600_000L));

        Date kickOff = DateTimeHelper.convertGmtTimeToLocaleTime(inTwoHours);
        assertNotNull(kickOff);
        assertEquals(inTwoHours, gmtFormat.format(kickOff));

        // Same GMT day, so two hours ahead, or 22 hours behind when two hours ahead is past
        // midnight GMT.
        long seconds = DateTimeHelper.getDifferenceInSecondsToMatchUpdates(kickOff);
        long wrapped = ((seconds % 86400) + 86400) % 86400;
        assertTrue("was " + seconds, Math.abs(wrapped - 7200) <= 2);
    }

    @Test
    public void unreadableGmtTimeGivesNull() {
        assertNull(DateTimeHelper.convertGmtTimeToLocaleTime(null));
        assertNull(DateTimeHelper.convertGmtTimeToLocaleTime(""));
        assertNull(DateTimeHelper.convertGmtTimeToLocaleTime("4 pm"));
    }

    @Test
    public void blockTimeIsHoursAndMinutesWithoutLeadingZero() {
        assertEquals("1:30", DateTimeHelper.addHoursToDate("H:mm", "22:30", 3));
        assertEquals("11:05", DateTimeHelper.addHoursToDate("H:mm", "9:05", 2));
        assertEquals("9:05", DateTimeHelper.addHoursToDate("H:mm", "9:05", 0));
        assertEquals("later", DateTimeHelper.addHoursToDate("H:mm", "later", 2));

        assertTrue(DateTimeHelper.getCurrentHoursAndMinutes("H:mm").matches("([0-9]|1[0-9]|2[0-3]):[0-5][0-9]"));
    }

    @Test
    public void currentHourIsOfTheDay() {
        int hour = DateTimeHelper.getCurrentTimeInHours();
        assertTrue(hour >= 0 && hour <= 23);
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), hour);
    }
}
