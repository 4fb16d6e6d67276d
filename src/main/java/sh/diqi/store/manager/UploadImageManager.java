package sh.diqi.store.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import sh.diqi.core.model.entity.delivery.Photo;
import sh.diqi.core.network.CApi;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.util.ParseUtil;

/**
 * Uploads picked photos to the image host. Each photo that has a local file and no remote path is
 * stored under a new key, and the key becomes its remotePath; ImageUtil.getUrl turns it back into
 * an address.
 */
public class UploadImageManager {

    public interface OnUploadPhotoListener {
        void onBeginUpload();

        /**
         * The upload token arrived. Answer false when the results can no longer be shown; nothing
         * is uploaded then.
         */
        boolean onGetTokenSuccess();

        void onGetTokenFail(String msg);

        /** Every photo has a remote path. */
        void onUploadComplete();

        /** A photo could not be sent for a reason the user can act on; msg says which. */
        void onUploadError(String msg);

        /** The image host refused a photo. */
        void onUploadFail();
    }

    /**
     * Fetches an upload token (CApi tokens/qiniu), then uploads the pending photos one after
     * another and stops at the first failure. Photos already uploaded keep their remote path, so
     * a retry sends only the rest.
     */
    public static void upload(final Activity activity, final OnUploadPhotoListener listener,
                              List<Photo> photos, final UploadManager uploadManager) {
        final List<Photo> pending = new ArrayList<>();
        for (Photo photo : photos) {
            if (!TextUtils.isEmpty(photo.localPath) && TextUtils.isEmpty(photo.remotePath)) {
                pending.add(photo);
            }
        }

        listener.onBeginUpload();
        if (pending.isEmpty()) {
            listener.onUploadComplete();
            return;
        }

        CApi.call(CApi.METHOD_GET, CApi.RES_GET_TOKEN, null, null, new CApi.Callback<Object>() {
            @Override
            public void onTokenOverdue() {
                listener.onGetTokenFail("登录已过期,请重新登录");
                if (listener instanceof IBaseView) {
                    ((IBaseView) listener).onTokenOverdue();
                }
            }

            @Override
            public void onSuccess(Object result, String header) {
                // The token comes either bare or as {token}.
                String token = result instanceof Map ? ParseUtil.parseString((Map) result, "token")
                        : result instanceof String ? (String) result : null;
                if (TextUtils.isEmpty(token)) {
                    listener.onGetTokenFail("获取上传凭证失败");
                    return;
                }
                if (!listener.onGetTokenSuccess()) {
                    return;
                }
                uploadNext(activity, listener, pending, 0, uploadManager, token);
            }

            @Override
            public void onFail(String error) {
                listener.onGetTokenFail(error);
            }
        });
    }

    private static void uploadNext(final Activity activity, final OnUploadPhotoListener listener,
                                   final List<Photo> pending, final int index,
                                   final UploadManager uploadManager, final String token) {
        if (index >= pending.size()) {
            listener.onUploadComplete();
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Photo photo = pending.get(index);
        final String key = makeKey(photo.localPath);
        uploadManager.put(photo.localPath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String ignored, final ResponseInfo info, JSONObject response) {
                // Delivered on the main thread either way.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOK()) {
                            photo.remotePath = key;
                            uploadNext(activity, listener, pending, index + 1, uploadManager, token);
                        } else if (info.statusCode == ResponseInfo.InvalidFile
                                || info.statusCode == ResponseInfo.ZeroSizeFile) {
                            listener.onUploadError("图片无法读取,请重新选择");
                        } else if (info.isNetworkBroken()) {
                            listener.onUploadError("网络异常,请稍后再试");
                        } else {
                            listener.onUploadFail();
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * A new random key, keeping the file's extension so the host serves the right type.
     */
    private static String makeKey(String localPath) {
        String name = UUID.randomUUID().toString().replace("-", "");
        int dot = localPath.lastIndexOf('.');
        int slash = localPath.lastIndexOf('/');
        if (dot > slash && dot < localPath.length() - 1) {
            name += localPath.substring(dot).toLowerCase();
        }
        return name;
    }
}
