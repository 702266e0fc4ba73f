package it.abb.ekipconnect.Bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * In-memory socket. The test fills the input stream and drains the output stream, both as byte
 * queues. connect() and close() only flip a flag.
 */
public class MockBluetoothSocket implements IBluetoothSocket {

    private boolean connected = false;
    MockBluetoothInputStream inStream;
    MockBluetoothOutputStream outStream;
    private MockBluetoothDevice mDevice;

    /**
     * Instantiates a new Mock bluetooth socket.
     *
     * @param device the device
     */
    public MockBluetoothSocket( MockBluetoothDevice device ){
        super();
        // The fields are always null here, so both streams are created on every construction.
        if( inStream == null || outStream == null ){
            inStream = new MockBluetoothInputStream();
            outStream = new MockBluetoothOutputStream();
        }
        mDevice = device;
    }

    /**
     * Instantiates a new Mock bluetooth socket.
     */
    public MockBluetoothSocket(){
        this(new MockBluetoothDevice("11:11:11:44:55:44"));
    }

    @Override
    public void finalize() throws Throwable {
        try {
            close();
        }finally {
            super.finalize();
        }
    }

    @Override
    public IBluetoothDevice getRemoteDevice() {
        return mDevice;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Both streams are replaced together if either is missing, so input and output always
        // belong to the same pair.
        if( inStream == null || outStream == null ){
            inStream = new MockBluetoothInputStream();
            outStream = new MockBluetoothOutputStream();
        }
        return inStream;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if( inStream == null || outStream == null ){
            inStream = new MockBluetoothInputStream();
            outStream = new MockBluetoothOutputStream();
        }
        return outStream;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void connect() throws IOException {
        connected = true;
    }

    @Override
    public void close() throws IOException {
        connected = false;
    }


    /**
     * The type Mock bluetooth output stream.
     */
///////////////   mock stream   //////////////////////////

    public class MockBluetoothOutputStream extends OutputStream {
        // simula il buffer di uscita: e` un Byte vector, letto in FIFO; gli indici servono
        // per la consultazione
        Vector<Byte> outputStream = new Vector<Byte>();

        @Override
        public void write(int oneByte) throws IOException {
            outputStream.add(Byte.valueOf((byte)oneByte));
            }

        /**
         * Read stream int.
         *
         * @return the int
         * @throws IOException the io exception
         */
        public int readStream() throws IOException {
                Byte oneByte = Byte.valueOf((byte) 0);
                oneByte = outputStream.get(0);
                outputStream.removeElementAt(0);
            return (int)oneByte.byteValue();
        }

        /**
         * Removes the byte at index, so later bytes shift down by one and the next call with the
         * same index reads the following byte.
         */
        public int readStream( int index ) throws IOException {
            Byte oneByte = Byte.valueOf((byte) 0);
            oneByte = outputStream.get(index);
            outputStream.removeElementAt(index);
            return (int)oneByte.byteValue();
        }

        public int available() {
           return outputStream.size();
        }

    }

    public class MockBluetoothInputStream extends InputStream {
        // simula il buffer di ingresso: e` un Byte vector, letto in FIFO; gli indici servono
        // per la consultazione
        Vector<Byte> inputStream = new Vector<Byte>();

        @Override
        public int available() {
            return inputStream.size();
        }

        @Override
        public int read() {
            byte oneByte = 0;
            if( this.available() == 0 ){
                return -1;
            }else{
                oneByte = Byte.valueOf((byte) 0);
                oneByte = inputStream.get(0);
                inputStream.removeElementAt(0);
            }
            return oneByte & 0xFF;
        }

        /**
         * Read int.
         *
         * @param pos the pos
         * @return the int
         */
        public int read( int pos ) {
            byte oneByte;
            if( pos < 0 || pos >= this.available() ){
                return -1;
            }else{
                oneByte = Byte.valueOf((byte) 0);
                oneByte = inputStream.get(pos);
                inputStream.removeElementAt(pos);
            }
            return oneByte & 0xFF;
        }

        /**
         * Write.
         *
         * @param oneByte the one byte
         */
        public void write( byte oneByte ) {
            inputStream.add( Byte.valueOf(oneByte) );
        }
    }


}
