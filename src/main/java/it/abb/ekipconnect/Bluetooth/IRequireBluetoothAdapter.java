/*
 * Lets AppInitializer.bindBluetoothAdapter hand its shared adapter to any implementer.
 */
package it.abb.ekipconnect.Bluetooth;

public interface IRequireBluetoothAdapter {

    public void setAdapter(IBluetoothAdapter adapter);
}
