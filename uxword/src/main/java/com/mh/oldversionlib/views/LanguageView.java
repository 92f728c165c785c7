/*
 * Compound view wrapping a spinner, where the selected language is the spinner position. The view
 * is its own selection listener, so user picks and setCurrentLanguage both reach onItemSelected.
 * That callback updates currentLanguage and reports the old and new positions.
 */
package com.mh.oldversionlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.mh.oldversionlib.R;
import com.mh.xwordlib.interfaces.LanguageChangeListener;

public class LanguageView extends RelativeLayout implements AdapterView.OnItemSelectedListener
{
	/**
	 * Changed only in onItemSelected, so it follows what the spinner reports.
	 */
	private int currentLanguage=0;
	private Spinner spinner;
	private LanguageChangeListener languageChangeListener;

	public LanguageView(Context context) {
		super(context);
		init();
	}
	
	public LanguageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public LanguageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		int previous=currentLanguage;
		currentLanguage=position;
		if(languageChangeListener!=null){
			languageChangeListener.onLanguageChanged(previous, position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	public void setLanguageChangeListener(LanguageChangeListener languageChangeListener) {
		this.languageChangeListener = languageChangeListener;
	}

	private void init() {
		inflate(getContext(), R.layout.view_language, this);
		spinner= (Spinner)findViewById(R.id.spinner);
		spinner.setOnItemSelectedListener(this);
	}
	
	/**
	 * Only moves the spinner. currentLanguage and the listener update when the spinner reports the
	 * selection, not within this call.
	 */
	public void setCurrentLanguage(int l) {
		spinner.setSelection(l);
	}
	
	public int getCurrentLanguage() {
		return currentLanguage;
	}
}
