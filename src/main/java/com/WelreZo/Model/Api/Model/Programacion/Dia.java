package com.WelreZo.Model.Api.Model.Programacion;

import java.util.ArrayList;

/**
 * Modelo de un día de la programación semanal: su nombre y la lista de programas.
 * <strong>Modelo homólogo con el JSON (json&prog)
 */
public class Dia {

	private String dia;
	private ArrayList<Programa> programas;

	public ArrayList<Programa> getProgramas() {
		return programas;
	}
}
