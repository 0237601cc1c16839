/*
 * Shows a dialog listing four numbered profile slots read from the settings directory and lets the
 * user pick one with radio buttons. Pressing load stores the chosen index in shared preferences
 * and tells MainActivity through profileChanged(false). The constructor labels each slot from its
 * file, the ProfileSelected listener records the clicked slot in selectedProfile, and
 * selectProfile keeps only the chosen button checked. Nothing is read from the profile files after
 * the dialog is built.
 */
package com.example.wc24h;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;

class LoadDialog extends Dialog {
    private MainActivity mContext = null;
    /**
     * Fixed slot count; the constructor fills indices 0 to 3 by hand, so the array size and the
     * four findViewById calls must change together.
     */
    private static final int profileCount = 4;
    private RadioButton[] profileButtons = new RadioButton[profileCount];
    private int selectedProfile = 0;

    LoadDialog(MainActivity c) {
        super(c,R.style.dialog_custom_style);
        mContext = c;
        setContentView(R.layout.load_dialog);
        SharedPreferences prefs = mContext.getSharedPreferences("com.example.wc24h", Context.MODE_PRIVATE);
        // Starts from the last stored slot, or slot 0 if none was saved; a stored value outside 0
        // to 3 leaves no button checked.
        selectedProfile = prefs.getInt("com.example.wc24h.selected_profile", 0);

        profileButtons[0]= findViewById(R.id.radioButton1);
        profileButtons[1]= findViewById(R.id.radioButton2);
        profileButtons[2]= findViewById(R.id.radioButton3);
        profileButtons[3]= findViewById(R.id.radioButton4);
        ProfileSelected profileSelected = new ProfileSelected();


        File dir = MainActivity.getSettingsDirFile(mContext);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        // Labels each slot with its 1-based number, followed by the file's short date and its
        // stored description when the file exists; a missing third file gives just "3: ".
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
            }
            profileButtons[i].setText( (i+1) + ": " + descr  );
        }

        Button cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        Button load_button = findViewById(R.id.load_button);
        load_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences prefs = mContext.getSharedPreferences("com.example.wc24h", Context.MODE_PRIVATE);
                // The index is written before profileChanged runs, and apply updates the in-memory
                // preferences at once, so a read during that call sees the new slot.
                prefs.edit().putInt("com.example.wc24h.selected_profile", selectedProfile).apply();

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
                // Matches the clicked view by identity against the four buttons; a click from any
                // other view unchecks all of them and leaves selectedProfile unchanged.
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
    /**
     * Checks the button at idx and unchecks the rest; the constructor also calls it once at the
     * end to show the stored slot.
     */
    private void selectProfile( int idx )
    {
        for( int i = 0; i < profileButtons.length; i++ )
            profileButtons[i].setChecked( i == idx  );
    }

    protected void onStart() {
        super.onStart();
    }
    protected void onStop() {
        super.onStop();
    }
}
