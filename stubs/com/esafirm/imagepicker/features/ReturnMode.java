// Stand-in for com.esafirm.imagepicker's ReturnMode (the library is served by no registry here).
// The system picker that the stand-in ImagePicker asks always returns the chosen image at once.
package com.esafirm.imagepicker.features;

/**
 * Only ALL is kept; the library's enum has further modes.
 */
public enum ReturnMode {
    ALL
}
