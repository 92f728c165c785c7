/*
 * Shows one crossword, picked by language, id and difficulty, and acts as the glue between the
 * grid view, the letter input view and the puzzle model. onCreate reads the expert-mode flag from
 * the activity preferences and the puzzle identity from arguments or saved state. onCreateView
 * then builds paints, drawables and dialogs and calls loadCrossword, which creates CrossData and
 * wires CrossView, ViewInput, CrossData and this fragment to each other. The expert-mode flag is
 * the shared state behind every rule getter, and per-puzzle progress goes to its own preferences
 * file through onSave and onLoad.
 */
package de.dalmelor.martin.crossword;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.dalmelor.martin.admanager.AdManager;
import de.dalmelor.martin.dialoghelper.DialogHelper;
import de.dalmelor.martin.fragmenthelper.FragmentHelper;
import de.dalmelor.martin.logger.Logger;
import de.dalmelor.martin.ratingbox.RatingBox;
import de.dalmelor.martin.zoomview.ZoomView;
import de.torvivex.kreuzwortraetsel.R;

import java.io.IOException;

public class FragView extends Fragment implements CrossViewDrawingSource, CrossDataSource, ViewInputDataSource, ProgressUpdateListener
{
	public static String debugTag = FragView.class.getName();

	/**
	 * Base unit for the text sizes: answer letters are 128 / 1.2 ≈ 106.7 and question text is 128
	 * / 6.5 ≈ 19.7.
	 */
	private static final float cellSize = 128f;
	private Paint paintFontAnswer;
	private Paint paintFontQuestion;
	private Paint paintHighlightCorrect;
	private Paint paintHighlightWrong;
	private GradientDrawable backgroundAnswer;
	private GradientDrawable backgroundQuestion;
	private GradientDrawable backgroundAnswerSelected;
	private GradientDrawable backgroundQuestionSelected;
	private GradientDrawable backgroundHighlightCorrect;
	private GradientDrawable backgroundHighlightWrong;
	private CrossView cv;
	private CrossData crossData;
	private ViewInput viewInput;
	private ProgressBar progressBar;
	private View root;
	private AlertDialog solutionDialog;
	private AlertDialog finishDialog;
	private AlertDialog deleteDialog;
	private AlertDialog modeExpertDialog;
	/**
	 * Default only; onCreate overwrites it from the activity preferences, and setExpertMode writes
	 * every change back.
	 */
	private boolean modeExpert = false;
	public static final String PREF_MODE_EXPERT = "modeExpert";
	public static final String PREF_SHOW_SOLUTION = "showSolution";
	public static final String PREF_SHOW_SOLUTIONBUTTON = "allowSolutionButton";
	public static final String PREF_SHOW_MODE_EXPERT_EXPLANATION = "showModeExpertExplanation";
	/**
	 * language is a 0-based index into available_languages, while difficulty is 1-based because
	 * the title uses difficulties[difficulty - 1]. These defaults stay in place whenever a bundle
	 * lacks the key.
	 */
	private int language = 0;
	private int id = 3;
	private int difficulty = 1;
	/**
	 * Handed to cv.setZoomLevels in loadCrossword.
	 */
	private int minZoom = -1;
	private int maxZoom = 16;

	/**
	 * Uses the current field values as fallbacks, so a missing key keeps the earlier value instead
	 * of resetting it to 0.
	 */
	private void loadFromBundle (Bundle bundle)
	{
		language = bundle.getInt("Language", language);
		id = bundle.getInt("ID", id);
		difficulty = bundle.getInt("Difficulty", difficulty);
	}

	private void loadOptionsFromPrefs (SharedPreferences pref)
	{
		modeExpert = pref.getBoolean(PREF_MODE_EXPERT, modeExpert);
	}

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A retained instance keeps its fields across configuration changes, and onCreate is not
		// run again for it.
		setHasOptionsMenu(true);
		setRetainInstance(true);

		loadOptionsFromPrefs(getActivity().getPreferences(Context.MODE_PRIVATE));
		// Saved state wins over the arguments, so a recreated fragment reopens the same puzzle.
		loadFromBundle(savedInstanceState == null ? getArguments() : savedInstanceState);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		String[] languages = getResources().getStringArray(R.array.available_languages);
		String[] difficulties = getResources().getStringArray(R.array.difficulties);
		// For language 0, id 3 and difficulty 1 the title becomes languages[0] + " - 3 - " +
		// difficulties[0].
		FragmentHelper.setTitle(getActivity(), languages[language] + " - " + id + " - " + difficulties[difficulty - 1]);
		FragmentHelper.enableHomeButton(getActivity());

		paintFontAnswer = new Paint();
		paintFontAnswer.setARGB(255, 0, 0, 0);
		paintFontAnswer.setAntiAlias(true);
		paintFontAnswer.setDither(true);
		paintFontAnswer.setStrokeWidth(1.5f);
		paintFontAnswer.setTextAlign(Paint.Align.CENTER);
		paintFontAnswer.setFakeBoldText(true);
		paintFontAnswer.setTextSize(cellSize / 1.2f);
		paintFontQuestion = new Paint();
		paintFontQuestion.setARGB(255, 0, 0, 0);
		paintFontQuestion.setAntiAlias(true);
		paintFontQuestion.setDither(true);
		paintFontQuestion.setStrokeWidth(1.5f);
		paintFontQuestion.setTextAlign(Paint.Align.CENTER);
		paintFontQuestion.setFakeBoldText(true);
		paintFontQuestion.setTextSize(cellSize / 6.5f);

		paintHighlightCorrect = new Paint();
		// Half-transparent overlays: alpha 128 of 255, mint for correct entries and pink for wrong
		// ones.
		paintHighlightCorrect.setARGB(128, 173, 255, 215);
		paintHighlightCorrect.setAntiAlias(true);
		paintHighlightCorrect.setDither(true);
		paintHighlightWrong = new Paint();
		paintHighlightWrong.setARGB(128, 255, 173, 215);
		paintHighlightWrong.setAntiAlias(true);
		paintHighlightWrong.setDither(true);

		// The casts require these resources to be shape drawables; any other kind throws
		// ClassCastException.
		backgroundAnswer = (GradientDrawable) getResources().getDrawable(R.drawable.background_answer);
		backgroundQuestion = (GradientDrawable) getResources().getDrawable(R.drawable.background_question);
		backgroundAnswerSelected = (GradientDrawable) getResources().getDrawable(R.drawable.background_answer_selected);
		backgroundQuestionSelected = (GradientDrawable) getResources().getDrawable(R.drawable.background_question_selected);
		backgroundHighlightCorrect = (GradientDrawable) getResources().getDrawable(R.drawable.background_highlight_correct);
		backgroundHighlightWrong = (GradientDrawable) getResources().getDrawable(R.drawable.background_highlight_wrong);

		root = inflater.inflate(R.layout.frag_view, container, false);
		cv = (CrossView) root.findViewById(R.id.cv);
		viewInput = (ViewInput) root.findViewById(R.id.viewInput);
		progressBar = (ProgressBar) root.findViewById(R.id.pb);

		cv.setCrossViewDrawingSource(this);
		// The grid aligns to its bounds only while ViewInput reports the keyboard as shown.
		cv.setZoomViewBoundsSource(new ZoomView.ZoomViewBoundsSource()
		{
			@Override
			public boolean alignToBounds ()
			{
				return viewInput.getKeyBoardStatus();
			}
		});

		viewInput.setViewInputDataSource(this);
		viewInput.setShowAnim(R.anim.text_in);
		viewInput.setHideAnim(R.anim.text_out);

		progressBar.setProgress(0);
		progressBar.setSecondaryProgress(0);

		// Has no click listener; it is only handed out through getPreSolutionDialog.
		solutionDialog = DialogHelper.makeDialog(getActivity(), R.string.title_solution, R.string.message_solution,
				android.R.string.ok, android.R.string.cancel,
				false, null);

		deleteDialog = DialogHelper.makeDialog(getActivity(), R.string.title_delete, R.string.message_delete,
				android.R.string.ok, android.R.string.cancel,
				false, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick (DialogInterface dialog, int which)
					{
						// Only the OK button clears the entries, and the redraw makes the empty
						// grid visible.
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							crossData.clearSolutions();
							cv.invalidate();
						}
					}
				});

		// The message starts empty and is filled in by onProgressUpdate right before each show.
		finishDialog = DialogHelper.makeDialog(getActivity(), getString(R.string.title_finished), "",
				getString(android.R.string.ok), null,
				false, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick (DialogInterface dialog, int which)
					{
						RatingBox.getInstance().showRatingBox(getActivity(), MainActivity.market);
					}
				});

		modeExpertDialog = DialogHelper.makeDialog(getActivity(), getString(R.string.modeExpert),
				getString(R.string.modeExpertActivated) +
						"\n*" + getString(R.string.modeExpertVisualChanges) +
						"\n*" + getString(R.string.modeExpertInputChanges),
				getString(R.string.understood), getString(android.R.string.cancel),
				false, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick (DialogInterface dialog, int which)
					{
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							// Confirming clears the explanation flag, so later switches to expert
							// mode skip this dialog.
							getActivity().getPreferences(Context.MODE_PRIVATE).edit().putBoolean(PREF_SHOW_MODE_EXPERT_EXPLANATION, false).commit();
							setExpertMode(!modeExpert);
						}
					}
				});


		// Runs after inflation because setExpertMode invalidates cv, and before loadCrossword so
		// the first drawing already uses the right mode.
		setExpertMode(modeExpert);
		loadCrossword(language, difficulty, id);
		cv.center();

		return root;
	}

	/**
	 * The model is passed this fragment as its data source, and the wiring runs in both
	 * directions: touches and cell data flow from CrossView to CrossData, typed input flows from
	 * ViewInput to CrossData, and input requests flow from CrossData back to ViewInput.
	 */
	private void loadCrossword (int language, int difficulty, int id)
	{
		Bundle dataBundle = new Bundle();
		dataBundle.putInt("Language", language);
		dataBundle.putInt("ID", id);
		dataBundle.putInt("Difficulty", difficulty);

		try
		{
			crossData = new CrossData(getActivity(), dataBundle, this);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// 1 gives a green, 2 a yellow and any other value a red background.
		cv.setBackgroundResource(difficulty == 1 ? R.drawable.greencell : (difficulty == 2 ? R.drawable.yellowcell : R.drawable.redcell));
		cv.setCrossViewTouchListener(crossData);
		cv.setCrossViewDataSource(crossData);
		viewInput.setViewInputListener(crossData);
		crossData.setInputRequestListener(viewInput);
		crossData.setProgressUpdateListener(this);
		viewInput.hide();

		cv.setZoomLevels(minZoom, maxZoom);
		cv.zoomToFit();

		// Records the puzzle that was opened last in the activity preferences, under the same keys
		// the bundles use.
		getActivity().getPreferences(Context.MODE_PRIVATE).edit().putInt("Language", language).putInt("ID", id).putInt("Difficulty", difficulty).commit();
	}

	@Override
	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.fragview, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu (Menu menu)
	{
		// Keeps the checkable menu item in step with the current mode each time the menu is shown.
		menu.findItem(R.id.menu_modeExpert).setChecked(modeExpert);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
			{
				// The keyboard is hidden before the fragment is popped so it does not stay open
				// over the previous screen.
				viewInput.hideKeyboard();
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			}
			case R.id.menu_recycle:
			{
				deleteDialog.show();
				break;
			}
			case R.id.menu_modeExpert:
			{
				// Leaving expert mode is immediate. Entering it shows the explanation first unless
				// it was already confirmed; the preference defaults to true.
				if (modeExpert)
				{
					setExpertMode(!modeExpert);
				}
				else
				{
					if (getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean(PREF_SHOW_MODE_EXPERT_EXPLANATION, true))
					{
						modeExpertDialog.show();
					}
					else
					{
						setExpertMode(!modeExpert);
					}
				}
				break;
			}
		}

		// Every item, handled or not, still goes on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The redraw is needed because the highlight and entry rules read modeExpert while the grid is
	 * drawn.
	 */
	private void setExpertMode (boolean mode)
	{
		modeExpert = mode;
		getActivity().getPreferences(Context.MODE_PRIVATE).edit().putBoolean(PREF_MODE_EXPERT, modeExpert).commit();
		cv.invalidate();
	}

	@Override
	public void onDestroy ()
	{
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState (Bundle outState)
	{
		// Stores the model state together with the mode flag, so onCreate can read the puzzle
		// identity back from this bundle.
		crossData.saveToBundle(outState);
		outState.putBoolean(PREF_MODE_EXPERT, modeExpert);
		super.onSaveInstanceState(outState);
	}

	@Override
	public Drawable getBackgroundAnswer ()
	{
		return backgroundAnswer;
	}

	@Override
	public Drawable getBackgroundQuestion ()
	{
		return backgroundQuestion;
	}

	@Override
	public Drawable getBackgroundAnswerSelected ()
	{
		return backgroundAnswerSelected;
	}

	@Override
	public Drawable getBackgroundQuestionSelected ()
	{
		return backgroundQuestionSelected;
	}

	@Override
	public Drawable getBackgroundHighlightCorrect ()
	{
		return backgroundHighlightCorrect;
	}

	@Override
	public Drawable getBackgroundHighlightWrong ()
	{
		return backgroundHighlightWrong;
	}

	@Override
	public Paint getPaintAnswer ()
	{
		return paintFontAnswer;
	}

	@Override
	public Paint getPaintQuestion ()
	{
		return paintFontQuestion;
	}

	@Override
	public Paint getPaintHighlightCorrect ()
	{
		return paintHighlightCorrect;
	}

	@Override
	public Paint getPaintHighlightWrong ()
	{
		return paintHighlightWrong;
	}

	@Override
	public float getCellSize ()
	{
		return cellSize;
	}

	/**
	 * Every rule below follows modeExpert. Normal mode highlights solutions and offers the
	 * solution action. Expert mode instead allows false entries, reselecting finished entries,
	 * clearing and the enter action. Reselecting the selected entry is allowed in both modes.
	 */
	@Override
	public boolean getHighlightSolutions ()
	{
		return !modeExpert;
	}

	@Override
	public boolean allowFalseEntries ()
	{
		return modeExpert;
	}

	@Override
	public boolean allowFinishedEntryReselection ()
	{
		return modeExpert;
	}

	@Override
	public boolean allowSelectedEntryReselection ()
	{
		return true;
	}

	@Override
	public boolean getSolutionEnabled ()
	{
		return !modeExpert;
	}

	@Override
	public boolean getClearEnabled ()
	{
		return modeExpert;
	}

	@Override
	public Dialog getPreSolutionDialog ()
	{
		return solutionDialog;
	}

	@Override
	public boolean allowEnter ()
	{
		return modeExpert;
	}

	/**
	 * Each puzzle has its own preferences file, so progress for different puzzles never mixes:
	 * language 0, difficulty 1 and id 3 give "pref_0_1_3". The identity comes from the bundle, not
	 * from this fragment's fields.
	 */
	@Override
	public void onSave (Bundle data)
	{
		int id = data.getInt("ID");
		int difficulty = data.getInt("Difficulty");
		int language = data.getInt("Language");
		String solutions = data.getString("solutionStrings");
		int solutionsNeeded = data.getInt("solutionsNeeded");
		int progressUser = data.getInt("progressUser");
		int progressSolutions = data.getInt("progressSolutions");
		String key = "pref_" + language + "_" + difficulty + "_" + id;
		getActivity().getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString("solutionStrings", solutions).putInt("solutionsNeeded", solutionsNeeded).putInt("progressUser", progressUser).putInt("progressSolutions", progressSolutions).commit();
		Logger.log("Saving", "" + id + "/" + difficulty + "/" + language + "/" + solutionsNeeded + "/" + solutions);
	}

	/**
	 * Fills the same bundle it is given, with 0 and null as defaults for a puzzle never saved. The
	 * stored progress values are not copied back here.
	 */
	@Override
	public void onLoad (Bundle data)
	{
		int id = data.getInt("ID");
		int difficulty = data.getInt("Difficulty");
		int language = data.getInt("Language");
		String key = "pref_" + language + "_" + difficulty + "_" + id;
		SharedPreferences pref = getActivity().getSharedPreferences(key, Context.MODE_PRIVATE);
		int solutionsNeeded = pref.getInt("solutionsNeeded", 0);
		String solutions = pref.getString("solutionStrings", null);
		data.putInt("solutionsNeeded", solutionsNeeded);
		data.putString("solutionStrings", solutions);
		Logger.log("Loading", "" + id + "/" + difficulty + "/" + language + "/" + solutionsNeeded + "/" + solutions);
	}

	@Override
	public void onProgressUpdate (float progressUser, float progressSolutions, boolean finished, int solutionsNeeded)
	{
		Logger.log("Progress", progressUser + "/" + progressSolutions + "/" + Boolean.toString(finished));
		// Solved-by-solution progress is the primary bar and user progress the secondary one; the
		// casts truncate, so 42.9 shows as 42.
		progressBar.setProgress((int) progressSolutions);
		progressBar.setSecondaryProgress((int) progressUser);
		if (finished)
		{
			// On completion the whole grid is zoomed to fit before the finish dialog opens;
			// confirming it leads on to the rating box.
			cv.zoomToFit();
			finishDialog.setMessage(getString(R.string.message_finished) + "\n" + getString(R.string.solutions_needed) + solutionsNeeded);
			finishDialog.show();
		}
	}

	@Override
	public void onAnswer (boolean correct)
	{
		Toast toast = Toast.makeText(getActivity(), correct ? R.string.correct : R.string.wrong, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.getView().setBackgroundColor(correct ? Color.GREEN : Color.RED);
		toast.show();
		cv.invalidate();
		// The interstitial is skipped on the first app start, in a paid build and once ad removal
		// was bought. 4L * MINUTE_IN_MILLIS is 240000 ms.
		if (MainActivity.startCounter.count() != 1 && !MainActivity.isPaid && !((MainActivity) getActivity()).areAdsRemoved())
			AdManager.getInstance().showInterstitial(getActivity(), MainActivity.market, 4L * DateUtils.MINUTE_IN_MILLIS, -1);
	}

	@Override
	public void onAnswerEntering ()
	{
		cv.invalidate();
	}
}
