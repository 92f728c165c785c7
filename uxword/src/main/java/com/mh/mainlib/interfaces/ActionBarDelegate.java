/*
 * Lets a screen set its title, show a back button and handle back presses.
 */
package com.mh.mainlib.interfaces;

public interface ActionBarDelegate {
    void setTitle(String title);
    void setBackButton(boolean show);
    void onBackPressed();
}
