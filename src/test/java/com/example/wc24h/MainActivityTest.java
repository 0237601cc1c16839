/*
 * Robolectric tests that drive MainActivity only through its buttons and dialogs. They check the
 * profile line, the settings object, the stored preferences and files, and the UDP bytes sent. The
 * helpers click a main-screen button, take the latest dialog, then click a slot radio button and
 * the dialog's action button. Activities started within one test share preferences and the files
 * directory, so a second start sees what the first saved. Two tests bind a loopback UDP socket on
 * a free port to receive what the pad sends.
 */
package com.example.wc24h;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

@RunWith( RobolectricTestRunner.class )
public class MainActivityTest {

    private static MainActivity start() {
        return Robolectric.buildActivity( MainActivity.class ).setup().get();
    }

    /**
     * Returns whichever dialog was shown last, so the click must open a dialog or an older one
     * comes back.
     */
    private static Dialog open( MainActivity a, int buttonId ) {
        a.findViewById( buttonId ).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text( TextView v ) {
        return v.getText().toString();
    }

    /**
     * The slot is chosen by radio button id, not by index: radioButton2 writes slot index 1.
     */
    private static void save( MainActivity a, int radioId, String descr ) {
        Dialog d = open( a, R.id.save_btn );
        d.findViewById( radioId ).performClick();
        ((EditText) d.findViewById( R.id.descrText )).setText( descr );
        d.findViewById( R.id.save_button ).performClick();
    }

    private static void load( MainActivity a, int radioId ) {
        Dialog d = open( a, R.id.load_btn );
        d.findViewById( radioId ).performClick();
        d.findViewById( R.id.load_button ).performClick();
    }

    /**
     * row is passed as both position and id; the select button then hands the marked row to the
     * activity's listener.
     */
    private static void pick( MainActivity a, int row ) {
        SelectionDialog d = (SelectionDialog) open( a, R.id.animation_btn );
        ListView list = d.findViewById( R.id.list );
        list.performItemClick( null, row, row );
        d.select_btn.performClick();
    }

    @Test
    public void startShowsSelectedProfile() {
        save( start(), R.id.radioButton2, "Morning" );
        // The second start reads the slot and file that the first activity saved.
        assertEquals( "Profile 2: Morning (None)", text( start().findViewById( R.id.profile ) ) );
    }

    @Test
    public void saveWritesChosenSlotAndSelectsIt() {
        MainActivity a = start();
        save( a, R.id.radioButton2, "Morning" );
        WC24hSettings s = new WC24hSettings();
        // Reads the file directly, apart from the activity's own settings object.
        s.loadData( MainActivity.getSettingsDirFile( a ), MainActivity.getProfileFileName( 1 ) );
        assertEquals( "Morning", s.description );
        // Stored index 1 is shown as Profile 2.
        assertEquals( 1, a.getSharedPreferences( "com.example.wc24h", 0 ).getInt( "com.example.wc24h.selected_profile", 0 ) );
        assertEquals( "Profile 2: Morning (None)", text( a.findViewById( R.id.profile ) ) );
    }

    @Test
    public void loadBringsAnotherSlotBack() {
        MainActivity a = start();
        save( a, R.id.radioButton2, "Morning" );
        save( a, R.id.radioButton4, "Night" );
        load( a, R.id.radioButton2 );
        assertEquals( "Morning", a.wc24hsettings.description );
        assertEquals( "Profile 2: Morning (None)", text( a.findViewById( R.id.profile ) ) );
    }

    @Test
    public void slotWithoutUsableFileShowsOnlyNumberAndLoadsDefaults() throws Exception {
        MainActivity a = start();
        // Slot 1 is saved with animation 2, so the later loads prove its values are not carried
        // over.
        pick( a, 2 );
        save( a, R.id.radioButton1, "Morning" );
        // Index 3 is the file of slot 4, radioButton4, while slot 3 keeps no file at all.
        try( FileWriter w = new FileWriter( new File( a.getFilesDir(), MainActivity.getProfileFileName( 3 ) ) ) ) {
            w.write( "description=Broken\nanimation=x\n" );
        }
        Dialog d = open( a, R.id.load_btn );
        // A slot without a file is labelled by its number alone.
        assertEquals( "3: ", text( d.findViewById( R.id.radioButton3 ) ) );
        assertTrue( text( d.findViewById( R.id.radioButton1 ) ).endsWith( " Morning" ) );
        d.dismiss();
        load( a, R.id.radioButton3 );
        // Slot 3 has no file, so the fresh settings object keeps an empty description and
        // animation 0 instead of slot 1's values.
        assertEquals( "", a.wc24hsettings.description );
        assertEquals( 0, a.wc24hsettings.animation );
        assertEquals( "Profile 3:  (None)", text( a.findViewById( R.id.profile ) ) );
        // Slot 4's file has a description but an unparsable animation, so neither value is taken.
        load( a, R.id.radioButton4 );
        assertEquals( "", a.wc24hsettings.description );
        assertEquals( 0, a.wc24hsettings.animation );
    }

    @Test
    public void animationIsPickedAndKeptInProfile() {
        MainActivity a = start();
        pick( a, 1 );
        assertEquals( 1, a.wc24hsettings.animation );
        assertEquals( "Profile 1:  (Fade)", text( a.findViewById( R.id.profile ) ) );
        save( a, R.id.radioButton1, "" );
        // This changes only the settings in memory; loading slot 1 again restores the saved Fade.
        pick( a, 2 );
        load( a, R.id.radioButton1 );
        assertEquals( "Profile 1:  (Fade)", text( a.findViewById( R.id.profile ) ) );
    }

    @Test
    public void tappedRowIsHighlightedAndNothingMarkedKeepsAnimation() {
        MainActivity a = start();
        pick( a, 3 );
        SelectionDialog d = (SelectionDialog) open( a, R.id.animation_btn );
        assertEquals( "Select Animation", text( d.title ) );
        ListView list = d.findViewById( R.id.list );
        list.performItemClick( null, 1, 1 );
        // The tapped row and an unmarked row get different background colours, checked on fresh
        // row views from the adapter.
        assertEquals( 0xCE75DDFF, ((ColorDrawable) d.listAdapter.getView( 1, null, list ).getBackground()).getColor() );
        assertEquals( 0xFFFFFFFF, ((ColorDrawable) d.listAdapter.getView( 3, null, list ).getBackground()).getColor() );
        // Clearing the mark makes the select button pass -1, which the activity treats as keeping
        // the current animation.
        d.setSelected( -1 );
        d.select_btn.performClick();
        assertEquals( 3, a.wc24hsettings.animation );
        assertFalse( d.isShowing() );
    }

    @Test
    public void padSendsEachKeyToTheClockAtTheKeptAddress() throws Exception {
        // Port 0 lets the system choose a free port; the timeout makes a missing send fail the
        // test instead of hanging it.
        try( DatagramSocket clock = new DatagramSocket( 0, InetAddress.getLoopbackAddress() ) ) {
            clock.setSoTimeout( 5000 );
            ActivityController<MainActivity> c = Robolectric.buildActivity( MainActivity.class ).setup();
            String address = "127.0.0.1:" + clock.getLocalPort();
            ((EditText) c.get().findViewById( R.id.address )).setText( address );
            Dialog d = open( c.get(), R.id.remote_btn );
            int[] ids = { R.id.start_btn, R.id.end_btn, R.id.up_btn, R.id.left_btn, R.id.right_btn, R.id.down_btn, R.id.center_btn };
            for( int i = 0; i < ids.length; i++ ) {
                d.findViewById( ids[i] ).performClick();
                DatagramPacket p = new DatagramPacket( new byte[64], 64 );
                // Blocks until the worker thread's datagram arrives, one per click.
                clock.receive( p );
                // Each button sends four bytes whose third is the letter at its position in
                // squlrdm, so the up button, third in the list, sends u.
                assertArrayEquals( new byte[]{ 103, 'T', (byte) "squlrdm".charAt( i ), 0 }, Arrays.copyOf( p.getData(), p.getLength() ) );
            }
            // Pausing stores the address, and a new activity in the same test shows it.
            c.pause();
            assertEquals( address, text( start().findViewById( R.id.address ) ) );
        }
    }

    @Test
    public void malformedAddressSendsNothing() throws Exception {
        try( DatagramSocket clock = new DatagramSocket( 0, InetAddress.getLoopbackAddress() ) ) {
            // A short timeout, since nothing is expected to arrive.
            clock.setSoTimeout( 500 );
            MainActivity a = start();
            Dialog d = open( a, R.id.remote_btn );
            // One address lacks a port and the other has text after it; SendMessage rejects both.
            for( String address : new String[]{ "127.0.0.1", "127.0.0.1:" + clock.getLocalPort() + "x" } ) {
                ShadowToast.reset();
                ((EditText) a.findViewById( R.id.address )).setText( address );
                d.findViewById( R.id.up_btn ).performClick();
                assertEquals( a.getString( R.string.bad_address ), ShadowToast.getTextOfLatestToast() );
            }
            // The timeout is the passing case: no datagram reached the socket.
            try {
                clock.receive( new DatagramPacket( new byte[64], 64 ) );
                fail( "a malformed address sent a message" );
            } catch( SocketTimeoutException expected ) {
            }
        }
    }
}
