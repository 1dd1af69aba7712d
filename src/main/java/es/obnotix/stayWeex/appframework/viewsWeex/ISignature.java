/*
 * Contract for a signature view: provide its View, undo strokes, export the result, release it.
 */
package es.obnotix.stayWeex.appframework.viewsWeex;

import android.view.View;

public interface ISignature {

    public View getView();

    public void destroy();

    public void undoSignature();

    public String saveSignature();
}
