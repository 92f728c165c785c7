/*
 * Applies the same mapping step as MappedProgressManager to crossword loading. The index's id is
 * mapped through XWordReverseMapper, and the base loader loads the crossword for the mapped index.
 */
package com.mh.oldversionlib;

import android.content.Context;
import android.util.Log;

import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XWordLoaderImpl;
import com.mh.xwordlib.impl.XWordMapper;
import com.mh.xwordlib.impl.XWordReverseMapper;
import com.mh.xwordlib.interfaces.XWord;

import java.io.IOException;

public class MappedXWordLoader extends XWordLoaderImpl {

	public static final String TAG = "MappedXWordLoader";

	private XWordMapper mapper;

	public MappedXWordLoader(Context context) {
		super(context);
		this.mapper = new XWordReverseMapper(context);
	}

	@Override
	public XWord load(XIndex index) throws IOException {

		Log.d(TAG, "Load Index " + index.toString());
		mapper.loadMapping(index);
		int mappedId = mapper.map(index.id());
		XIndex mapped = new XIndex(index.language(), index.difficulty(), mappedId);
		Log.d(TAG, "Mapping Index " + mapped.toString());
		// Language and difficulty carry over unchanged. An IOException from mapping or loading
		// goes to the caller. The two log lines show the index before and after mapping.
		return super.load(mapped);
	}
}
