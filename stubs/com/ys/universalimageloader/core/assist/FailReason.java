package com.ys.universalimageloader.core.assist;

/**
 * Stand-in for the image loader fork's fail reason (the fork can't be had here): the public loader's
 * fail types and the fork's two decrypt failures.
 */
public class FailReason {

    public enum FailType {
        IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN,
        /** The device's verification code is missing or wrong. */
        DECRYPT_CODE_ERROR,
        /** The picture did not decrypt. */
        DECRYPT_ERROR
    }

    private final FailType type;

    public FailReason(FailType type) {
        this.type = type;
    }

    public FailType getType() {
        return type;
    }
}
