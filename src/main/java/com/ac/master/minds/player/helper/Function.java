package com.ac.master.minds.player.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared formatting helpers.
 */
public class Function {

    /**
     * Reformats a date string, e.g. ("yyyy-MM-dd HH:mm:ss", "hh:mm a", "2020-01-02 20:30:00") gives
     * "08:30 PM". A value that does not parse, or null, gives "".
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        try {
            return new SimpleDateFormat(outputFormat, Locale.getDefault())
                    .format(new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(inputDate));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }
}
