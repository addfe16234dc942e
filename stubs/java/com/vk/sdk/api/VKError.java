// Stand-in for the VK SDK's VKError.
package com.vk.sdk.api;

/**
 * Holds only a code and a message, unlike the SDK's fuller error.
 */
public class VKError {

    public static final int VK_CANCELED = -102;

    public final int errorCode;
    public final String errorMessage;

    public VKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
