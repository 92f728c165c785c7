/*
 * Slide-in answer panel for one crossword entry: it shows the clue, the letter count and a hint
 * pattern, and fills the pattern's placeholders as the user types. onRequestInput hides any open
 * panel and then shows it again, loading the entry when the show animation starts. While the panel
 * is shown, a text watcher reports each partial fill to the ViewInputListener. It submits once no
 * placeholder remains, or waits for the Done key when the data source allows Enter.
 * showingKeyboard tracks the soft keyboard, so a dismissal by the user counts as a cancel.
 */
package de.dalmelor.martin.crossword;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import de.dalmelor.martin.views.LetterSpacingTextView;
import de.dalmelor.martin.views.PreImeEditText;
import de.dalmelor.martin.views.ViewAnimHideShow;
import de.torvivex.kreuzwortraetsel.R;

public class ViewInput extends ViewAnimHideShow implements InputRequestListener, PreImeEditText.KeyboardDismissListener {

	/**
	 * True only between showKeyboard and the next hideKeyboard or dismissal; it guards the
	 * input-method calls in hideKeyboard.
	 */
	private boolean showingKeyboard = false;
	private LetterSpacingTextView tvQuestion, tvLetters, tvHint;
	private PreImeEditText etInput;
	private ImageButton btnClear, btnSolution;
	private CrossEntry currentEntry;
	private TextWatcher etWatcher;
	/**
	 * Placeholder string from resources; each occurrence in an entry's hint stands for one letter
	 * still to fill.
	 */
	private String hintTextReplacement;
	
	private ViewInputListener viewInputListener;
	private ViewInputDataSource viewInputDataSource;
	
	public ViewInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ViewInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewInput(Context context) {
		super(context);
		init();
	}
	
	public void setViewInputDataSource(ViewInputDataSource viewInputDataSource){
		this.viewInputDataSource = viewInputDataSource;
	}
	
	public void setViewInputListener(ViewInputListener viewInputListener){
		this.viewInputListener = viewInputListener;
	}
	
	public void init() {
		// Removing the children first means a second call to init does not stack another copy of
		// the layout; the context must be an Activity.
		this.removeAllViews();
		((Activity) getContext()).getLayoutInflater().inflate(R.layout.view_input, this, true);
		hintTextReplacement = getContext().getString(R.string.hint_text_replacement);
		btnSolution = (ImageButton) findViewById(R.id.btnSolution);
		btnClear = (ImageButton) findViewById(R.id.btnClear);
		tvQuestion = (LetterSpacingTextView) findViewById(R.id.tvQuestion);
		tvLetters = (LetterSpacingTextView) findViewById(R.id.tvLetters);
		tvHint = (LetterSpacingTextView) findViewById(R.id.tvHint);
		tvHint.setLetterSpacing(10);
		etInput = (PreImeEditText) findViewById(R.id.etInput);
		etInput.setKeyboardDismissListener(this);

		btnSolution.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (viewInputDataSource != null) {
					AlertDialog dialog;
					// The dialog is used only if the data source supplies one that is not already
					// open; otherwise, including when it is open, the solution action runs at
					// once.
					if ((dialog = (AlertDialog) viewInputDataSource.getPreSolutionDialog()) != null && !dialog.isShowing()) {
						dialog.show();
						// The positive button is read after show because an AlertDialog creates
						// its buttons when shown; it is rebound with the same label so that
						// confirming runs the solution action.
						Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
						String posText = positive.getText().toString();
						dialog.setButton(DialogInterface.BUTTON_POSITIVE, posText, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									if (viewInputListener != null) {
										// The listener is told first, then the keyboard and panel
										// are hidden; without a listener nothing happens.
										viewInputListener.onSolutionButton();
										hideKeyboard();
										hide(null);
									}
								}
							}
						});
					} else {
						if (viewInputListener != null) {
							viewInputListener.onSolutionButton();
							hideKeyboard();
							hide(null);
						}
					}
				} else {
					if (viewInputListener != null) {
						viewInputListener.onSolutionButton();
						hideKeyboard();
						hide(null);
					}
				}
			}
		});
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (viewInputListener != null) {
					viewInputListener.onClearButton();
					// Redraws the unfilled hint and the button states for the same entry after the
					// listener has cleared it.
					setQuestion(currentEntry);
				}
			}
		});

		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if (viewInputDataSource != null) {
						// Done submits only when the data source allows Enter; other actions
						// return false so default handling goes on, and with no data source Done
						// is consumed and ignored.
						if (actionId == EditorInfo.IME_ACTION_DONE && viewInputDataSource.allowEnter()) {
							// The input is upper-cased and trimmed before filling, so trailing
							// spaces do not use up placeholders.
							String filledText = getFilledText(currentEntry.getHint(), v.getText().toString().toUpperCase().trim(), hintTextReplacement);
							if (findFirstAppearance(filledText, hintTextReplacement) == -1) {
								if (viewInputListener != null) {
									viewInputListener.onAnswerEntered(filledText);
								}
								hide(null);
								hideKeyboard();
								return true;
							} else {
								// A partial fill still consumes Done, so the panel and keyboard
								// stay up.
								return true;
							}
						}
						return false;
					} else {
						return true;
					}

				} catch (IndexOutOfBoundsException e) {
					return false;
				}
			}
		});

		etWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				try {
					// Unlike the Done path this text is not trimmed, so every typed character,
					// spaces included, fills a placeholder.
					String filledText = getFilledText(currentEntry.getHint(), s.toString().toUpperCase(), hintTextReplacement);
					if (findFirstAppearance(filledText, hintTextReplacement) == -1) {
						if (viewInputListener != null && viewInputDataSource != null) {
							// Without Enter allowed, filling the last placeholder submits at once;
							// with it, the full fill is only reported and Done must be pressed.
							if (!viewInputDataSource.allowEnter()) {
								viewInputListener.onAnswerEntered(filledText);
								hide(null);
								hideKeyboard();
							} else {
								viewInputListener.onAnswerEntering(filledText);
							}
						}
					} else {
						if (viewInputListener != null) {
							viewInputListener.onAnswerEntering(filledText);
						}
					}
					tvHint.setText(filledText);
				} catch (IndexOutOfBoundsException e) {
				}
			}
		};
	}

	public void showForQuestion(final CrossEntry entry) {

		// setQuestion runs as the show animation starts, so the new entry is in place while the
		// panel appears.
		final Animation.AnimationListener animListenerStart = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setQuestion(entry);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		};

		Animation.AnimationListener animListenerHide = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				show(animListenerStart);
			}
		};

		// If hide returns false, no hide animation will end to trigger the show, so show starts
		// directly.
		if (!hide(animListenerHide)) {
			show(animListenerStart);
		}
	}

	public void showKeyboard() {
		etInput.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(etInput, 0);
		showingKeyboard = true;
	}

	public void hideKeyboard() {
		// The input method is asked to hide only when this view showed the keyboard; the flag is
		// reset in every case.
		if (showingKeyboard) {
			etInput.clearFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
		}
		showingKeyboard = false;
	}

	@Override
	public boolean show(Animation.AnimationListener animListener) {
		boolean show = super.show(animListener);
		if (show) {
			// The text is cleared before the watcher is attached, so the reset is not reported as
			// typing.
			etInput.setText(getContext().getString(R.string.text_empty));
			etInput.addTextChangedListener(etWatcher);
			showKeyboard();
		}
		return show;
	}

	@Override
	public boolean hide(Animation.AnimationListener animListener) {
		boolean hide = super.hide(animListener);
		if (hide) {
			// Detaching the watcher stops typing in a hidden panel from being reported or
			// submitted.
			etInput.removeTextChangedListener(etWatcher);
		}
		return hide;
	}

	/**
	 * entry must not be null. An empty fill, which is the bare hint, is reported as the starting
	 * entry.
	 */
	private void setQuestion(CrossEntry entry) {
		currentEntry = entry;
		if (viewInputDataSource != null) {
			btnSolution.setVisibility(viewInputDataSource.getSolutionEnabled() ? View.VISIBLE : View.INVISIBLE);
			btnClear.setVisibility(viewInputDataSource.getClearEnabled() ? View.VISIBLE : View.INVISIBLE);
		}
		tvQuestion.setText(currentEntry.getDisplayText());
		tvLetters.setText(currentEntry.getLetterCount());
		String hint = currentEntry.getHint();
		if (viewInputListener != null) {
			viewInputListener.onAnswerEntering(getFilledText(hint, "", hintTextReplacement));
		}
		tvHint.setText(hint);
		btnSolution.setEnabled(entry.getAnswerState() != CrossEntry.AnswerState.CORRECT);
	}

	private int findFirstAppearance(String text, String search) {
		return text.indexOf(search);
	}

	/**
	 * Returns text with the first occurrence of search swapped for replace, or unchanged if search
	 * is absent; the parameter order is text, replacement, search.
	 */
	private String replaceFirstAppearance(String text, String replace, String search) {
		String ret = text;
		int position = findFirstAppearance(ret, search);
		if (position != -1) {
			String temp1 = ret.substring(0, position);
			String temp2 = ret.substring(position + search.length(), ret.length());
			ret = temp1 + replace + temp2;
		}
		return ret;
	}

	/**
	 * Each character of replacementtext fills the next remaining placeholder, left to right.
	 * Example: with placeholder "_" and hint "_B_", typing "AC" gives "AB_" and then "ABC".
	 * Characters beyond the last placeholder change nothing.
	 */
	private String getFilledText(String missingtext, String replacementtext, String charstofill) {
		String ret = missingtext;
		if (replacementtext.length() > 0) {
			for (int index = 0; index < replacementtext.length(); index++) {
				ret = replaceFirstAppearance(ret, String.valueOf(replacementtext.charAt(index)), charstofill);
			}
		} else {
			return ret;
		}
		return ret;
	}


	@Override
	public void onRequestInput(CrossEntry entry) {
		showForQuestion(entry);

	}

	@Override
	public void onKeyboardDismissed(String last) {
		// Only dismissing a keyboard this view showed counts as a cancel; since the keyboard is
		// already gone, only focus and the flag are reset.
		if (showingKeyboard) {
			hide(null);
			etInput.clearFocus();
			showingKeyboard = false;
			if (viewInputListener != null && last != null) {
				viewInputListener.onAnswerCancelled(getFilledText(currentEntry.getHint(), last, hintTextReplacement));
			}
		}
	}

	@Override
	public void onRemoveInput() {
		hide(null);
		etInput.clearFocus();
		hideKeyboard();
	}

	@Override
	public boolean getKeyBoardStatus() {
		return showingKeyboard;
	}

}
