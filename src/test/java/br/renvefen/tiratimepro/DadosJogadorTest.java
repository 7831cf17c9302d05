/*
 * Robolectric tests for the player registration screen, opened through menu item 0 as a user
 * would. Most tests fill the form and tap Adicionar through salvar, then read the stored row as
 * {nivel, goleiro, imagem, selecao} via Tela.jogador. They cover empty and repeated names, camera
 * and gallery photos shrunk before saving, invalid or pathless photos, and photo removal with a
 * confirmation dialog.
 */
package br.renvefen.tiratimepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;

import br.renvefen.tiratimepro.auxiliares.GerenciadorJogadores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class DadosJogadorTest {

	private DadosJogador tela;
	private EditText nome;

	@Before
	public void abrir() {
		// As on a device, a file that is missing or not an image decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		tela = Tela.abrirDoMenu(0, DadosJogador.class).get();
		nome = (EditText) tela.findViewById(R.id.edit_text_nome);
	}

	/**
	 * Looks the player up by the trimmed name, because the screen stores "  Ana " as "Ana";
	 * returns null when no row was saved.
	 */
	private String[] salvar(String jogador) {
		nome.setText(jogador);
		Tela.tocar(tela, "Adicionar");
		return Tela.jogador(tela, jogador.trim());
	}

	@Test
	public void cadastraJogadorEAvisaNomeVazioOuRepetido() {
		nome.setText("   ");
		Tela.tocar(tela, "Adicionar");
		assertEquals("Insira o nome do jogador!!!", ShadowToast.getTextOfLatestToast());

		Tela.tocar(tela, R.id.image_view_perfil_tres_estrelas);
		Tela.tocar(tela, R.id.image_view_perfil_check);
		// Three stars and a ticked goalkeeper box give "tres" and "sim". With no photo, the image
		// is "nulo", and the player starts unselected ("n").
		assertArrayEquals(new String[] { "tres", "sim", "nulo", "n" }, salvar("  Ana "));
		assertEquals("", nome.getText().toString());

		// The form went back to one star and no goalkeeper.
		assertArrayEquals(new String[] { "um", "nao", "nulo", "n" }, salvar("Bia"));

		// A second "Ana" is rejected, so only Ana and Bia are stored.
		salvar("Ana");
		assertEquals("Nome já cadastrado!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, new GerenciadorJogadores(tela).obterTodos().getCount());
	}

	@Test
	public void fotoDaCameraReduzidaEGravadaAoSalvar() throws Exception {
		Tela.tirarFoto(tela, 1200, 600);
		String imagem = salvar("Caio")[2];
		// The saved image name is eight digits, an underscore, then six digits, and the file on
		// disk adds ".jpg".
		assertTrue(imagem, imagem.matches("\\d{8}_\\d{6}"));
		Bitmap gravada = BitmapFactory.decodeFile(new File(Tela.pastaDeFotos(), imagem + ".jpg").getPath());
		// The 1200x600 camera photo is saved at 300x150: both sides are divided by 4, keeping the
		// 2:1 ratio.
		assertEquals(300, gravada.getWidth());
		assertEquals(150, gravada.getHeight());
	}

	@Test
	public void fotoDaGaleriaPeloCaminhoDoProvedor() throws Exception {
		File escolhida = Tela.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/praia.jpg"), 500, 1000);
		Tela.escolherDaGaleria(tela, escolhida);
		String imagem = salvar("Duda")[2];
		Bitmap gravada = BitmapFactory.decodeFile(new File(Tela.pastaDeFotos(), imagem + ".jpg").getPath());
		// The 500x1000 gallery photo is saved at 150x300. Like the camera case, the result fits a
		// 300x300 box with its proportions kept.
		assertEquals(150, gravada.getWidth());
		assertEquals(300, gravada.getHeight());
	}

	@Test
	public void cameraSemImagemValidaOuGaleriaSemCaminhoNaoMudamAFoto() throws Exception {
		Tela.tocar(tela, "Câmera");
		// Overwrites the camera's output file with text, so decoding it yields null.
		try (FileWriter texto = new FileWriter(Tela.Midia.arquivo)) {
			texto.write("isto nao e uma imagem");
		}
		shadowOf(tela).receiveResult(shadowOf(tela).getNextStartedActivityForResult().intent, DadosJogador.RESULT_OK, null);
		// A gallery pick whose provider row has no path.
		Tela.escolherDaGaleria(tela, null);
		// Neither the bad camera file nor the pathless pick replaced the photo.
		assertEquals("nulo", salvar("Edu")[2]);
	}

	@Test
	public void removerFotoPedeConfirmacaoOuAvisaQueNaoHa() throws Exception {
		Tela.tocar(tela, "Remover foto");
		assertEquals("Não há imagem para ser removida!!!", ShadowToast.getTextOfLatestToast());

		Tela.tirarFoto(tela, 400, 400);
		Tela.tocar(tela, "Remover foto");
		// Item 1 keeps the photo; the next dialog's item 0 removes it.
		Tela.escolherNoDialogo(1);
		Tela.tocar(tela, "Remover foto");
		Tela.escolherNoDialogo(0);
		assertEquals("nulo", salvar("Gabi")[2]);
		// A null listing means the photo folder was never created, so no file was written.
		assertNull(Tela.pastaDeFotos().list());
	}

	@Test
	public void adicionaListaGuardaONomeComoDigitado() {
		nome.setText(" Hugo ");
		// Calls adicionaLista directly instead of tapping Adicionar. The name is then stored
		// untrimmed, with empty nivel, goleiro and imagem.
		tela.adicionaLista();
		assertArrayEquals(new String[] { "", "", "", "n" }, Tela.jogador(tela, " Hugo "));
		assertEquals("", nome.getText().toString());
	}
}
