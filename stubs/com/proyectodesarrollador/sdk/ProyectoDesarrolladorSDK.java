/*
 * Stand-in for the developer SDK: reaches no service and reports itself ready at once.
 */
package com.proyectodesarrollador.sdk;

import android.app.Activity;

public class ProyectoDesarrolladorSDK {
    public void Init(Activity activity, String developerKey, IReady ready, boolean flag) {
        ready.onReady();
    }
}
