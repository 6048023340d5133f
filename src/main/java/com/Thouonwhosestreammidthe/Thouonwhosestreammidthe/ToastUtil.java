/*
 * Shows a short toast with the given text, using the Context that App stores.
 */
package com.Thouonwhosestreammidthe.Thouonwhosestreammidthe;

import android.widget.Toast;

import com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof.App;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show();
    }
}
