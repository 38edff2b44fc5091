/*
 * Builds the rows of the navigation list: each row shows an icon from a fixed table and a label
 * from the given array. The row at selectedPosition gets a blue background, white text and the
 * white variant of its icon. getView reuses rows through a NaviViewHolder kept in the view tag, so
 * every styling step sets both the selected and the unselected look. setSelectedPosition only
 * stores the new index and does not redraw anything itself.
 */
package com.sytenia.app.goaltracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;

/**
 * The adapter for the Navi bar
 */
public class NaviAdapter extends ArrayAdapter {
    private Context context = (null);
    private LayoutInflater inflater;
    private String[] labels;
    private int layoutRes;
    private int[] icons;
    private int selectedPosition;

    public NaviAdapter(Context context, int resource, String[] labels, int selectedPostion) {
        super(context, resource, labels);
        this.context = context;
        this.layoutRes = resource;
        this.labels = labels;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedPosition = selectedPostion;
        initIcons();
    }

    private void initIcons() {
        // getView reads icons[position] for every row, so this table supplies the default icon for
        // positions 0 to 3 in label order.
        icons = new int[] { R.drawable.navi_todays_icon, R.drawable.navi_list_icon,
                R.drawable.navi_history_icon, R.drawable.navi_more_icon, };
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NaviViewHolder holder;
        if (null == convertView) {
            convertView = this.inflater.inflate(this.layoutRes, parent, false);
            holder = new NaviViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
            holder.label = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (NaviViewHolder) convertView.getTag();
        }
        // Black text and the default icon are set on every call, because a recycled row may still
        // carry the white styling of the row that was selected before.
        holder.icon.setBackgroundResource(icons[position]);
        holder.label.setTextColor(context.getResources().getColor(R.color.black));
        holder.label.setText(labels[position]);
        applySelectedIcon(position, holder);
        applyRowBackground(position, convertView);
        return convertView;
    }

    /**
     * Apply the white label and icon to the selected row.
     */
    private void applySelectedIcon(int position, NaviViewHolder holder) {
        if (position == selectedPosition) {
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
            // Each case picks the white variant of the icon for that position; a selected position
            // with no case keeps its default icon but still gets white text.
            switch (position) {
            case 0:
                holder.icon.setBackgroundResource(R.drawable.navi_todays_icon_white);
                break;
            case 1:
                holder.icon.setBackgroundResource(R.drawable.navi_list_icon_white);
                break;
            case 2:
                holder.icon.setBackgroundResource(R.drawable.navi_history_icon_white);
                break;
            case 3:
                holder.icon.setBackgroundResource(R.drawable.navi_more_icon_white);
                break;
            case 4:
                holder.icon.setBackgroundResource(R.drawable.navi_setting_icon_white);
                break;
            case 5:
                holder.icon.setBackgroundResource(R.drawable.navi_more_icon_white);
                break;
            default:
                break;
            }
        }

    }

    private void applyRowBackground(int position, View convertView) {
        // Both branches set a colour, so a recycled row never keeps the blue of a previously
        // selected row.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.blue));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Only stores the index; the new highlight appears the next time the list rebuilds its rows
     * through getView.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
