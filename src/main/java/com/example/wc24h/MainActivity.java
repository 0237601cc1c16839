/*
 * Shows the clock's address and the current profile, and opens the dialogs that load, save, pick
 * an animation and drive the remote pad. The address lives in shared preferences: onCreate reads
 * it into the field, and each pause writes it back. A profile is held in wc24hsettings.
 * profileChanged rebuilds it from the slot number kept in preferences and the matching file in the
 * app's files directory, then shows it in the profile line. Each dialog gets this activity, and
 * SendMessage sends one UDP datagram on a worker thread.
 */
package com.example.wc24h;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main screen: the clock's address, the current profile and the buttons that open the dialogs.
 */
public class MainActivity extends Activity {
    /**
     * Replaced by a fresh instance on each profileChanged, so a reference taken earlier goes
     * stale; the animation picker edits the current instance in place.
     */
    WC24hSettings wc24hsettings = new WC24hSettings();
    /**
     * Zero-based slot index; the profile line shows it plus one, and the file name adds one too.
     */
    private int mProfile = 0;
    private EditText mAddress;
    private TextView mProfileText;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.main );
        mAddress = findViewById( R.id.address );
        mProfileText = findViewById( R.id.profile );
        // Empty until a first pause has stored an address.
        mAddress.setText( getPrefs().getString( "com.example.wc24h.address", "" ) );

        findViewById( R.id.load_btn ).setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                new LoadDialog( MainActivity.this ).show();
            }
        });
        findViewById( R.id.save_btn ).setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                new SaveDialog( MainActivity.this ).show();
            }
        });
        findViewById( R.id.animation_btn ).setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                showAnimations();
            }
        });
        findViewById( R.id.remote_btn ).setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
                new TetrisDialog( MainActivity.this ).show();
            }
        });

        // Shows the slot stored in preferences, or slot 0 when none is stored yet.
        profileChanged( false );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // apply writes in the background, so leaving the screen keeps the address without
        // blocking.
        getPrefs().edit().putString( "com.example.wc24h.address", mAddress.getText().toString() ).apply();
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences( "com.example.wc24h", Context.MODE_PRIVATE );
    }

    static File getSettingsDirFile( Context c ) {
        return c.getFilesDir();
    }

    /**
     * Slot index 0 maps to profile1.txt, and index 3 to profile4.txt.
     */
    static String getProfileFileName( int idx ) {
        return "profile" + ( idx + 1 ) + ".txt";
    }

    /**
     * Loads the selected slot into wc24hsettings; a slot without a file gives the defaults.
     * Both dialogs pass false; the flag is not used.
     */
    void profileChanged( boolean flag ) {
        mProfile = getPrefs().getInt( "com.example.wc24h.selected_profile", 0 );
        // A new instance is used because loadData keeps the current values when the file is
        // missing or bad, so such a slot shows the defaults instead of the previous profile.
        wc24hsettings = new WC24hSettings();
        wc24hsettings.loadData( getSettingsDirFile( this ), getProfileFileName( mProfile ) );
        showProfile();
    }

    private void showProfile() {
        // The stored animation value indexes the animations array directly, so it must stay within
        // that array's range.
        String animation = getResources().getStringArray( R.array.animations )[wc24hsettings.animation];
        mProfileText.setText( getString( R.string.profile_line, mProfile + 1, wc24hsettings.description, animation ) );
    }

    private void showAnimations() {
        final SelectionDialog dialog = new SelectionDialog( this );
        // The rows follow the array's order, so a chosen row index is stored as the animation
        // value.
        dialog.setSelections( new ArrayList<String>( Arrays.asList( getResources().getStringArray( R.array.animations ) ) ) );
        dialog.setDialogTitle( R.string.animation );
        dialog.setSelected( wc24hsettings.animation );
        dialog.setSelectedListener( new SelectionDialog.SelectionDialogListener() {
            public void buttonPressed( int selectedIndex ) {
                // -1: nothing marked, the animation stays
                if( selectedIndex >= 0 )
                    wc24hsettings.animation = selectedIndex;
                showProfile();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the first len bytes of msg as one UDP datagram to the address field's host:port.
     */
    void SendMessage( byte[] msg, int len ) {
        String address = mAddress.getText().toString().trim();
        int colon = address.lastIndexOf( ':' );
        int port = -1;
        // Without a colon, colon is -1 and the whole text is parsed; a parse failure leaves port
        // at -1.
        try {
            port = Integer.parseInt( address.substring( colon + 1 ) );
        } catch( NumberFormatException e ) {
        }
        // A colon below 1 rejects both a missing colon and an empty host such as :9000, even when
        // the number parsed.
        if( colon < 1 || port < 0 || port > 65535 ) {
            Toast.makeText( this, R.string.bad_address, Toast.LENGTH_SHORT ).show();
            return;
        }
        final String host = address.substring( 0, colon );
        final int toPort = port;
        // copied, since the caller reuses its buffer
        final byte[] data = Arrays.copyOf( msg, len );
        // no network on the main thread
        new Thread( new Runnable() {
            public void run() {
                // A new unbound socket per message, closed by try-with-resources; lookup and send
                // failures are only logged, so the user sees nothing.
                try( DatagramSocket socket = new DatagramSocket() ) {
                    socket.send( new DatagramPacket( data, data.length, InetAddress.getByName( host ), toPort ) );
                } catch( IOException e ) {
                    Log.w( "WC24h", "cannot send to " + host, e );
                }
            }
        }).start();
    }
}
