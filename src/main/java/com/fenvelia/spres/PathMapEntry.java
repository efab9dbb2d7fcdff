/*
 * A serializable pair of a path string and a map string, the two values insertEntry writes into
 * each row.
 */
package com.fenvelia.spres;

import java.io.Serializable;

public class PathMapEntry implements Serializable {
    String path;
    String map;

    public String getMap() {
        return map;
    }

    public String getPath() {
        return path;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
