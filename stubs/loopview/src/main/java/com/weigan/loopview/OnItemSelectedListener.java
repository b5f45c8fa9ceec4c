// A small stand-in for the LoopView picker library (com.weigan:loopview, not served by any
// registry), written for this project.
package com.weigan.loopview;

/** Called with the index of the newly selected item. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
