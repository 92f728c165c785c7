/*
 * Shows the crossword level menu: a grid of levels for one language and difficulty, which the user
 * switches with three difficulty buttons and a language dialog in the options menu. The chosen
 * language index and difficulty live in static fields. They come from the saved instance state, or
 * else from shared preferences or the system locale, and are written back to preferences when
 * changed and in onStop. Each load runs in an AsyncTask that probes asset files named by
 * constructFileName until one is missing, then swaps the result into the grid adapter. Tapping a
 * cell can show an interstitial ad, then replaces this fragment with FragView, passing the level's
 * id, difficulty and language.
 */
package de.dalmelor.martin.crossword;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.GridView;

import de.dalmelor.martin.admanager.AdManager;
import de.dalmelor.martin.displayhelper.DisplayHelper;
import de.dalmelor.martin.fragmenthelper.FragmentHelper;
import de.dalmelor.martin.logger.Logger;
import de.torvivex.kreuzwortraetsel.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the adapter's click listener, so cell taps arrive in onMenuClick.
 */
public class FragMenu extends Fragment implements MenuDataAdapter.MenuClickListener{
	
	/**
	 * The ordinal is what is persisted, and file names use ordinal+1, so EASY is 1 and HARD is 3.
	 */
	public enum Difficulty{EASY,MEDIUM,HARD};
	
	/**
	 * These keys serve both the shared preferences and the saved-instance bundle.
	 */
	public static final String PREF_CURRENT_LANGUAGE = "current_language";
	public static final String PREF_CURRENT_DIFFICULTY = "current_difficulty";
	
	/**
	 * Default for the preference lookup when nothing is stored; it is never a usable array index.
	 */
	public static final int INVALID_LANGUAGE = -1;
	public static final int FALLBACK_LANGUAGE = 0;
	
	/**
	 * Static, so the value is shared by every instance of this class; it indexes both language
	 * string arrays.
	 */
	private static int currentLanguage;
	private static Difficulty currentDifficulty = Difficulty.EASY;
	
	public static final String debugTag = FragMenu.class.getName();
	
	private GridView gvItems;
	private View _root;
	private ViewProgress viewProgress;
	private Button btnEasy,btnMedium,btnDifficult;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, but its views are still rebuilt in
		// onCreateView.
		setRetainInstance(true);	
		setHasOptionsMenu(true);
		
		Logger.log(debugTag, "onCreate");
	}
	
	/**
	 * Instanzvariable currentLanguage initialisieren. Entweder aus Shared Prefs
	 *  oder entsprechend der Systemsprache
	 */
	private int setStartingLanguage(){	
		// A stored value is returned as is; detection only runs on the first start.
		int language = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getInt(PREF_CURRENT_LANGUAGE, INVALID_LANGUAGE);
		if(language == INVALID_LANGUAGE){
			//Wenn keine Einstellungen vorliegen, wird die Systemsprache als Aktuelle Sprache gesetzt
			//Wenn die Sprache nicht zu unterstützten Sprachen passt, wird die erste Sprache der Liste verwendet
			String systemlanguage = Locale.getDefault().getLanguage();
			String[] availlanguages = getResources().getStringArray(R.array.available_languages_short);
			// The loop does not break, so if two entries match, the last index wins; for example,
			// a system language matching entry 1 of a three-entry list yields 1.
			for(int i=0;i<availlanguages.length;i++){
				if(availlanguages[i].equalsIgnoreCase(systemlanguage)){
					language = i;
				}
			}
			if(language == INVALID_LANGUAGE)
				language = FALLBACK_LANGUAGE;
			
			//Und die Sprache wird gespeichert
			getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putInt(PREF_CURRENT_LANGUAGE,language).commit();
		}
		return language;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(PREF_CURRENT_LANGUAGE, currentLanguage);
		outState.putInt(PREF_CURRENT_DIFFICULTY, currentDifficulty.ordinal());
		super.onSaveInstanceState(outState);
		Logger.log(debugTag, "onSaveInstanceState");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentHelper.setTitle(getActivity(),R.string.app_name);
		FragmentHelper.disableHomeButton(getActivity());
		
		//initialisiere currentLanguage und currentDifficulty
		if(savedInstanceState != null){
			currentLanguage = savedInstanceState.getInt(PREF_CURRENT_LANGUAGE);
			int diffInt = savedInstanceState.getInt(PREF_CURRENT_DIFFICULTY);
			// Clamps an out-of-range ordinal to the last value, e.g. 5 becomes 2 (HARD), so
			// values() cannot be indexed past its end.
			if(diffInt>=Difficulty.values().length)
				diffInt = Difficulty.values().length-1;
			currentDifficulty = Difficulty.values()[diffInt];
		}
		else{
			currentLanguage = setStartingLanguage();
			
			// With no stored value the default 0 selects EASY.
			int diffInt = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getInt(PREF_CURRENT_DIFFICULTY, 0);
			if(diffInt >= Difficulty.values().length)
				diffInt = Difficulty.values().length-1;
			currentDifficulty = Difficulty.values()[diffInt];
		}
		 
		_root = inflater.inflate(R.layout.frag_menu, container, false);
		
		viewProgress = (ViewProgress)_root.findViewById(R.id.viewProgress);
		btnEasy = (Button)_root.findViewById(R.id.btnEasy);
		btnMedium = (Button)_root.findViewById(R.id.btnMedium);
		btnDifficult = (Button)_root.findViewById(R.id.btnDifficult);
		
		String[] difficulties = getResources().getStringArray(R.array.difficulties);
		
		// The difficulties array is read in EASY, MEDIUM, HARD order and needs at least three
		// entries.
		btnEasy.setText(difficulties[0]);
		btnMedium.setText(difficulties[1]);
		btnDifficult.setText(difficulties[2]);
		
		gvItems = (GridView)_root.findViewById(R.id.gvItems);
	
		// Each cell starts its animation 0.2 of the animation's duration after the previous one.
		gvItems.setLayoutAnimation(new LayoutAnimationController(AnimationUtils.loadAnimation(getActivity(), R.anim.gridlayoutanimation),0.2f));
		
		float screenwidth = DisplayHelper.getScreenWidth(getActivity());
		float density = DisplayHelper.getScreenDensity(getActivity());
		// The column count is the width divided by 160 times the density, truncated; e.g. width
		// 1080 and density 3.0 give 1080/480 = 2.25, so 2 columns.
		int nr_col = (int) (screenwidth/(DisplayMetrics.DENSITY_DEFAULT * density));
		
		gvItems.setNumColumns(nr_col);
		// An empty adapter is attached first; onPostExecute later clears it and fills it.
		gvItems.setAdapter(new MenuDataAdapter(getActivity(), R.layout.menu_cell,new ArrayList<MenuData>(),this));
		
		loadDataForLanguageAndDifficulty(currentLanguage, currentDifficulty);
		
		btnEasy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each button sets the shared difficulty, persists it, then reloads the grid with
				// the current language.
				FragMenu.currentDifficulty = Difficulty.EASY;
				saveSettings();
				loadDataForLanguageAndDifficulty(currentLanguage, currentDifficulty);
			}
		});
		btnMedium.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FragMenu.currentDifficulty = Difficulty.MEDIUM;
				saveSettings();
				loadDataForLanguageAndDifficulty(currentLanguage, currentDifficulty);
			}
		});
		btnDifficult.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				FragMenu.currentDifficulty = Difficulty.HARD;
				saveSettings();
				loadDataForLanguageAndDifficulty(currentLanguage, currentDifficulty);
			}
		});
		
		Logger.log(debugTag, "onCreateView");
		return _root;
	}
	
	/**
	 * aktualisiere die daten für die entsprechenen felder des menues
	 */
	private void updateMenuData(){
		// Refreshes each item's progress in place; onResume calls it because progress may have
		// changed in the level view.
		int menuDataCount = ((MenuDataAdapter)gvItems.getAdapter()).getCount();
		for(int i=0;i<menuDataCount;i++){
			MenuData menuData = ((MenuDataAdapter)gvItems.getAdapter()).getItem(i);
			menuData.updateProgress(getActivity());
		}
	}
	
	/**
	 * läd Level für eine bestimmte Sprache und Schwierigkeit
	 * Die Sachen dauert etwas, deswegen wird es ins AsyncTask verakct
	 * 
	 */
	private void loadDataForLanguageAndDifficulty(final int language, final Difficulty difficulty){
		// Created on the calling thread, filled only in doInBackground, then handed to
		// onPostExecute.
		final ArrayList<MenuData> menuDataList = new ArrayList<MenuData>();
		
		AsyncTask<Void, Void, ArrayList<MenuData>> task = new AsyncTask<Void, Void, ArrayList<MenuData>>() {
			
			@Override
			protected ArrayList<MenuData> doInBackground(Void... params) {
				try{
					// The loop ends when the fragment has no activity any more (no file name), or
					// when an exception is thrown: open() throws FileNotFoundException (an
					// IOException) for the first missing asset. Levels must therefore be numbered
					// without gaps from 1, since every id after a gap is never reached.
					int id = 1;
					//Gehe durch alle möglichen Fragennummern
					while(true){
						//und öffne die jeweilige Datei und wenn es diese gibt, füge sie zur Liste hinzu
						String fileName = constructFileName(getActivity(), id, difficulty.ordinal()+1, language);
						if(fileName==null) break;
						InputStream level = getActivity().getAssets().open(fileName);
						if(level!=null){
							level.close();
							MenuData menuData = new MenuData(id, difficulty.ordinal()+1, language);
							// Progress is read here, off the UI thread, for each level file that
							// exists.
							menuData.updateProgress(getActivity());
							menuDataList.add(menuData);
						}
						id++;
					}			
				}
				catch(ArrayIndexOutOfBoundsException aioobe){
					aioobe.printStackTrace();
				}
				catch(RuntimeException rte){
					rte.printStackTrace();
				} catch (IOException e) {
					//FileNotFoundException: keine weitere Datei vorhanden
					e.printStackTrace();
				}	
				return menuDataList;
			}
			
			@Override
			public void onPostExecute(ArrayList<MenuData> result) {
				
				// Runs on the UI thread, so touching the views is allowed here.
				viewProgress.setVisibility(View.INVISIBLE);
				 
				((MenuDataAdapter)gvItems.getAdapter()).clear();
				
				//ab Honeycomb gibt es addAll direkt am DataAdapter
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
					((MenuDataAdapter)gvItems.getAdapter()).addAll(result);
				}
				else{
					for(MenuData data:result){
						((MenuDataAdapter)gvItems.getAdapter()).add(data);
					}
				}
				// Replays the staggered animation for the new cells.
				gvItems.startLayoutAnimation();
				Logger.log("Loading Data", "finished");
			}
			
			@Override
			public void onPreExecute() {
				Logger.log("Loading Data", "started");
				// Shown before the background work starts and hidden again in onPostExecute.
				viewProgress.setVisibility(View.VISIBLE);
			}
		};
		task.execute();
	}
	
	/**
	 * Konstruiert den Dateinamen der Level-Datei in den Assets
	 */
	public static String constructFileName(Context ctx,int id, int difficulty,int language){
		// Builds "<short language code>_<difficulty>_<id>.dat"; for example, language index 0,
		// difficulty 2 and id 7 give the first short code followed by "_2_7.dat".
		return ctx==null ?null: new StringBuilder(ctx.getResources().getStringArray(R.array.available_languages_short)[language]).append("_").append(difficulty).append("_").append(id).append(".dat").toString();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragmenu, menu);
		
		Logger.log(debugTag, "onCreateOptionsMenu");
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		MenuItem item = menu.findItem(R.id.menu_language);
		// The full-name array is indexed with the same value as the short-code array, so the two
		// must list languages in the same order.
		item.setTitle(getActivity().getResources().getStringArray(R.array.available_languages)[currentLanguage]);
		
		Logger.log(debugTag, "onPrepareOptionsMenu");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Logger.log(debugTag, "onOptionsItemSelected");
		switch(item.getItemId()){
		// Only the language item is handled here; the superclass result is still returned for all
		// items.
		case R.id.menu_language:
			showLanguageSelectionDialog();
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Dialog angezeigt wo man die Sprache auswählen kann
	 */
	private void showLanguageSelectionDialog(){
		final String[] languages = getActivity().getResources().getStringArray(R.array.available_languages);
		// The title shows the current language; a tap on any entry reports its index as which.
		new AlertDialog.Builder(getActivity()).setTitle(languages[currentLanguage]).
		setItems(languages, new DialogInterface.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(DialogInterface dialog, int which) {

				//wenn eine neue Sprache ausgewählt wurde, lade entsprechende Daten
				if(which != currentLanguage){
					currentLanguage = which;
					loadDataForLanguageAndDifficulty(currentLanguage,currentDifficulty);
					saveSettings();
					
					//Honeycomb hat invalidateOptionsMenu() Funktion, wodurch das Menü erneut erstellt wird
					//um den Sprachtitel in der AB zu erneuern
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
						// On older versions the title is refreshed when the menu is next prepared.
						getActivity().invalidateOptionsMenu();
					}
				}
				dialog.dismiss();
			}
		}).show();
	}
	
	@Override
	public void onStart() {		
		super.onStart();
		Logger.log(debugTag, "onStart");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		//Fortschritt kann sich geändert haben, nachdem eine View beendet wurde
		updateMenuData();
		
		Logger.log(debugTag, "onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.log(debugTag, "onPause");
	}
	
	private void saveSettings(){
		// Both values are written in one commit.
		getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putInt(PREF_CURRENT_LANGUAGE,currentLanguage).putInt(PREF_CURRENT_DIFFICULTY, currentDifficulty.ordinal()).commit();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Persists the choices whenever the fragment stops, so they survive the process being
		// killed.
		saveSettings();
		Logger.log(debugTag, "onStop");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log(debugTag, "onDestroy");
	}

	@Override
	public void onMenuClick(MenuData data) {
		Bundle bundle = new Bundle();
		// The level's identity is passed as fragment arguments under these keys.
		bundle.putInt("ID", data.getID());
		bundle.putInt("Difficulty", data.getDifficulty());
		bundle.putInt("Language", data.getLanguage());
		
		//Wenn nicht der erste Start, nicht gekauft und Werbung nicht entfernt wurde,
		//dann zeige hier eine Werbung
		if(MainActivity.startCounter.count() != 1L && !MainActivity.isPaid && !((MainActivity)getActivity()).areAdsRemoved())
			AdManager.getInstance().showInterstitial(getActivity(),MainActivity.market,DateUtils.MINUTE_IN_MILLIS, -1);
		
		// A FragView already registered under its tag is reused; only a newly created one gets the
		// bundle.
		FragView fragment = (FragView)getActivity().getSupportFragmentManager().findFragmentByTag(FragView.debugTag);
		if(fragment==null){
			fragment = new FragView();
			fragment.setArguments(bundle);
		}
		// Swaps the level view into the llMain container under FragView's tag, which lets the
		// lookup above find it next time.
		FragmentHelper.replaceSupportFragment(getActivity(), fragment, R.id.llMain, true,FragView.debugTag);
	}
}
