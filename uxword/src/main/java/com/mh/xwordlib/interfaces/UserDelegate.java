/*
 * Gives access to the current user settings, which FragView reads and changes.
 */
package com.mh.xwordlib.interfaces;

public interface UserDelegate {
    XUserSettings getUser();
}
