/*
 * Holds one profile's description and animation number and moves them to and from a properties
 * file, named by the caller, in a given directory.
 */
package com.example.wc24h;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings of the clock that one profile holds, kept as one plain text file.
 */
class WC24hSettings {
    /**
     * An empty string and 0 are the defaults that a slot without a usable file shows.
     */
    String description = "";
    int animation = 0;

    void saveData( File dir, String fileName )
    {
        Properties p = new Properties();
        p.setProperty( "description", description );
        p.setProperty( "animation", Integer.toString( animation ) );
        // Overwrites any earlier file for the slot; a write failure is only logged.
        try( OutputStream out = new FileOutputStream( new File( dir, fileName ) ) ) {
            p.store( out, null );
        } catch( IOException e ) {
            Log.w( "WC24h", "cannot save " + fileName, e );
        }
    }

    /**
     * A missing or unreadable file leaves the values as they are.
     */
    void loadData( File dir, String fileName )
    {
        Properties p = new Properties();
        try( InputStream in = new FileInputStream( new File( dir, fileName ) ) ) {
            p.load( in );
            // Parsed before either field is set, so a bad number such as animation=x throws and
            // leaves both description and animation unchanged.
            int a = Integer.parseInt( p.getProperty( "animation", Integer.toString( animation ) ) );
            // A key missing from the file keeps the current value for that field.
            description = p.getProperty( "description", description );
            animation = a;
        } catch( IOException | NumberFormatException e ) {
            Log.w( "WC24h", "cannot load " + fileName, e );
        }
    }
}
