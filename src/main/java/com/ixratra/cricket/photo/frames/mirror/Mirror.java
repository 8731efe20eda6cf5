/*
 * Groups an int type code with an ordered list of MirrorBox entries. Boxes are appended through
 * addMirrorBox, and getMirrorBoxes returns the field itself, so changes made through that list
 * change this Mirror.
 */
package com.ixratra.cricket.photo.frames.mirror;

import java.util.ArrayList;
import java.util.List;

public class Mirror {

    List<MirrorBox> boxes = new ArrayList<>();
    private int mirrorType;

    public Mirror(int mirrorType) {
        this.mirrorType = mirrorType;
    }

    public void addMirrorBox(MirrorBox mirrorBox){
        boxes.add(mirrorBox);
    }

    public List<MirrorBox> getMirrorBoxes() {
        return boxes;
    }

    public int getMirrorType() {
        return mirrorType;
    }
}
