package com.proyectodesarrollador.sdk;

/**
 * Stand-in for the developer SDK's ready callback (see ProyectoDesarrolladorSDK).
 */
public interface IReady {
    void onReady();
}
