/*
 * Receives the outcome of one upload: either onSuccess with the stored object key, or onFailure
 * with a client or service error, either of which may be null.
 */
package com.common.sns.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * Result of an {@link com.common.sns.utils.OssUploader} upload. Called on the uploader's worker
 * thread. onSuccess hands over the request, the result and the object key of the stored file
 * (turn it into a URL with OssUploader.getFileUrl).
 */
public interface UploadCallback {
    void onSuccess(Object request, Object result, String objectKey);

    void onFailure(Object request, ClientException clientException, ServiceException serviceException);
}
