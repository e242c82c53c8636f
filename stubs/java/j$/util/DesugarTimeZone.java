package j$.util;

import java.util.TimeZone;

/**
 * Stand-in for the desugaring library's DesugarTimeZone (Android's core library desugaring): the
 * JVM's own time zones.
 */
public class DesugarTimeZone {
    public static TimeZone getTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }
}
