/*
 * Resolves a resource id by type and name in this app's package, or 0 if absent.
 */
package com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof;

public class ResourceUtil {

    public static int getResId(String type, String name) {
        return App.context.getResources().getIdentifier(name, type, App.context.getPackageName());
    }
}
