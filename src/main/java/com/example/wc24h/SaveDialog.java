/*
 * Shows a dialog for writing the current settings to one of four profile slots, with an editable
 * description. The constructor labels each slot from its file in the same way as the load dialog,
 * and ProfileSelected records the clicked slot in selectedProfile. selectProfile both checks that
 * slot's button and fills the description field from the slot's file, or clears the field if the
 * file is missing. Saving copies the field into MainActivity's wc24hsettings, writes that object
 * to the chosen slot's file, stores the slot index in shared preferences and calls
 * profileChanged(false).
 */
package com.example.wc24h;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;

class SaveDialog extends Dialog {
    private MainActivity mContext = null;
    private static final int profileCount = 4;
    private RadioButton[] profileButtons = new RadioButton[profileCount];
    private EditText description;
    private int selectedProfile = 0;

    SaveDialog(MainActivity c) {
        super(c,R.style.dialog_custom_style);
        mContext = c;
        setContentView(R.layout.save_dialog);
        // pan the window so the focused text field stays visible above the keyboard:
        Window window = getWindow();
        if( window != null ) {
            window.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        SharedPreferences prefs = mContext.getSharedPreferences("com.example.wc24h", Context.MODE_PRIVATE);
        // Preselects the last stored slot, default 0; a stored value outside 0 to 3 checks no
        // button and leaves the description field as the constructor loop last set it.
        selectedProfile = prefs.getInt("com.example.wc24h.selected_profile", 0);
        description = findViewById(R.id.descrText);
        profileButtons[0]= findViewById(R.id.radioButton1);
        profileButtons[1]= findViewById(R.id.radioButton2);
        profileButtons[2]= findViewById(R.id.radioButton3);
        profileButtons[3]= findViewById(R.id.radioButton4);
        ProfileSelected profileSelected = new ProfileSelected();
        File dir = MainActivity.getSettingsDirFile(mContext);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        for( int i = 0; i < profileButtons.length; i++ )
        {
            profileButtons[i].setOnClickListener(profileSelected);

            File f = new File( dir, MainActivity.getProfileFileName(i) );
            String descr = "";
            if( f.exists() )
            {
                Date d = new Date( f.lastModified() );
                descr = df.format(d) + " ";
                WC24hSettings tmp = new WC24hSettings();
                tmp.loadData( dir, MainActivity.getProfileFileName(i) );
                descr = descr + tmp.description;
                // Each existing file overwrites the field, so after the loop it holds the last
                // existing slot's description; selectProfile at the end replaces it with the
                // selected slot's text.
                description.setText( tmp.description );
            }
            // Label is the slot number, then the file's short date and description when the file
            // exists, e.g. "1: " plus date, a space and the text.
            profileButtons[i].setText( (i+1) + ": " + descr );
        }

        Button cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        Button save_button = findViewById(R.id.save_button);
        save_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences prefs = mContext.getSharedPreferences("com.example.wc24h", Context.MODE_PRIVATE);
                prefs.edit().putInt("com.example.wc24h.selected_profile", selectedProfile).apply();
                // The description must be copied into the shared settings object before saveData
                // so that it is written to the file; the file name comes from selectedProfile, so
                // saving overwrites whatever that slot held without asking.
                mContext.wc24hsettings.description = description.getText().toString();
                mContext.wc24hsettings.saveData(MainActivity.getSettingsDirFile(mContext), MainActivity.getProfileFileName(selectedProfile) );
                // Runs only after the file is written and the index stored, so both are in place
                // when the activity reacts.
                mContext.profileChanged(false);

                dismiss();
            }
        });

        selectProfile(selectedProfile);
    }

    private class ProfileSelected implements View.OnClickListener {
        public void onClick(View v) {
            for( int i = 0; i < profileButtons.length; i++ )
            {
                if( v == profileButtons[i] ) {
                    profileButtons[i].setChecked(true);
                    selectedProfile = i;
                    selectProfile(i);
                }
                else
                    profileButtons[i].setChecked(false);
            }
        }
    }
    private void selectProfile( int idx )
    {
        for( int i = 0; i < profileButtons.length; i++ ) {
            profileButtons[i].setChecked(i == idx);
            if( i == idx ) // load description
            {
                // The file is reread on every selection, so the field shows that slot's saved
                // text, or is empty for a missing file, and any text typed while another slot was
                // chosen is discarded.
                File dir = MainActivity.getSettingsDirFile(mContext);
                File f = new File( dir, MainActivity.getProfileFileName(i) );
                if( f.exists() )
                {
                    WC24hSettings tmp = new WC24hSettings();
                    tmp.loadData( dir, MainActivity.getProfileFileName(i) );
                    description.setText( tmp.description );
                }
                else
                    description.setText( "" );
            }
        }
    }

    protected void onStart() {
        super.onStart();
    }
    protected void onStop() {
        super.onStop();
    }
}
