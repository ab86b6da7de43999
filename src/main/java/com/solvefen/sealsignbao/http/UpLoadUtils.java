/*
 * Wraps a single file as a multipart form body with one part named file, using the file's own name
 * as the filename.
 */
package com.solvefen.sealsignbao.http;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpLoadUtils {

    public static MultipartBody filesToMultipartBody(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // OkHttp reads the file when the request is written, not here, so the file must still
        // exist at send time.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
}
