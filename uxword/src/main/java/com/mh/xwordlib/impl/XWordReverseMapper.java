/*
 * Loads the same table as XWordMapper but swaps keys and values, so map turns a mapped id back
 * into its source id. For example, {3: 7} becomes {7: 3}.
 */
package com.mh.xwordlib.impl;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class XWordReverseMapper extends XWordMapper {

    @SuppressWarnings("unused")
    private static final String TAG = XWordReverseMapper.class.getSimpleName();

    /**
     * This field is separate from the parent's private field, so this class tracks its own cached
     * language and difficulty.
     */
    private XIndex currentIndex;

    public XWordReverseMapper(Context context) {
        super(context);
    }

    @Override
    public boolean loadMapping(XIndex index) {
        if (currentIndex == null || currentIndex.language() != index.language() || currentIndex.difficulty() != index.difficulty()) {
            this.mapping = loadMap(index);
            // If two keys share a value, only one of them survives, and which one depends on
            // HashMap iteration order.
            Map<Integer, Integer> reversed = new HashMap<Integer, Integer>();
            if (isMappingLoaded()) {
                for (Map.Entry<Integer, Integer> entry : mapping.entrySet()) {
                    reversed.put(entry.getValue(), entry.getKey());
                }
                this.mapping = reversed;
                this.currentIndex = index;
            } else {
                // The index is not recorded on failure, so the next call tries the load again.
                return false;
            }
        }
        return isMappingLoaded();
    }
}
