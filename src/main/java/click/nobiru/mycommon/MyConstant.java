package click.nobiru.mycommon;

/**
 * Values shared by the app and this library.
 */
public class MyConstant {
    /** The start of each recording's file name. MainActivity sets it from R.string.file_ini. */
    public static String FILE_INI;

    /** Android 10 (Q): from this level on, recordings are kept and listed through MediaStore. */
    public static final int API_29_Q_MS = 29;
}
