package com.hikvision.hikconnect.sdk.util;

import java.util.List;

/**
 * List helpers.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** Whether both lists hold equal elements in the same order (two nulls are equal). */
    public static boolean isEqual(List<?> a, List<?> b) {
        return a == null || b == null ? a == b : a.equals(b);
    }
}
