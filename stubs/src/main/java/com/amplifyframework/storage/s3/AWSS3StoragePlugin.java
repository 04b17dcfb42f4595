/* Plain stand-in for the Amplify cloud storage plugin. */
package com.amplifyframework.storage.s3;

public class AWSS3StoragePlugin {
}
