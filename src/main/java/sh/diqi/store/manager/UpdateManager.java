package sh.diqi.store.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Map;

import sh.diqi.core.network.Api;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.store.util.DeviceUtil;

/**
 * Checks for a newer version of the app (GET meta/version: version, url, desc) and, when there is
 * one, offers its download, which opens in the browser.
 */
public class UpdateManager {

    private final Activity mActivity;

    public UpdateManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * The check when the main screen opens: it shows something only when a newer version is out.
     */
    public void checkUpdateInfo() {
        checkUpdateInfo(false);
    }

    /**
     * Asked by the user, the check also says when the app is already current, or why it failed.
     */
    public void checkUpdateInfo(final boolean asked) {
        Api.call("GET", "meta/version", null, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                String version = ParseUtil.parseString((Map) data, "version");
                final String url = ParseUtil.parseString((Map) data, "url");
                if (url != null && isNewer(version, DeviceUtil.getVersion(mActivity))) {
                    new MaterialDialog.Builder(mActivity)
                            .title("发现新版本 v" + version)
                            .content(ParseUtil.parseString((Map) data, "desc", ""))
                            .negativeText("以后再说")
                            .positiveText("立即下载")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            }).show();
                } else if (asked) {
                    Toast.makeText(mActivity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String message) {
                if (asked) {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTokenOverdue() {
            }
        });
    }

    /**
     * Whether the dotted version is later than the current one, part by part as numbers ("2.10"
     * is later than "2.9"); with no current version any version is.
     */
    private static boolean isNewer(String version, String current) {
        if (version == null) {
            return false;
        }
        String[] parts = version.split("\\."), now = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(parts.length, now.length); i++) {
            int a = i < parts.length ? Integer.parseInt(parts[i]) : 0, b = i < now.length ? Integer.parseInt(now[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
