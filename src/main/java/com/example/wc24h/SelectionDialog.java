/*
 * Shows a titled, scrollable list of strings and lets the caller react to the highlighted row. A
 * row click only records its position in the adapter's selected field and redraws, so the adapter
 * can highlight it. The select and cancel buttons pass that position to the listeners set through
 * setSelectedListener and setCancelListener. Callers fill the list with setSelections and may
 * preset a row with setSelected.
 */
package com.example.wc24h;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class SelectionDialog extends Dialog {
    private MainActivity mContext = null;
    SelectionListAdapter listAdapter;
    TextView title;
    private ListView list;
    Button select_btn;
    Button cancel_btn;

    /**
     * Callback for both buttons; selectedIndex is the adapter's selected value, which is -1 if no
     * row was ever chosen or preset.
     */
    interface SelectionDialogListener {
        void buttonPressed( int selectedIndex );
    }

    SelectionDialog(MainActivity c ) {
        super(c,R.style.dialog_custom_style);
        mContext = c;
        setContentView(R.layout.selection_list_dialog);
        title = findViewById(R.id.title);
        select_btn = findViewById(R.id.select_button);
        cancel_btn = findViewById(R.id.cancel_button);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        list = findViewById(R.id.list);
        listAdapter = new SelectionListAdapter(mContext);

        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.w("WC24h", listAdapter.getItem(position));
                // Only the index is stored and the rows redrawn; listeners hear nothing until a
                // button is pressed.
                listAdapter.selected = position;
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    void setCancelListener( final SelectionDialogListener l )
    {
        // With a non-null l this replaces the default dismiss handler, so cancel closes the dialog
        // only if l dismisses it; null keeps the default.
        if( l != null )
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    l.buttonPressed( listAdapter.selected );
                }
            });
    }

    void setSelectedListener( final SelectionDialogListener l )
    {
        if( l != null )
            select_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    l.buttonPressed( listAdapter.selected );
                }
            });
    }

    void setDialogTitle( int title_id )
    {
        // The title is the select_animation string formatted with the text of title_id.
        String s = mContext.getString(R.string.select_animation, mContext.getString(title_id));
        title.setText(s);
    }

    void setSelections( ArrayList<String> values )
    {
        // Clearing first makes repeated calls replace the items rather than append; selected is
        // not reset here.
        listAdapter.clear();
        for( String str : values )
            listAdapter.add( str );
        listAdapter.notifyDataSetInvalidated();
    }

    void setSelected(int selected) {
        listAdapter.selected = selected;
        listAdapter.notifyDataSetChanged();
        // Also scrolls the list so the preset row is visible.
        list.setSelection(selected);
    }

    protected void onStart() {
        super.onStart();
    }
    protected void onStop() {
        super.onStop();
    }
}
