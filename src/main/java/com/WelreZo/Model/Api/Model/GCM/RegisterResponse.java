package com.WelreZo.Model.Api.Model.GCM;

/**
 * Modelo de la respuesta enviada del servidor a la APP cuando se registra el Token,
 * es usado para confirmar que se realizó con exito la anterior accion
 */

public class RegisterResponse {
    private String token_reg;
    private String token;

    public RegisterResponse(String token_reg, String token) {
        this.token_reg = token_reg;
        this.token = token;
    }

    public String getToken_reg() {
        return token_reg;
    }

    public void setToken_reg(String token_reg) {
        this.token_reg = token_reg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
