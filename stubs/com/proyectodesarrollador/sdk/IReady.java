/*
 * Stand-in for the developer SDK's ready callback (see ProyectoDesarrolladorSDK).
 */
package com.proyectodesarrollador.sdk;

public interface IReady {
    void onReady();
}
