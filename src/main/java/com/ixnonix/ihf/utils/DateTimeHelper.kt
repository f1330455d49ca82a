package com.ixnonix.ihf.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Date and time parsing and formatting for the match, news and competition screens.
 *
 * Server dates and times are read with English digits and month names (e.g. "05/03/2020",
 * "2020-03-05", "18:30:00"); shown text uses the device locale, so month names follow it.
 */
object DateTimeHelper {

    private const val GMT_TIME_FORMAT = "HH:mm:ss"
    /**
     * Kick-off times are parsed in this zone, so "16:00:00" means 16:00 GMT and not 16:00 on the
     * device clock.
     */
    private val GMT: TimeZone = TimeZone.getTimeZone("GMT")

    /**
     * Re-formats a date or time string, e.g. "05/03/2020" from "dd/MM/yyyy" to "dd MMM.yyyy"
     * gives "05 Mar.2020", and "18:30:00" from "HH:mm:ss" to "h:mm a" gives "6:30 PM" (English
     * locale). A null, blank or unreadable value gives "".
     */
    @JvmStatic
    fun parsingDateFormatToAnother(date: String?, fromFormat: String, toFormat: String): String {
        val parsed = parse(date, fromFormat) ?: return ""
        // Only the output uses the device locale. Parsing stays English, so server strings read
        // the same on every device.
        return SimpleDateFormat(toFormat, Locale.getDefault()).format(parsed)
    }

    /**
     * Reads a date such as "05/03/2020" with "dd/MM/yyyy" into a Calendar in the device time zone.
     * A null or unreadable date gives a Calendar at the epoch (1 Jan 1970), which is never today
     * and lies in the past.
     */
    @JvmStatic
    fun convertStringToCalendar(date: String?, format: String): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = parse(date, format) ?: Date(0)
        return calendar
    }

    /**
     * True when the calendar falls on the current day in its own time zone.
     */
    @JvmStatic
    fun isToday(calendar: Calendar): Boolean {
        // "now" is taken in the calendar's own zone so that YEAR and DAY_OF_YEAR compare like with
        // like.
        val now = Calendar.getInstance(calendar.timeZone)
        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Whole calendar days from today to the given day: 0 for today, 1 for tomorrow, -1 for
     * yesterday. The time of day is ignored.
     */
    @JvmStatic
    fun getDifferenceInDays(calendar: Calendar): Long {
        val day = startOfDayUtc(calendar)
        val today = startOfDayUtc(Calendar.getInstance(calendar.timeZone))
        // Both values are UTC midnights, so the gap is an exact multiple of 86,400,000 ms. For
        // example, 172,800,000 ms gives 2.
        return TimeUnit.MILLISECONDS.toDays(day - today)
    }

    /**
     * Reads a match kick-off time given in GMT as "HH:mm:ss" (e.g. "16:00:00") and places it on
     * the current GMT day, so the result is the kick-off moment. Null when the time is unreadable.
     */
    @JvmStatic
    fun convertGmtTimeToLocaleTime(gmtTime: String?): Date? {
        val time = parse(gmtTime, GMT_TIME_FORMAT, GMT) ?: return null
        // A time parsed alone lands on 1 Jan 1970, so only its hour, minute and second are copied
        // onto today.
        val timeOfDay = Calendar.getInstance(GMT).apply { this.time = time }
        return Calendar.getInstance(GMT).apply {
            // This is today's date in GMT, which near midnight can differ from the device's local
            // date.
            this.time = Date()
            set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE))
            set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND))
            set(Calendar.MILLISECOND, 0)
        }.time
    }

    /**
     * Seconds from now until the given moment; negative once it has passed and 0 for null.
     */
    @JvmStatic
    fun getDifferenceInSecondsToMatchUpdates(date: Date?): Long {
        if (date == null) return 0
        // toSeconds truncates toward zero, so 1,500 ms gives 1 and -1,500 ms gives -1.
        return TimeUnit.MILLISECONDS.toSeconds(date.time - System.currentTimeMillis())
    }

    /**
     * The hour of the day now, 0 to 23, in the device time zone.
     */
    @JvmStatic
    fun getCurrentTimeInHours(): Int {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }

    /**
     * The clock time now in the given format, e.g. "H:mm" gives "9:05".
     */
    @JvmStatic
    fun getCurrentHoursAndMinutes(format: String): String {
        // English keeps Western digits whatever the device language.
        return SimpleDateFormat(format, Locale.ENGLISH).format(Date())
    }

    /**
     * Adds hours to a clock time and returns it in the same format, wrapping past midnight, e.g.
     * "H:mm", "22:30" and 3 give "1:30". An unreadable time is returned as it was.
     */
    @JvmStatic
    fun addHoursToDate(format: String, time: String, hours: Int): String {
        val parsed = parse(time, format) ?: return time
        // The parsed time lies on 1 Jan 1970. The output format drops the date, so a shift into
        // the next day only shows as the wrapped hour.
        val calendar = Calendar.getInstance()
        calendar.time = parsed
        calendar.add(Calendar.HOUR_OF_DAY, hours)
        return SimpleDateFormat(format, Locale.ENGLISH).format(calendar.time)
    }

    private fun parse(date: String?, format: String, timeZone: TimeZone? = null): Date? {
        if (date.isNullOrBlank()) return null
        val parser = SimpleDateFormat(format, Locale.ENGLISH)
        // With non-lenient parsing, out-of-range values such as "25:00:00" or "31/02/2020" are
        // rejected instead of rolled over.
        parser.isLenient = false
        timeZone?.let { parser.timeZone = it }
        return try {
            parser.parse(date.trim())
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Midnight of the calendar's day as a UTC instant, so day differences are not changed by
     * daylight-saving shifts.
     */
    private fun startOfDayUtc(calendar: Calendar): Long {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // clear drops the current time and milliseconds that getInstance carries, leaving exactly
        // midnight UTC.
        utc.clear()
        utc.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        return utc.timeInMillis
    }
}
