/*
 * Uploads local files with the OSS client and builds the URLs they are served at. The constructor
 * reads the endpoint from AppPrefs once, so a new "ossEndpoint" only applies to uploaders created
 * later; upload and getFileUrl both use that endpoint. The credential provider signs each request
 * when it is sent, using the current uid and device secret. The object key embeds the uid, the
 * time and a random suffix, and it is handed back through UploadCallback.
 */
package com.common.sns.utils;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.common.sns.BaseApplication;
import com.common.sns.upload.UploadCallback;

import java.io.File;
import java.util.Random;

/**
 * Uploads files to the app's object storage through the Alibaba OSS client. The storage host is
 * the "ossEndpoint" setting of AppPrefs (default http://oss.app.example). It is not an OSS origin
 * host, so the client treats it as the bucket's own domain: a file is PUT to
 * {endpoint}/{objectKey} and served at the same URL afterwards. Requests are signed with the
 * app's own signature (uid and device secret, as SignUtils signs API requests).
 */
public class OssUploader {
    public static final String DEFAULT_ENDPOINT = "http://oss.app.example";
    private static final String BUCKET = "sns-files";
    /**
     * Shared by all uploaders; Random is thread-safe, so keys built at the same time need no lock.
     */
    private static final Random RANDOM = new Random();
    private final OSS oss;
    private final String endpoint;

    public OssUploader() {
        endpoint = trimSlash(AppPrefs.getInstance().getString("ossEndpoint", DEFAULT_ENDPOINT));
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds: 15 seconds to connect and 15 seconds for each socket read.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        // Up to five requests run at once, and a failed request is retried at most twice.
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                // Read when signing rather than in the constructor, so the signature follows the
                // user logged in at send time; "0" when no uid is stored.
                String uid = UserPrefs.getInstance().getString("user_uid", "0");
                String deviceId = ScreenUtils.getRawDeviceId(BaseApplication.getAppContext());
                String secret = SignUtils.getInstance().getSecret(deviceId);
                // The value follows the OSS authorization form "OSS id:signature", with the uid in
                // the place of the access key id.
                return "OSS " + uid + ":" + SignUtils.getInstance().sign(content, secret, "");
            }
        };
        oss = new OSSClient(BaseApplication.getAppContext(), endpoint, credentialProvider, conf);
    }

    /**
     * Uploads a local file under a new object key (user-dir/{uid}/{time}{random}.{ext}). The
     * callback runs on the client's worker thread; its last argument is the object key.
     */
    public void upload(String filePath, final UploadCallback callback) {
        File file = new File(filePath == null ? "" : filePath);
        // A null or empty path, a missing file or a directory fails at once on the calling thread,
        // with a ClientException and without sending a request.
        if (!file.isFile()) {
            if (callback != null) {
                callback.onFailure(null, new ClientException("file not found: " + filePath), null);
            }
            return;
        }
        // Kept final so the completion callback can capture it and hand it to onSuccess.
        final String objectKey = buildObjectKey(file.getName());
        PutObjectRequest request = new PutObjectRequest(BUCKET, objectKey, file.getAbsolutePath());
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) {
                    callback.onSuccess(request, result, objectKey);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                if (callback != null) {
                    callback.onFailure(request, clientException, serviceException);
                }
            }
        });
    }

    /** The URL at which an uploaded object is served. */
    public String getFileUrl(String objectKey) {
        if (TextUtils.isEmpty(objectKey)) {
            return "";
        }
        // Full URLs pass through unchanged, so values already stored as URLs can be passed here.
        if (objectKey.startsWith("http://") || objectKey.startsWith("https://")) {
            return objectKey;
        }
        return endpoint + "/" + (objectKey.startsWith("/") ? objectKey.substring(1) : objectKey);
    }

    /** Same as getFileUrl. */
    public String getImageUrl(String objectKey) {
        return getFileUrl(objectKey);
    }

    /** Same as getFileUrl. */
    public String getUrl(String objectKey) {
        return getFileUrl(objectKey);
    }

    private static String buildObjectKey(String fileName) {
        String ext = "";
        int dot = fileName.lastIndexOf('.');
        // Takes the extension with its dot only when a dot exists and is not the last character,
        // e.g. "IMG.JPG" gives ".jpg", while "photo." and "photo" give none.
        if (dot >= 0 && dot < fileName.length() - 1) {
            ext = fileName.substring(dot).toLowerCase();
        }
        String uid = UserPrefs.getInstance().getString("user_uid", "0");
        // An empty stored uid becomes "0" so the path has no empty segment.
        if (TextUtils.isEmpty(uid)) {
            uid = "0";
        }
        // 1000 + nextInt(9000) is a four-digit number from 1000 to 9999, appended straight after
        // the millis; e.g. uid 7, random 4821 and ".jpg" give "user-dir/7/{millis}4821.jpg".
        return "user-dir/" + uid + "/" + System.currentTimeMillis() + (1000 + RANDOM.nextInt(9000)) + ext;
    }

    private static String trimSlash(String url) {
        String result = url.trim();
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
