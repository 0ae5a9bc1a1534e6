package com.WelreZo.Model.Api.Model.Programacion;

import java.util.ArrayList;

/**
 * Clase contenedora de la lista de días para la serialización completa del objeto si se desea
 */
public class Programacion extends ArrayList<Dia> {

}
