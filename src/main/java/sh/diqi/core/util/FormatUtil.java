package sh.diqi.core.util;

public class FormatUtil {

    /**
     * Keeps the first head and the last tail characters and puts a '*' for each one between, so
     * "13812345678" with 3 and 4 becomes "138****5678". Text too short to hide anything, or null,
     * comes back as it is.
     */
    public static String getMaskStr(String text, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            builder.append('*');
        }
        return builder.append(text.substring(text.length() - tail)).toString();
    }
}
