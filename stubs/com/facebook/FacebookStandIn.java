/*
 * Stand-in for posting a picture to Facebook, a sign-in and posting service that is not rebuilt
 * here and whose client no registry here serves. Written from FExample's calls alone: it keeps
 * each picture that it is handed and answers an id for it.
 */
package com.facebook;

import java.util.HashMap;
import java.util.Map;

public class FacebookStandIn {
    private static final Map<String, byte[]> posted = new HashMap<String, byte[]>();

    public static synchronized String post(byte[] picture) {
        String id = String.valueOf(posted.size() + 1);
        posted.put(id, picture.clone());
        return id;
    }

    public static synchronized byte[] posted(String id) {
        return posted.get(id);
    }
}
