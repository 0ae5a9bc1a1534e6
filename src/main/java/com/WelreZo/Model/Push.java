package com.WelreZo.Model;

/**
 * Mensaje push recibido de GCM. Un ping solo se contabiliza; los demás son de información
 * (título y texto) o de enlace web (con url), con o sin imagen.
 */
public class Push {

	private boolean ping;
	private boolean isweblink;
	private String webTitle;
	private String textResume;
	private String imageUrl;
	private String url;

	public boolean isPing() {
		return ping;
	}

	public void setPing(boolean ping) {
		this.ping = ping;
	}

	public boolean isweblink() {
		return isweblink;
	}

	public void setIsweblink(boolean isweblink) {
		this.isweblink = isweblink;
	}

	public String getWebTitle() {
		return webTitle;
	}

	public void setWebTitle(String webTitle) {
		this.webTitle = webTitle;
	}

	public String getTextResume() {
		return textResume;
	}

	public void setTextResume(String textResume) {
		this.textResume = textResume;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return true cuando el push trae una url de imagen no vacía
	 */
	public boolean isImageLoaded() {
		return imageUrl != null && !imageUrl.isEmpty();
	}
}
