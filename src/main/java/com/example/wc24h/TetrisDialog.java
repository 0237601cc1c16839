/*
 * Shows a game pad whose buttons each send a four-byte command message through
 * MainActivity.SendMessage. The constructor fills the fixed header bytes once. Every click writes
 * its own command letter into msg[2] before sending: s and q for start and end, u, l, r and d for
 * the arrow buttons, m for the centre button. All handlers share the one msg array, so only byte 2
 * changes between sends.
 */
package com.example.wc24h;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

class TetrisDialog extends Dialog {
    private MainActivity mContext = null;
    /**
     * Only the first four bytes are ever sent, since every call passes length 4.
     */
    byte[] msg;

    TetrisDialog(MainActivity c) {
        super(c,R.style.dialog_custom_style);
        msg = new byte[34];
        mContext = c;
        setContentView(R.layout.tetris_dialog);
        // message header; byte 2 carries the key command
        msg[0] = (byte) 103;
        msg[1] = (byte) 'T';
        // Byte 3 stays zero for every command; no handler changes it.
        msg[3] = 0;

        Button start_btn = findViewById(R.id.start_btn);
        start_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                msg[2] = (byte) 's';
                // Sends bytes 0 to 3: the two header bytes, the command letter just written and
                // the zero byte.
                mContext.SendMessage( msg, 4 );
            }
        });
        Button end_btn = findViewById(R.id.end_btn);
        end_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                msg[2] = (byte) 'q';
                mContext.SendMessage( msg, 4 );
            }
        });

        ImageButton up_btn = findViewById(R.id.up_btn);
        up_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                msg[2] = (byte) 'u';
                mContext.SendMessage( msg, 4 );
            }
        });
        ImageButton left_btn = findViewById(R.id.left_btn);
        left_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                msg[2] = (byte) 'l';
                mContext.SendMessage( msg, 4 );
            }
        });
        ImageButton right_btn = findViewById(R.id.right_btn);
        right_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                msg[2] = (byte) 'r';
                mContext.SendMessage( msg, 4 );
            }
        });
        ImageButton down_btn = findViewById(R.id.down_btn);
        down_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                msg[2] = (byte) 'd';
                mContext.SendMessage( msg, 4 );
            }
        });
        ImageButton center_btn = findViewById(R.id.center_btn);
        center_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                msg[2] = (byte) 'm';
                mContext.SendMessage( msg, 4 );
            }
        });
    }


    protected void onStart() {
        super.onStart();
    }
    protected void onStop() {
        super.onStop();
    }
}
