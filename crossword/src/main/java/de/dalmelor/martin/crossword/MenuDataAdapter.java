/*
 * Binds each MenuData to a list cell holding a button and a progress bar. The button is labelled
 * with the id and tinted by difficulty. The bar's primary value is the solutions progress and its
 * secondary value is the user progress. Tapping the button passes that item to the
 * MenuClickListener given at construction, if there is one.
 */
package de.dalmelor.martin.crossword;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

import de.torvivex.kreuzwortraetsel.R;

import java.util.ArrayList;

public class MenuDataAdapter extends ArrayAdapter<MenuData> {
	public interface MenuClickListener {
		public void onMenuClick(MenuData md);
	}

	private int resource;
	private MenuClickListener listener;

	public MenuDataAdapter(Context context, int resource, ArrayList<MenuData> objects, MenuClickListener listener) {
		super(context, resource, objects);
		this.resource = resource;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retView = convertView;
		final MenuData md = getItem(position);

		int background = 0;
		// Difficulty 1 is green, 2 is yellow, and every other value, including 0, is red.
		if (md.getDifficulty() == 1) {
			background = R.drawable.background_button_green;
		} else if (md.getDifficulty() == 2) {
			background = R.drawable.background_button_yellow;
		} else {
			background = R.drawable.background_button_red;
		}

		if (retView == null) {
			// Recycled cells are reused as they are; inflating a new one needs the adapter's
			// context to be an Activity.
			LayoutInflater vi = ((Activity) getContext()).getLayoutInflater();
			retView = vi.inflate(resource, parent, false);
		}

		Button btn = (Button) retView.findViewById(R.id.btnCellID);
		btn.setText(String.valueOf(md.getID()));
		btn.setBackgroundResource(background);
		// A fresh listener is set on each bind, so a recycled button reports the item now at this
		// position.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMenuClick(md);
				}
			}
		});
		((ProgressBar) retView.findViewById(R.id.pbCellProgress)).setProgress(md.getSecondaryProgress());
		((ProgressBar) retView.findViewById(R.id.pbCellProgress)).setSecondaryProgress(md.getProgress());
		return retView;
	}

}
