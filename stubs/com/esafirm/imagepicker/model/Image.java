// Stand-in for com.esafirm.imagepicker's Image model (the library is served by no registry here):
// the file path of the picked image.
package com.esafirm.imagepicker.model;

/**
 * Holds only the path; the library's Image also has an id and a name.
 */
public class Image {

    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
