package com.WelreZo.Model.Api.Model.Interaccion;

/**
 * Respuesta del servidor al envío de un mensaje: add es true cuando el mensaje fue aceptado.
 */
public class InteractResponse {

    private boolean add;

    public boolean isAdd() {
        return add;
    }
}
