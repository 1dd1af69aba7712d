/*
 * String codes that name why a key operation failed: generic, timeout, already running, Bluetooth,
 * or automatic time turned off.
 */
package com.solrebex.digitalkey.Values;

public class ValuesKey {

    //MARK: Key Result
    public static String ERROR_GENERIC="error_generic";
    public static String ERROR_TIMEOUT_REACHED="error_timeout";
    public static String ERROR_PROCESS_ALREADY_RUNNING="error_running_already";
    public static String ERROR_BLUETOOTH_GENERIC="error_bluetooth";
    public static String ERROR_AUTO_TIME="error_auto_time";
}
