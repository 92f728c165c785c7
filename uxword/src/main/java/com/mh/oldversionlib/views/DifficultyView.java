/*
 * Compound view with three buttons that select easy, medium or hard difficulty. Each click and
 * each setCurrentDifficulty call goes through setDifficulty, which stores the value and reports
 * the old and new value to the optional listener. The view starts at EASY without notifying
 * anyone.
 */
package com.mh.oldversionlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mh.oldversionlib.R;
import com.mh.xwordlib.Difficulty;
import com.mh.xwordlib.interfaces.DifficultyChangeListener;

public class DifficultyView extends LinearLayout {


    /**
     * Initial value, held until the first click or setCurrentDifficulty call. It is not reported
     * to the listener.
     */
    private Difficulty currentDifficulty=Difficulty.EASY;
    /**
     * May be null, in which case changes are stored but reported to no one.
     */
    private DifficultyChangeListener difficultyChangeListener;

    public DifficultyView(Context context) {
        super(context);
        init();
    }

    public DifficultyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DifficultyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setDifficultyChangeListener(DifficultyChangeListener difficultyChangeListener) {
        this.difficultyChangeListener = difficultyChangeListener;
    }

    /**
     * Every constructor calls this, so the layout and click handlers exist however the view is
     * created. view_difficulty must contain btnEasy, btnMedium and btnDifficult, or the casts
     * yield null buttons.
     */
    void init(){
        inflate(getContext(), R.layout.view_difficulty, this);
        Button easy=(Button)findViewById(R.id.btnEasy);
        Button medium=(Button)findViewById(R.id.btnMedium);
        Button hard=(Button)findViewById(R.id.btnDifficult);

        easy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDifficulty(Difficulty.EASY);
            }
        });

        medium.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDifficulty(Difficulty.MEDIUM);
            }
        });

        hard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDifficulty(Difficulty.HARD);
            }
        });
    }

    /**
     * The listener is notified on every call, even when the value is unchanged, with the previous
     * value first.
     */
    private void setDifficulty(Difficulty difficulty) {
        Difficulty previous=currentDifficulty;
        currentDifficulty=difficulty;
        if(difficultyChangeListener!=null){
            difficultyChangeListener.onDifficultyChanged(previous,difficulty);
        }
    }

    /**
     * Setting the value in code notifies the listener just as a click does. A listener that calls
     * this from its callback therefore re-enters it.
     */
    public void setCurrentDifficulty(Difficulty d){
        setDifficulty(d);
    }

    public Difficulty getCurrentDifficulty(){
        return this.currentDifficulty;
    }

}
