package click.nobiru.mycommon.Lisnner;

/**
 * State of MyAdThead's ad retry loop, kept in static fields so that every loop shares it.
 */
public class AdLoop {
    /**
     * Static, so the values outlast any one screen or activity; the tests read what the last loop
     * left here.
     */
    public static int count;            // failed tries so far
    public static boolean loopFlg;      // the loop stops when this is false
    public static boolean timeFlg;      // true until the loop's first pass sets startTime
    public static long startTime;       // start of the current wait (ms)
    public static long endTime;         // time of the last pass (ms)
    public static int maxTime;          // wait before the next try (ms)
    public static int intTime;          // time waited so far (ms)
    public static String strTime;       // intTime as mm:ss:SS
    public static boolean adActivFlg;   // whether the last try showed the ad
}
