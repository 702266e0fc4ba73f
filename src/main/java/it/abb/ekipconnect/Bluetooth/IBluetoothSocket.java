/*
 * Abstracts an RFCOMM client socket so BluetoothService can connect it, take its streams and close
 * it through an interface that tests can fake.
 */
package it.abb.ekipconnect.Bluetooth;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A wrapper interface for BluetoothSocket that allow a mocked version for tests
 *  
 */

public interface IBluetoothSocket extends Closeable {
	
	public static enum SocketState {
		  INIT,
		  CONNECTED,
		  LISTENING,
		  CLOSED
	  }

	  /**
	   * BluetoothService reads from and writes to these streams after connecting.
	   */
	  InputStream getInputStream() throws IOException;

	  OutputStream getOutputStream() throws IOException;

	  boolean isConnected();


	  IBluetoothDevice getRemoteDevice();
	  
	  void connect() throws IOException;

	  @Override
	  void close() throws IOException;

	  void finalize() throws Throwable;
}
