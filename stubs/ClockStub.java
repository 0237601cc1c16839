// Stand-in for the word clock, a device these machines lack: receives the app's UDP key messages
// on 127.0.0.1 and prints each message's bytes on one line, e.g. "103 T u 0".
// Run: java stubs/ClockStub.java <port>
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class ClockStub {
    public static void main( String[] args ) throws Exception {
        try( DatagramSocket socket = new DatagramSocket( Integer.parseInt( args[0] ), InetAddress.getLoopbackAddress() ) ) {
            byte[] buf = new byte[256];
            while( true ) {
                DatagramPacket p = new DatagramPacket( buf, buf.length );
                socket.receive( p );
                // byte 0 as a number, the rest as characters where printable
                StringBuilder line = new StringBuilder();
                for( int i = 0; i < p.getLength(); i++ ) {
                    int b = buf[i] & 0xFF;
                    if( i > 0 )
                        line.append( ' ' );
                    if( i > 0 && b > ' ' && b < 127 )
                        line.append( (char) b );
                    else
                        line.append( b );
                }
                System.out.println( line );
            }
        }
    }
}
