package com.WelreZo.Model.Api.Model.Programacion;

/**
 * Modelo usado para crear la instancia de un programa contando con los atributos
 * del programa. <strong>Modelo homólogo con el programacion del JSON
 */
public class Programa {

	private String horario;
	private String nombreProg;
	private String autor;

	public String getHorario() {
		return horario;
	}

	public void setHorario(String horario) {
		this.horario = horario;
	}

	public String getNombreProg() {
		return nombreProg;
	}

	public void setNombreProg(String nombreProg) {
		this.nombreProg = nombreProg;
	}

	public String getAutor() {
		return autor;
	}

	public void setAutor(String autor) {
		this.autor = autor;
	}
}
