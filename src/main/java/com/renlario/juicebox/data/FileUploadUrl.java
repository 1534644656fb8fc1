package com.renlario.juicebox.data;

/**
 * A pair of URLs from the server: where a file is uploaded to and where it is downloaded from
 * afterwards.
 */
public class FileUploadUrl {
    private final String uploadUrl;
    private final String downloadUrl;

    public FileUploadUrl(String uploadTo, String downloadFrom) {
        this.uploadUrl = uploadTo;
        this.downloadUrl = downloadFrom;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
