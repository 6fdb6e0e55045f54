// Stand-in for the photo viewer's image entry: the local path of one picture, passed between
// screens as a Serializable.
package com.asm.photo.lib.viewer;

import java.io.Serializable;

public class Image implements Serializable {

    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
