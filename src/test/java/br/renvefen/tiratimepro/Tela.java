package br.renvefen.tiratimepro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import br.renvefen.tiratimepro.auxiliares.GerenciadorJogadores;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.imageio.ImageIO;

/** What a person does on the screens, and the device's camera and gallery, for the tests. */
class Tela {

	/** Starts the app from its launcher, taps the menu item and opens the screen it starts. */
	static <T extends Activity> ActivityController<T> abrirDoMenu(int item, Class<T> tela) {
		Robolectric.buildContentProvider(Midia.class).create("media");
		MenuPrincipal menu = Robolectric.setupActivity(MenuPrincipal.class);
		ListView lista = (ListView) menu.findViewById(R.id.menu_principal_lista);
		shadowOf(lista).performItemClick(item);
		Intent it = shadowOf(menu).getNextStartedActivity();
		assertEquals(tela.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(tela, it).setup();
	}

	static void tocar(Activity tela, String palavra) {
		ArrayList<View> achadas = new ArrayList<View>();
		tela.getWindow().getDecorView().findViewsWithText(achadas, palavra, View.FIND_VIEWS_WITH_TEXT);
		achadas.get(0).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void tocar(Activity tela, int id) {
		tela.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static AlertDialog dialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void escolherNoDialogo(int item) {
		shadowOf(dialogo()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	static void botaoDoDialogo(int botao) {
		dialogo().getButton(botao).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The stored row of that name as {nivel, goleiro, imagem, selecao}, or null. */
	static String[] jogador(Context contexto, String nome) {
		Cursor c = new GerenciadorJogadores(contexto).obterPorNome(nome);
		if (!c.moveToFirst()) {
			return null;
		}
		return new String[] { c.getString(2), c.getString(3), c.getString(4), c.getString(5) };
	}

	static File jpeg(File arquivo, int largura, int altura) throws Exception {
		arquivo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(largura, altura, BufferedImage.TYPE_INT_RGB), "jpg", arquivo);
		return arquivo;
	}

	static File pastaDeFotos() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TiraTimePro");
	}

	/** The device's camera: writes a photo into the file the app asked for, and answers OK. */
	static void tirarFoto(Activity tela, int largura, int altura) throws Exception {
		tocar(tela, "Câmera");
		Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.getAction());
		jpeg(Midia.arquivo, largura, altura);
		shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, null);
	}

	/** The device's gallery: the user picks the photo stored at arquivo, or one with no path (null). */
	static void escolherDaGaleria(Activity tela, File arquivo) {
		Midia.arquivo = arquivo;
		tocar(tela, "Galeria");
		Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pedido.getAction());
		shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(pedido.getData(), "1")));
	}

	/**
	 * The device's media provider, holding one picture: the file it last scanned (the camera's
	 * output, handed to it by the framework) or the one picked in the gallery.
	 */
	public static class Midia extends ContentProvider {
		static File arquivo;

		@Override public boolean onCreate() { return true; }

		@Override
		public Bundle call(String metodo, String caminho, Bundle extras) {
			arquivo = new File(caminho);
			Bundle resposta = new Bundle();
			resposta.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
			return resposta;
		}

		@Override
		public Cursor query(Uri uri, String[] colunas, String selecao, String[] args, String ordem) {
			MatrixCursor cursor = new MatrixCursor(colunas);
			cursor.addRow(new Object[] { arquivo == null ? null : arquivo.getPath() });
			return cursor;
		}

		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues valores) { return null; }
		@Override public int delete(Uri uri, String selecao, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues valores, String selecao, String[] args) { return 0; }
	}
}
