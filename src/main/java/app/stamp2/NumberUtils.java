/*
 * Parses a decimal int, returning def for null, empty, non-numeric or out-of-range text.
 */
package app.stamp2;

public class NumberUtils {
    public static int parseIntOrDefault(String str,int def){
        try{
            return Integer.parseInt(str);
        }
        catch (NumberFormatException e)
        {
            return def;
        }
    }
}
