/*
 * Static helpers that read and change the state of the device's default Bluetooth adapter. Each
 * method looks the adapter up again on every call, treats a null adapter as missing hardware, and
 * catches any Exception so that it returns false instead of throwing.
 */
package com.solrebex.digitalkey.Function;

import android.bluetooth.BluetoothAdapter;

public class Function_Bluetooth {

    //MARK: BLE hardware
    public static boolean checkBluetoothHardware()
    {
        boolean result=false;

        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // On Android, getDefaultAdapter returns null when the device has no Bluetooth support.
            if (mBluetoothAdapter != null) {

                result=true;
            }
        }
        catch (Exception e) {}

        return result;
    }

    public static boolean checkBluetoothIsEnabled()
    {
        boolean result=false;

        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


            if (mBluetoothAdapter!=null)
            {
                if (mBluetoothAdapter.isEnabled()) {
                    result=true;
                }
            }
        }
        catch (Exception e)
        {}

        return result;
    }

    public static boolean enabledBluetooth()
    {
        boolean result=false;

        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter!=null)
            {
                // True only when an enable request was made; if the adapter is already on, this
                // returns false, so false does not mean Bluetooth is off.
                if (!mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.enable();
                    result = true;
                }
            }
        }
        catch (Exception e)
        {

        }

        return result;
    }

    public static boolean disableBluetooth()
    {
        boolean result=false;
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter!=null)
            {
                // True means disable was requested while the adapter was on; an adapter that is
                // already off gives false.
                if (mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.disable();
                    result = true;
                }
            }
        }
        catch (Exception e)
        {

        }

        return result;
    }
}
