/*
 * Maps a radiofonica XML element, through its URL and calidad attributes, into a plain bean read
 * by Simple XML.
 */
package com.WelreZo.Model.Api.Model.Configuration;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "radiofonica")
public class Radiofonica {
	/**
	 * Simple XML treats attributes as required by default, so an element without URL fails to
	 * deserialize.
	 */
	@Attribute(name = "URL")
	private String URL;

	@Attribute(name = "calidad")
	private String calidad;

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getCalidad() {
		return calidad;
	}

	public void setCalidad(String calidad) {
		this.calidad = calidad;
	}

	@Override
	public String toString() {
		return "ClassPojo [URL = " + URL + ", calidad = " + calidad + "]";
	}
}
