/*
 * Tests the edit screen, reached as a user reaches it. The test inserts a player, opens the list
 * from menu item 1 and taps the first row's edit button. It then starts EditarJogador with the
 * intent the list fired. Checks cover the prefilled form, saving changes under a new name,
 * replacing the old photo file, and storing "nulo" after the photo is removed.
 */
package br.renvefen.tiratimepro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.renvefen.tiratimepro.auxiliares.GerenciadorJogadores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditarJogadorTest {

	private ActivityController<SelecionarPlayers> jogadores;
	private ListView lista;

	/** Opens the players list from the menu and taps the edit button of the first row. */
	private EditarJogador editarPrimeiro(String nome, String nivel, String goleiro, String imagem) {
		// Inserted before the list opens, so the player is its first and only row.
		new GerenciadorJogadores(RuntimeEnvironment.getApplication()).inserir(nome, nivel, goleiro, imagem);
		jogadores = Tela.abrirDoMenu(1, SelecionarPlayers.class);
		lista = (ListView) jogadores.get().findViewById(R.id.selecionar_player_listview_lista);
		lista.getChildAt(0).findViewById(R.id.linha_editar).performClick();
		Intent it = shadowOf(jogadores.get()).getNextStartedActivity();
		// Pauses and stops the list as when the edit screen covers it, so the restart below mimics
		// coming back to it.
		jogadores.pause().stop();
		return Robolectric.buildActivity(EditarJogador.class, it).setup().get();
	}

	@Test
	public void mostraOsDadosESalvaSoOQueMudou() {
		EditarJogador tela = editarPrimeiro("Ana", "dois", "sim", "nulo");
		EditText nome = (EditText) tela.findViewById(R.id.etNome);
		assertEquals("Ana", nome.getText().toString());
		ImageView segunda = (ImageView) tela.findViewById(R.id.image_view_perfil_duas_estrelas);
		// "dois" lights the second star.
		assertEquals(R.drawable.btn_star_big_on_pressed, shadowOf(segunda.getDrawable()).getCreatedFromResId());
		ImageView goleiro = (ImageView) tela.findViewById(R.id.image_view_perfil_check);
		assertEquals(R.drawable.btn_check_on_focused_holo_light, shadowOf(goleiro.getDrawable()).getCreatedFromResId());

		nome.setText(" Ana Paula ");
		Tela.tocar(tela, R.id.image_view_perfil_quatro_estrela);
		Tela.tocar(tela, R.id.image_view_perfil_check);
		// A pathless gallery pick leaves the photo as it was.
		Tela.escolherDaGaleria(tela, null);
		Tela.tocar(tela, "Salvar");
		// Salvar closes the edit screen.
		assertTrue(tela.isFinishing());
		// The row is stored under the new, trimmed name, with four stars and goalkeeper toggled
		// off. No row is left under the old name.
		assertNull(Tela.jogador(tela, "Ana"));
		assertArrayEquals(new String[] { "quatro", "nao", "nulo", "n" }, Tela.jogador(tela, "Ana Paula"));

		jogadores.restart().start().resume();
		// Layout makes the list build its row views before the first row is read. The new name
		// shows there once the list is back in front.
		lista.measure(0, 0);
		lista.layout(0, 0, 480, 800);
		assertEquals("Ana Paula", ((TextView) lista.getChildAt(0).findViewById(R.id.linha_testview_nome)).getText());
	}

	@Test
	public void fotoNovaSubstituiAAntigaERemovidaGravaNulo() throws Exception {
		// Named as Bia's stored image value plus ".jpg", which is how the screen finds her current
		// photo.
		File antiga = Tela.jpeg(new File(Tela.pastaDeFotos(), "20260101_101010.jpg"), 60, 60);
		EditarJogador tela = editarPrimeiro("Bia", "um", "nao", "20260101_101010");
		Tela.tirarFoto(tela, 800, 800);
		Tela.tocar(tela, "Salvar");
		String nova = Tela.jogador(tela, "Bia")[2];
		assertFalse(antiga.exists());
		// Saving the new photo deletes the old file, leaving only the new one in the folder.
		assertArrayEquals(new String[] { nova + ".jpg" }, Tela.pastaDeFotos().list());

		// Reopened with the same intent, so it loads Bia again, now with the new photo.
		tela = Robolectric.buildActivity(EditarJogador.class, tela.getIntent()).setup().get();
		Tela.tocar(tela, "Remover foto");
		// Item 1 is "Não", so item 0 confirms the removal.
		assertEquals("Não", shadowOf(Tela.dialogo()).getItems()[1]);
		Tela.escolherNoDialogo(0);
		Tela.tocar(tela, "Remover foto");
		assertEquals("Não há imagem para ser removida!!!", ShadowToast.getTextOfLatestToast());
		Tela.tocar(tela, "Salvar");
		assertEquals("nulo", Tela.jogador(tela, "Bia")[2]);
		// The folder still exists but is empty, so list() returns an empty array rather than null.
		assertEquals(0, Tela.pastaDeFotos().list().length);
	}
}
