package com.sytenia.app.goaltracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;

/**
 * The adapter of the welcome guide on the wizard to show user how to manage the GoalTrackers
 */
public class WizardHelpAdapter extends ArrayAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] helpDocs;

	/**
	 * Each help text becomes one row, shown in array order.
	 */
	public WizardHelpAdapter(Context context, String[] helpDocs) {
		super(context, R.layout.list_item_wizard_help, helpDocs);
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.helpDocs = helpDocs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.list_item_wizard_help, parent, false);
		}
		// A recycled row is filled again, so it shows this position's help text.
		TextView txtNum = (TextView) view.findViewById(R.id.help_doc_num);
		// Numbering starts at 1, so the first help text is labelled "1".
		txtNum.setText(String.valueOf(position + 1));
		TextView txtDoc = (TextView) view.findViewById(R.id.help_doc_txt);
		txtDoc.setText(helpDocs[position]);

		return view;
	}

}
