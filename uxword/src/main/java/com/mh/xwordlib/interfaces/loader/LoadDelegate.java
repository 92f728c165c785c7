package com.mh.xwordlib.interfaces.loader;

import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.interfaces.XPreviewListener;
import com.mh.xwordlib.interfaces.XWordListener;

public interface LoadDelegate {
	/**
	 * Loads the preview for the given index and notifies the given listener.
	 */
	void loadPreview(XIndex index, XPreviewListener itemListener);

	/**
	 * Loads the xword for the given index and notifies the given listener.
	 *
	 * @param index
	 *            the index of the xword to load
	 * @param itemListener
	 *            the listener to notify
	 */
	void loadXWord(XIndex index, XWordListener itemListener);
}
