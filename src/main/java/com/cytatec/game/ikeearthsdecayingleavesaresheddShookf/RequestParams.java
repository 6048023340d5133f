/*
 * Builds form parameter maps for server requests and signs them. TreeMap keeps keys in ascending
 * order, so sign hashes the fields in a fixed order whatever order they were put in; the sign
 * entry is added after hashing and is not part of its own input.
 */
package com.cytatec.game.ikeearthsdecayingleavesaresheddShookf;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class RequestParams {

    public static TreeMap<String, String> create() {
        return new TreeMap<>();
    }

    public static TreeMap<String, String> of(String userId) {
        TreeMap<String, String> params = create();
        params.put("userId", userId);
        return sign(params);
    }

    public static TreeMap<String, String> of(String phone, String type) {
        TreeMap<String, String> params = create();
        params.put("phone", phone);
        params.put("type", type);
        return sign(params);
    }

    // sign: the lowercase hex MD5 of key=value in key order, joined by &.
    public static TreeMap<String, String> sign(TreeMap<String, String> params) {
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, String> field : params.entrySet()) {
            // For phone 138 and type 1, the digest input is phone=138&type=1.
            fields.append(fields.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(fields.toString().getBytes(StandardCharsets.UTF_8));
            // %032x pads the unsigned digest to 32 hex digits, keeping leading zeros that
            // BigInteger drops.
            params.put("sign", String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return params;
    }
}
