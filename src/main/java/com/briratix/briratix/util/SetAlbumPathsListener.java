/*
 * A callback that receives paths keyed by integer, in the map's insertion order.
 */
package com.briratix.briratix.util;

import java.util.LinkedHashMap;

public interface SetAlbumPathsListener
{
    public void setPaths(LinkedHashMap<Integer, String> paths);
}
