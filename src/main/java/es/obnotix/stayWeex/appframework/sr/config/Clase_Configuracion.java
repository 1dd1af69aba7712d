/*
 * Holds one mutable static boolean flag, false until some code assigns it.
 */
package es.obnotix.stayWeex.appframework.sr.config;

public class Clase_Configuracion {
    public static boolean isAleatorioDeviceUUidApp;
}
