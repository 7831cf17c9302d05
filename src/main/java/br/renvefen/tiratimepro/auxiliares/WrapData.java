/*
 * Groups a url, a method, an image name and an Image object under one holder. The no-argument
 * constructor starts with a new Image so getImage does not return null before setImage is called,
 * while the other constructor stores all four arguments as given.
 */
package br.renvefen.tiratimepro.auxiliares;

public class WrapData {

	private String url;
	private String method;
	private String nomeImagem;
	private Image image;

	public WrapData(){
		image = new Image();
	}

	public WrapData(String url, String method, Image image, String nomeImagem) {
		super();
		this.url = url;
		this.method = method;
		this.image = image;
		this.nomeImagem = nomeImagem;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
	
	public String getNomeImagem() {
		return nomeImagem;
	}

	public void setNomeImagem(String nomeImagem) {
		this.nomeImagem = nomeImagem;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}
}
