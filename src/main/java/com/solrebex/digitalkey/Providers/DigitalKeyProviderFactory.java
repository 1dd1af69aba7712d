/*
 * Turns the "provider" value in a JSON app-data string into the Class of a lock-vendor key
 * manager, loaded by its fully qualified name. The name string is mapped to a DigitalKeyProvider
 * by an exact-match switch, and a second switch on that enum picks the class name for
 * Class.forName. The caller gets a Class, not an instance, and must create the object itself. Bad
 * JSON, a missing or unrecognised provider, or a class that cannot be loaded all give null.
 */
package com.solrebex.digitalkey.Providers;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class DigitalKeyProviderFactory extends ClassLoader {

    //MARK: Values
    public static final int KABA_PROVIDER=1;
    public static int VINGCARD_PROVIDER=2;
    public static int SALTO_PROVIDER=3;
    public static int LOCKUP_PROVIDER=4;
    public static int ASSAABLOY_PROVIDER=5;
    public static int ONITY_PROVIDER=6;
    public static int OMNITEC_PROVIDER=7;
    public static int UNKNOWN_PROVIDER=8;

    /**
     * Each provider carries its constant name as display text and the same number as the int
     * constants above, from KABA 1 through UNKNOWN 8.
     */
    public enum DigitalKeyProvider
    {
        KABA_PROVIDER("KABA_PROVIDER",1),
        VINGCARD_PROVIDER("VINGCARD_PROVIDER",2),
        SALTO_PROVIDER("SALTO_PROVIDER",3),
        LOCKUP_PROVIDER("LOCKUP_PROVIDER",4),
        ASSAABLOY_PROVIDER("ASSAABLOY_PROVIDER",5),
        ONITY_PROVIDER("ONITY_PROVIDER",6),
        OMNITEC_PROVIDER("OMNITEC_PROVIDER",7),
        UNKNOWN_PROVIDER("UNKNOWN_PROVIDER",8),;

        private String stringValue;

        private int intValue;

        private DigitalKeyProvider(String name, int value) {
            stringValue = name;
            intValue = value;
        }

        /**
         * Gives the long constant name, e.g. "SALTO_PROVIDER", not the short name "SALTO" that
         * digitalKeyProviderForProviderName accepts, so this text cannot be fed back into that
         * lookup.
         */
        @Override
        public String toString() {
            return stringValue;
        }
    }

    public static DigitalKeyProvider digitalKeyProviderForProviderName(String providerName)
    {
        // Matching is exact and case-sensitive: "Salto" or "ASSAABLOY" falls through to
        // UNKNOWN_PROVIDER, and a null name makes the string switch throw.
        switch (providerName) {
            case "KABA":
                return DigitalKeyProvider.KABA_PROVIDER;
            case "VINGCARD":
                return DigitalKeyProvider.VINGCARD_PROVIDER;
            case "SALTO":
                return DigitalKeyProvider.SALTO_PROVIDER;
            case "LOCKUP":
                return DigitalKeyProvider.LOCKUP_PROVIDER;
            case "ASSA_ABLOY":
                return DigitalKeyProvider.ASSAABLOY_PROVIDER;
            case "ONITY":
                return DigitalKeyProvider.ONITY_PROVIDER;
            case "OMNITEC":
                return DigitalKeyProvider.OMNITEC_PROVIDER;
        }

        return DigitalKeyProvider.UNKNOWN_PROVIDER;
    }

    //MARK: Factory
    public static Class<?> createKeyManagerWithStayData(Context context, String stayDataBase64, String appdata)
    {
        Class<?> keyManagerClass = null;

        try {

            // Text that is not a JSON object throws here and lands in the outer catch, so the
            // method returns null.
            JSONObject appdataJson=new JSONObject(appdata);
            DigitalKeyProvider keyProvider=DigitalKeyProvider.UNKNOWN_PROVIDER;

            // A missing key returns null before the lookup; a present but unrecognised name also
            // ends in null because UNKNOWN_PROVIDER has no case below.
            if (appdataJson.has("provider")==false)
            {
                return  keyManagerClass;
            }

            String providerName=appdataJson.getString("provider");

            keyProvider=digitalKeyProviderForProviderName(providerName);


            // Example: {"provider":"ONITY"} maps to ONITY_PROVIDER and loads
            // DigitalKeyOnityManager; {"provider":"KEYX"} maps to UNKNOWN_PROVIDER, matches no
            // case, and leaves keyManagerClass null.
            switch (keyProvider) {
                case KABA_PROVIDER://Kaba
                    keyManagerClass=Class.forName("com.solrebex.digitalkey.Providers.DigitalKeyKabaManager");
                    break;
                case VINGCARD_PROVIDER: //VingCard
                    keyManagerClass=Class.forName("com.solrebex.digitalkey.Providers.DigitalKeyVingcardManager");
                    break;
                // Kaba, VingCard and Salto have no inner try, so a failed load there is caught
                // silently by the outer catch. The other four providers log under the tag "KEY"
                // before returning null.
                case SALTO_PROVIDER: //Salto
                    keyManagerClass = Class.forName("com.solrebex.digitalkey.Providers.DigitalKeySaltoManager");
                    break;
                case LOCKUP_PROVIDER: //LockUp
                    try {
                        keyManagerClass=Class.forName("com.solrebex.digitalkey.Providers.DigitalKeyLockUpManager");
                    }
                    catch (Exception e) {
                        Log.d("KEY","LOCKUP_PROVIDER ERROR: "+e.toString());
                    }
                    break;
                case ASSAABLOY_PROVIDER: //Assa Abloy
                    try {
                        keyManagerClass=Class.forName("com.solrebex.digitalkey.Providers.DigitalKeyAssaabloyManager");
                    }
                    catch (Exception e) {
                        Log.d("KEY","ASSAABLOY_PROVIDER ERROR: "+e.toString());
                    }
                    break;
                case ONITY_PROVIDER:  //Onity
                    try {
                        keyManagerClass=Class.forName("com.solrebex.digitalkey.Providers.DigitalKeyOnityManager");
                    }
                    catch (Exception e) {
                        Log.d("KEY","ONITY_PROVIDER ERROR: "+e.toString());
                    }
                    break;
                case OMNITEC_PROVIDER://OmniTEC
                    try {
                        keyManagerClass=Class.forName("com.solrebex.digitalkey.Providers.DigitalKeyOmnitecManager");
                    }
                    catch (Exception e)
                    {
                        Log.d("KEY","OMNITEC_PROVIDER ERROR: "+e.toString());
                    }
                    break;
            }


        }
        catch (Exception e) {

        }

        // Null means no manager class could be chosen or loaded.
        return keyManagerClass;
    }

}
