/*
 * Groups the programs of one day number in a list kept in insertion order.
 */
package com.WelreZo.Model;

import com.WelreZo.Model.Api.Model.Programacion.Programa;
import java.util.ArrayList;

public class ProgramacionDia {

	/**
	 * Stays 0 until setDiaNumero is called.
	 */
	private int diaNumero;
	
	private ArrayList<Programa> programacionDia;
	
	public ProgramacionDia(){
		programacionDia = new ArrayList<Programa>();
	}
	public int getDiaNumero() {
		return diaNumero;
	}
	public void setDiaNumero(int diaNumero) {
		this.diaNumero = diaNumero;
	}
	
	public void AddPrograma(Programa prog){
		programacionDia.add(prog);
	}
	/**
	 * Returns the internal list itself, so changes made by callers change this object.
	 */
	public ArrayList<Programa> GetProgramacionDiaList(){
		return programacionDia;
	}
}
