package br.renvefen.tiratimepro.auxiliares;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Holds a photo decoded from a file, scaled down to fit a width and height, and its MIME type.
 */
public class Image {

	private Bitmap bitmap;
	private String mime;

	/**
	 * Decodes the file so that it fits in largura x altura, keeping its proportions. The bitmap
	 * becomes null when the file is missing or is not an image.
	 */
	public void setResizedBitmap(File file, int largura, int altura) {
		bitmap = null;
		BitmapFactory.Options opcoes = new BitmapFactory.Options();
		opcoes.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opcoes);
		if (opcoes.outWidth <= 0 || opcoes.outHeight <= 0) {
			return;
		}
		opcoes.inSampleSize = 1;
		while (opcoes.outWidth / (opcoes.inSampleSize * 2) >= largura
				&& opcoes.outHeight / (opcoes.inSampleSize * 2) >= altura) {
			opcoes.inSampleSize *= 2;
		}
		opcoes.inJustDecodeBounds = false;
		Bitmap decodificado = BitmapFactory.decodeFile(file.getPath(), opcoes);
		if (decodificado == null) {
			return;
		}
		float escala = Math.min(1f, Math.min((float) largura / decodificado.getWidth(),
				(float) altura / decodificado.getHeight()));
		bitmap = Bitmap.createScaledBitmap(decodificado,
				Math.max(1, Math.round(decodificado.getWidth() * escala)),
				Math.max(1, Math.round(decodificado.getHeight() * escala)), true);
	}

	public void setMimeFromImgPath(String caminho) {
		mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				MimeTypeMap.getFileExtensionFromUrl(caminho).toLowerCase());
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
