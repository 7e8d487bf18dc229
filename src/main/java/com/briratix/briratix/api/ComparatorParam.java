/*
 * Orders name/value pairs or headers by name, for sorting request parameters, and offers a UTF-8
 * URL-encoding helper that returns null instead of throwing.
 */
package com.briratix.briratix.api;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.net.URLEncoder;
import java.util.Comparator;

/**
 * 参数排序.
 */
public class ComparatorParam implements Comparator {

    /**
     * Picks the cast from object1's type alone and applies it to object2, so both arguments must
     * be the same kind; mixing a pair with a header throws ClassCastException. Names compare with
     * String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
     */
    @Override
    public int compare(Object object1, Object object2) {
        if (object1 instanceof BasicNameValuePair) {
            BasicNameValuePair nameValuePair1 = (BasicNameValuePair) object1;
            BasicNameValuePair nameValuePair2 = (BasicNameValuePair) object2;
            return nameValuePair1.getName().compareTo(nameValuePair2.getName());
        } else if (object1 instanceof NameValuePair) {
            NameValuePair nameValuePair1 = (NameValuePair) object1;
            NameValuePair nameValuePair2 = (NameValuePair) object2;
            return nameValuePair1.getName().compareTo(nameValuePair2.getName());
        } else {
            Header header_1 = (Header) object1;
            Header header_2 = (Header) object2;
            return header_1.getName().compareTo(header_2.getName());
        }
    }

    // URL-encodes as UTF-8, null on failure.
    public static String getEncodeString(String s) {
        String encodeStr = null;
        try {
            // Spaces become "+" and reserved characters are percent-encoded, so "a b&c" gives
            // "a+b%26c"; a null s throws inside encode and is caught, giving null.
            encodeStr = URLEncoder.encode(s, "UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return encodeStr;
    }
}
