package com.tellalin.sdk.utils;

/**
 * The same string checks as {@link StringUtils}
 */
public class TextUtils extends StringUtils {
}
