/*
 * Callback that receives a list of saved puzzle states to preview.
 */
package com.mh.xwordlib.interfaces;

import java.util.List;

public interface XPreviewListener {
    void onPreview(List<XProgress> progressList);
}
