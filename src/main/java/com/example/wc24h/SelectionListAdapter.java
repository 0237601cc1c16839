/*
 * Array adapter of strings that draws each row from the list_item layout and gives the row whose
 * position equals selected a highlight colour, with white for every other row; SelectionDialog
 * sets selected.
 */
package com.example.wc24h;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class SelectionListAdapter extends ArrayAdapter<String> {
    private MainActivity mainActivity;
    /**
     * -1 matches no position, so no row is highlighted until one is chosen.
     */
    int selected = -1;

    SelectionListAdapter(MainActivity context ) {
        super(context, R.layout.list_item, R.id.item_text);
        mainActivity = context;
    }


    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {// for each row in data

        String row = this.getItem(position);

        if (convertView == null) { // no view to reuse, inflate a new one
            LayoutInflater inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
        }

        TextView item = convertView.findViewById(R.id.item_text);
        item.setText(row);

        // The background is set in both branches because a recycled view may still carry the
        // highlight from the row it showed before.
        if( position == selected )
            convertView.setBackgroundColor( 0xCE75DDFF );
        else
            convertView.setBackgroundColor( Color.WHITE );

        return(convertView);
    }
}
