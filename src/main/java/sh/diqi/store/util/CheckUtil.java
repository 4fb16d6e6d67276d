package sh.diqi.store.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Input checks for forms. The methods that take a Context show their own toast on failure when the
 * Context is non-null; with null they only answer.
 */
public class CheckUtil {

    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** Chinese characters and letters only. */
    private static final Pattern NAME = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa5]+$");
    /** Digits, letters and Chinese characters only. */
    private static final Pattern PLAIN = Pattern.compile("^[0-9a-zA-Z\\u4e00-\\u9fa5]+$");

    private static final int MAX_REMARK_LENGTH = 50;
    private static final int MAX_CONTACT_NAME_LENGTH = 20;

    /**
     * The text is checked as given, not trimmed, since callers send it as it is.
     */
    public static boolean isValidMobile(Context context, CharSequence mobile) {
        if (TextUtils.isEmpty(mobile)) {
            showToast(context, "手机号不能为空");
            return false;
        }
        if (!MOBILE.matcher(mobile).matches()) {
            showToast(context, "手机号格式有误");
            return false;
        }
        return true;
    }

    /**
     * A remark is optional; only its length is limited.
     */
    public static boolean isValidRemark(Context context, String remark) {
        if (remark != null && remark.length() > MAX_REMARK_LENGTH) {
            showToast(context, "备注不能超过" + MAX_REMARK_LENGTH + "个字");
            return false;
        }
        return true;
    }

    public static boolean isValidContactName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            showToast(context, "联系人不能为空");
            return false;
        }
        if (name.length() > MAX_CONTACT_NAME_LENGTH) {
            showToast(context, "联系人不能超过" + MAX_CONTACT_NAME_LENGTH + "个字");
            return false;
        }
        if (!NAME.matcher(name).matches()) {
            showToast(context, "联系人只可以为中文或字母");
            return false;
        }
        return true;
    }

    /**
     * True when the text is non-empty and holds only digits, letters and Chinese characters.
     * Shows nothing; the caller gives the message.
     */
    public static boolean isValidStr(String str) {
        return str != null && PLAIN.matcher(str).matches();
    }

    private static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
