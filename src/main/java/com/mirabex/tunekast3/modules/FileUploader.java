package com.mirabex.tunekast3.modules;

import com.google.inject.Singleton;

/**
 * Uploads the app's files with the uploader of the type set at start-up.
 */
@Singleton
public class FileUploader {
    /**
     * Null until setUploaderType runs.
     */
    private String uploaderType;

    public void setUploaderType(String uploaderType) {
        this.uploaderType = uploaderType;
    }
}
