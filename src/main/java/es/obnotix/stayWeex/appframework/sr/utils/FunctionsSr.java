/*
 * Static helpers for device identity, string preferences, app info and the soft keyboard.
 * getDeviceUUIDD chooses between a random UUID and a hardware-derived id according to
 * Clase_Configuracion.isAleatorioDeviceUUidApp. Both getters keep the id under UUID_SHARED in the
 * SHARED_UTILS_UNIQUE_KEYS preferences and reuse a stored value that reads as set. The
 * hardware-derived id comes from getUniqueIDStay, which tries getUniqueIdDevice (an MD5 built from
 * a pseudo id, a serial hash and the Bluetooth address) and otherwise falls back to a random UUID.
 * The two persisting getters are static synchronized, so within one process their calls do not
 * interleave.
 */
package es.obnotix.stayWeex.appframework.sr.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import es.obnotix.stayWeex.appframework.sr.config.Clase_Configuracion;

import java.util.UUID;

public class FunctionsSr {

	public static String SHARED_UTILS_VARIOS = "SHARED_UTILS_VARIOS";
	public static String NO_SHOW_RATE = "NO_SHOW_RATE";

	public static String SHARED_UTILS_UNIQUE = "SHARED_UTILS_UNIQUE";
	public static String SHARED_UTILS_UNIQUE_KEYS = "SHARED_UTILS_UNIQUE_KEYS";
	public static String UUID_SHARED = "UUID_SHARED";

	public static String INIT_ACTIVITY_NAME = "INIT_ACTIVITY_NAME";
	public static String PACKAGE_APP_NAME = "PACKAGE_APP_NAME";
	public static String PACKAGE_ACTIVITY_NAME = "PACKAGE_ACTIVITY_NAME";
	public static String SERVER_HOME_URL = "SERVER_HOME_URL";
	public static String PARAM_BRANCH = "PARAM_BRANCH";

	public static String ERROR_1001 = "ERROR_1001";
	public static String ERROR_1002 = "ERROR_1002";

	/**
	 * Used by FileUtils as both the preferences file name and the key for the bundle's Etag.
	 */
	public static String JS_ETAG = "JS_ETAG";

	public static final String SPLASH_NAME = "splash";

//===================================================================================================================================================/
//
//		FUNCTIONS SHARED VARIABLES
//
//===================================================================================================================================================/

	public static synchronized String getUUIDDeviceKeyAleatoria(Context context) {

		String uuid = "";
		SharedPreferences.Editor editor;
        String uuidGenerated = "";
		SharedPreferences prefs = context.getSharedPreferences(SHARED_UTILS_UNIQUE_KEYS, Context.MODE_MULTI_PROCESS);
		uuid = prefs.getString(UUID_SHARED,"");
		if(UtilsSr.checkStr(uuid)){
			// Reached only when checkStr accepts the stored value; an empty or literal "null"
			// string is still treated as absent and replaced.
			if (uuid == null || uuid.equals("") || uuid.equals("null")) {
				try {
                    // For a fresh UUID string this returns it unchanged, since it is neither null,
                    // empty nor "null".
                    uuidGenerated = FunctionsSr.checkAndgenerateNewDeviceUUID(context, UUID.randomUUID().toString());
					editor = prefs.edit();
					editor.putString(UUID_SHARED, uuidGenerated);
					editor.putString("METIO_UUID","yes");
					editor.commit();
					return uuidGenerated;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
                return uuid;
            }
		}else {
            // The raw UUID is stored, and checkAndgenerateNewDeviceUUID returns that same string
            // for the reason above, so the stored and returned values match.
            uuidGenerated = UUID.randomUUID().toString();
			editor = prefs.edit();
			editor.putString(UUID_SHARED, uuidGenerated);
			editor.putString("METIO_UUID","yes");
			editor.commit();
			return FunctionsSr.checkAndgenerateNewDeviceUUID(context, uuidGenerated);
		}
		// Reached only if generating or saving in the try threw, and returns the stored value as
		// it was read.
		return uuid;
	}

	public static synchronized String getUUIDDeviceKey(Context context) {

		String uuid = "";
		SharedPreferences.Editor editor;
		SharedPreferences prefs = context.getSharedPreferences(SHARED_UTILS_UNIQUE_KEYS, Context.MODE_MULTI_PROCESS);
		uuid = prefs.getString(UUID_SHARED,"");
		if(UtilsSr.checkStr(uuid)){
			if (uuid == null || uuid.equals("") || uuid.equals("null")) {
				try {
					String uuidStay = FunctionsSr.getUniqueIDStay(context);
					editor = prefs.edit();
					editor.putString(UUID_SHARED, uuidStay);
					editor.putString("METIO_UUID","yes");
					editor.commit();
					return uuidStay;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				return uuid;
			}
		}else {
			uuid = FunctionsSr.getUniqueIDStay(context);
			editor = prefs.edit();
			editor.putString(UUID_SHARED, uuid);
			editor.putString("METIO_UUID","yes");
			editor.commit();
			return uuid;
		}
		return uuid;
	}

	public static String checkAndgenerateNewDeviceUUID(Context context, String uuid) {

		// && binds tighter than ||, so the test is: null, or checkStr passing and the string being
		// "" or "null". Only then is getUniqueID used.
		if (uuid == null || UtilsSr.checkStr(uuid) && (uuid == null || uuid.equals("") || uuid.equals("null"))) {
			return FunctionsSr.getUniqueID(context);
		}

		return uuid;

	}

	public static String getUniqueIDStay(final Context context) {

		// getUniqueIdDevice gives null when its combined string is all zeros, and that null leads
		// to a random UUID here.
		String uniqueID = FunctionsSr.getUniqueIdDevice(context);

		if (uniqueID == null || UtilsSr.checkStrTrim(uniqueID) && (uniqueID == null || uniqueID.equals("") || uniqueID.equals("null"))) {

			uniqueID = UUID.randomUUID().toString();

			if (uniqueID == null || UtilsSr.checkStr(uniqueID) && (uniqueID == null || uniqueID.equals("") || uniqueID.equals("null"))) {
				String androidID = FunctionsSr.getUniqueID(context);
				if (androidID == null || UtilsSr.checkStr(androidID) && (androidID == null || androidID.equals("") || androidID.equals("null"))) {
					androidID = FunctionsSr.getUniquePseudoID();
				}
				return androidID;
			}
		}

		return uniqueID;
	}

	public static String getUniqueID(final Context context) {

		try {
			// Concatenating with "" turns a null ANDROID_ID into the text "null", so a hash is
			// always available.
			final String androidID = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			String pseudo = "";
			try{pseudo = FunctionsSr.getPseudoLong(context);}catch(Exception e){}
			// Each int hashCode is sign-extended into one long half. For example, a hash of 97
			// gives most significant bits 0x0000000000000061, while a negative hash fills the
			// upper 32 bits with ones.
			UUID uuid = new UUID(androidID.hashCode(), pseudo.hashCode());
			if(UtilsSr.checkStrTrim(uuid.toString())){
				return uuid.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getUniquePseudoID() {

		// "35" is followed by seven digits, each the length of a build string modulo 10, taken
		// left to right. For example, a BOARD of length 12 contributes 2, and the result is always
		// 9 characters.
		String androidUUID = "35" +
				Build.BOARD.length() % 10 +  Build.BRAND.length() % 10 +
				Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
				Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
				Build.PRODUCT.length() % 10;
		String serialDevice = "";
		try {
			serialDevice = Build.class.getField("SERIAL").get(null).toString();

			//use serial code to android device hardware ID
			return new UUID(androidUUID.hashCode(), serialDevice.hashCode()).toString();
		} catch (Exception e) {
			// Without a readable serial, a fixed "serial" hash is used, so the result then depends
			// only on the build string lengths.
			return new UUID(androidUUID.hashCode(), "serial".hashCode()).toString();
		}
	}

	public static String getPackageName(Context context) {

		return context.getPackageName();

	}

	public static int getAppVersion(Context context) {

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionCode of this package, or 0 if the lookup fails.
			return packageInfo.versionCode;
		} catch (Exception ex) {

			ex.printStackTrace();
			return 0;
		}
	}

	public static String getUniqueIdDevice(Context context) {

		// Seventeen zeros mark a missing part; padded parts and a colon-separated MAC address are
		// 17 characters each.
		String longPseudoUniqueID = "00000000000000000";
		boolean isNull = false;

		//getPseudo
		String stringUniqueIdPseudo = FunctionsSr.getPseudoLong(context);

		if (!UtilsSr.checkStrTrim(stringUniqueIdPseudo)) {
			stringUniqueIdPseudo = longPseudoUniqueID;
		}

		// A missing pseudo id is replaced by the padded serial hash, and isNull is set.
		if(stringUniqueIdPseudo.equals(longPseudoUniqueID)) {
			//getSerial
			stringUniqueIdPseudo = FunctionsSr.completaConZeros(FunctionsSr.getSerial(context));
			// check is serialDevice is not null
			if (!UtilsSr.checkStrTrim(stringUniqueIdPseudo)) {
				stringUniqueIdPseudo = longPseudoUniqueID;
			}
			isNull = true;
		}

		//getSerial
		String serialDevice = "00000000000000000";
		if (longPseudoUniqueID.equals("00000000000000000")) {

			serialDevice = FunctionsSr.completaConZeros(FunctionsSr.getSerial(context));

			// check is serialDevice is not null
			if (!UtilsSr.checkStrTrim(serialDevice)) {

				serialDevice = "00000000000000000";

			}

			isNull = true;
		}

		//getBluetoothAdapter
		String bluetoothAdapterValue = "00000000000000000";
		try{

			// getDefaultAdapter returns null on devices without Bluetooth; the resulting exception
			// is caught and the zeros are kept.
			bluetoothAdapterValue = BluetoothAdapter.getDefaultAdapter().getAddress();

			// check is bluetoothAdapterValue is not null
			if (!UtilsSr.checkStrTrim(bluetoothAdapterValue) || bluetoothAdapterValue.equals("null")) {

				bluetoothAdapterValue = "00000000000000000";

			}

		}catch(Exception e){

			bluetoothAdapterValue = "00000000000000000";

		}

		String macDevice = "00000000000000000";
		if (bluetoothAdapterValue.equals("00000000000000000") && !isNull) {
			String Android_Id = FunctionsSr.completaConZeros(FunctionsSr.getSerial(context));

			// check is Android_Id is not null
			if (UtilsSr.checkStrTrim(Android_Id)) {

				macDevice = Android_Id;

			}
		}else{
			macDevice = bluetoothAdapterValue;
		}

		// For example, pseudo "35864201345210000", serial "45210000000000000" and a 17-character
		// MAC give a 51-character string.
		longPseudoUniqueID = stringUniqueIdPseudo + serialDevice + macDevice;

		// check is idDevice is not null
		if (UtilsSr.checkStr(longPseudoUniqueID)) {

			// Fifty-one zeros means all three parts were missing, so null is returned instead of a
			// hash.
			if (longPseudoUniqueID.equals("000000000000000000000000000000000000000000000000000")) {

				return null;

			}
		}

		// The concatenation is hashed with UtilsSr.toMd5 rather than returned raw.
		return UtilsSr.toMd5(longPseudoUniqueID);

	}

	public static String getPseudoLong(Context context) {

		String pseudoLong = "";

		try {

			// Same 9-character prefix as getUniquePseudoID. With a serial hash of "4521" it
			// becomes "3586420134521", which is then padded to "35864201345210000".
			pseudoLong = "35" +
					Build.BOARD.length() % 10 +  Build.BRAND.length() % 10 +
					Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
					Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
					Build.PRODUCT.length() % 10;

			String serialDevice = FunctionsSr.getSerial(context);


			if(!UtilsSr.checkStrTrim(pseudoLong)){
				pseudoLong = "";
			}

			if(UtilsSr.checkStrTrim(serialDevice)){
				pseudoLong += serialDevice;
			}

			if(UtilsSr.checkStrTrim(pseudoLong)){
				pseudoLong = FunctionsSr.completaConZeros(pseudoLong);
			}

		} catch (Exception e) {

			// Any exception gives null rather than a partial value.
			return null;

		}

		return pseudoLong;
	}

	public static String completaConZeros(String str) {

		// Null or blank input (per checkStrTrim) is returned as is, and strings of 17 or more
		// characters are unchanged. Shorter ones get trailing zeros, e.g. "12345" becomes
		// "12345000000000000".
		if(!UtilsSr.checkStrTrim(str)){
			return str;
		}

		int size = str.length();
		if(size<17){
			int newSize = 17 - size;
			String numZero = "";
			for(int i=0; i < newSize; i++){
				numZero+="0";
			}

			str+=numZero;

		}

		return str;
	}

	public static String getSerial(Context context) {

		String serialDevice = null;
		try {

			// Decimal text of the serial's hashCode, possibly with a minus sign; null if the
			// reflective read fails.
			serialDevice = String.valueOf(Build.class.getField("SERIAL").get(null).toString().hashCode());

		} catch (Exception e) {

		}

		return serialDevice;
	}

	public static String getDeviceUUIDD(Context context){
		String idDevice = "";
		if(Clase_Configuracion.isAleatorioDeviceUUidApp){
			idDevice = FunctionsSr.getUUIDDeviceKeyAleatoria(context);
		}else {
			idDevice = FunctionsSr.getUUIDDeviceKey(context);
		}
		return idDevice;
	}

	public static String getValueFromSharedPreferences(Context context, String sharedPreferencesKey) {

		// The same string names the preferences file and the key inside it; a missing value reads
		// as "".
		SharedPreferences prefs = context.getSharedPreferences(sharedPreferencesKey, Context.MODE_MULTI_PROCESS);

		return prefs.getString(sharedPreferencesKey, "");

	}

	public static void setValueFromSharedPreferences(Context context, String sharedPreferencesKey,String values) {

		SharedPreferences prefs = context.getSharedPreferences(sharedPreferencesKey, Context.MODE_MULTI_PROCESS);

		// editamos el shared
		SharedPreferences.Editor editor;
		editor = prefs.edit();
		editor.putString(sharedPreferencesKey, values);
		// commit writes synchronously before returning.
		editor.commit();

	}


	public static void hideKeyboard(Activity activity) {
		try {
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);

			View currentFocusedView = activity.getCurrentFocus();
			// Without a focused view there is no window token, so nothing is hidden.
			if (currentFocusedView != null) {

				// HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly showed it.
				inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
