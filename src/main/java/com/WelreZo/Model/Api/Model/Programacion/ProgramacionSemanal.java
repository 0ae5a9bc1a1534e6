package com.WelreZo.Model.Api.Model.Programacion;

/**
 * Clase contenedora de un día de la programación
 */
public class ProgramacionSemanal {

	public Dia dia;

	public Dia getProgramacion() {
		return dia;
	}

	public void setDiaList(Dia dia) {
		this.dia = dia;
	}
}
