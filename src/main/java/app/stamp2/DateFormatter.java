/*
 * Formats epoch-millisecond times with SimpleDateFormat patterns and builds preview strings for a
 * fixed set of patterns. Each method creates its own formatter with the default locale and time
 * zone, so calls share no formatter state. An invalid pattern makes the SimpleDateFormat
 * constructor throw IllegalArgumentException. The only shared state is the instance list that
 * getDateFormats clears and refills.
 */
package app.stamp2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateFormatter {
    /**
     * Reused across calls; getDateFormats returns this same object, so a later call rewrites the
     * list an earlier caller still holds.
     */
    private List<String> dateFormats=new ArrayList<>();

    /**
     * Wraps the millisecond value in a Date; 0 formats the epoch instant shifted into the device's
     * default time zone.
     */
    public static String formatDate(long timeMilliseconds,String format)
    {

        SimpleDateFormat dayDateFormat = new SimpleDateFormat(format);

        return dayDateFormat.format(new Date(timeMilliseconds));
    }

    /**
     * Same as formatDate but reads the clock itself, so two calls in a row can differ.
     */
    public static String formatNow(String format)
    {

        SimpleDateFormat dayDateFormat = new SimpleDateFormat(format);

        return dayDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Each call refills the same list with the 44 entries.
     */
    public List<String> getDateFormats()
    {
        dateFormats.clear();
        // Only this pattern uses hh (1-12 hour); the later "HH:mm a" entries pair the 0-23 hour
        // with the AM/PM marker, so 2:05 in the afternoon reads 14:05 PM there.
        dateFormats.add(formatPreview("MMM dd,yyyy hh:mm:ss a"));
        dateFormats.add(formatPreview("dd/MM/yy"));
        dateFormats.add(formatPreview("dd/MM/yy HH:mm"));
        dateFormats.add(formatPreview("dd/MM/yy HH:mm a"));
        dateFormats.add(formatPreview("dd/MM/yyyy"));
        dateFormats.add(formatPreview("dd/MM/yyyy HH:mm"));
        dateFormats.add(formatPreview("dd/MM/yyyy HH:mm a"));
        dateFormats.add(formatPreview("MM/dd/yy"));
        dateFormats.add(formatPreview("MM/dd/yy HH:mm"));
        dateFormats.add(formatPreview("MM/dd/yy HH:mm a"));
        dateFormats.add(formatPreview("MM/dd/yyyy"));
        dateFormats.add(formatPreview("MM/dd/yyyy HH:mm"));
        dateFormats.add(formatPreview("MM/dd/yyyy HH:mm a"));

        dateFormats.add(formatPreview("yyyy/MM/dd"));
        dateFormats.add(formatPreview("yyyy/MM/dd HH:mm"));
        dateFormats.add(formatPreview("yyyy/MM/dd HH:mm a"));
        dateFormats.add(formatPreview("yyyyMMdd"));
        dateFormats.add(formatPreview("dd.MM.yy"));
        dateFormats.add(formatPreview("dd.MM.yy HH:mm"));
        dateFormats.add(formatPreview("dd.MM.yy HH:mm a"));
        dateFormats.add(formatPreview("dd.MM.yyyy"));
        dateFormats.add(formatPreview("dd.MM.yyyy HH:mm"));
        dateFormats.add(formatPreview("dd.MM.yyyy HH:mm a"));
        dateFormats.add(formatPreview("MM.dd.yy"));
        dateFormats.add(formatPreview("MM.dd.yy HH:mm"));
        dateFormats.add(formatPreview("MM.dd.yy HH:mm a"));
        dateFormats.add(formatPreview("MM.dd.yyyy"));
        dateFormats.add(formatPreview("MM.dd.yyyy HH:mm"));
        dateFormats.add(formatPreview("MM.dd.yyyy HH:mm a"));
        dateFormats.add(formatPreview("dd/MMM/yyyy"));
        dateFormats.add(formatPreview("dd/MMM/yyyy HH:mm"));
        dateFormats.add(formatPreview("dd/MMM/yyyy HH:mm a"));
        dateFormats.add(formatPreview("dd MMM, yyyy"));
        dateFormats.add(formatPreview("dd MMM, yyyy HH:mm"));
        dateFormats.add(formatPreview("dd MMM, yyyy HH:mm a"));
        dateFormats.add(formatPreview("dd MMMM, yyyy"));
        dateFormats.add(formatPreview("dd MMMM, yyyy HH:mm"));
        dateFormats.add(formatPreview("dd MMMM, yyyy HH:mm a"));
        dateFormats.add(formatPreview("MMM dd, yyyy"));
        dateFormats.add(formatPreview("MMM dd, yyyy HH:mm"));
        dateFormats.add(formatPreview("MMM dd, yyyy HH:mm a"));
        dateFormats.add(formatPreview("MMMM dd, yyyy"));
        dateFormats.add(formatPreview("MMMM dd, yyyy HH:mm"));
        dateFormats.add(formatPreview("MMMM dd, yyyy HH:mm a"));
        return dateFormats;
    }

    /**
     * Returns the current time in the given pattern, a newline, then the raw pattern; a caller can
     * split on "\n" and take the second part to get back the pattern.
     */
    public String formatPreview(String format)
    {
        SimpleDateFormat sdf=new SimpleDateFormat(format);
        return sdf.format(new Date(System.currentTimeMillis()))+"\n"+format;
    }

}
