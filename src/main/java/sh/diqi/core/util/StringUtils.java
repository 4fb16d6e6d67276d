package sh.diqi.core.util;

import org.apache.commons.lang3.StringEscapeUtils;

public class StringUtils {

    /**
     * Turns HTML 3 entities (&amp;lt;, &amp;nbsp;, &amp;#39; ...) back into characters.
     */
    public static String unescapeHtml3(String input) {
        return StringEscapeUtils.unescapeHtml3(input);
    }
}
