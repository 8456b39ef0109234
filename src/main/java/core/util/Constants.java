package core.util;

import java.io.StringWriter;

public class Constants {

    /** Console.writeException prints each stack trace into this and reads it back. */
    public static final StringWriter EX = new StringWriter();

    /** Where the Report tab's feedback is mailed. */
    public static final String DEVELOPERS_EMAIL = "developers@server-launcher.example";
}
