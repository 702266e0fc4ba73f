package it.abb.ekipconnect.Bluetooth;

public class AppInitializer {

    // allows to bind a single concrete BluetoothAdapter when running production and
    // a mock BluetoothAdapter when running automated tests
    public static IBluetoothAdapter adapter = new RealBluetoothAdapter();

    /**
     * Hands the shared static adapter to any component that takes one through its setter.
     */
    public static void bindBluetoothAdapter(IRequireBluetoothAdapter requirer) {
        requirer.setAdapter(adapter);
    }
}
