/*
 * Declares one no-argument callback, onOptionSelected, for implementers to handle.
 */
package es.obnotix.stayWeex.appframework.commons.util;

public interface DevOptionHandler {
    void onOptionSelected();
}
