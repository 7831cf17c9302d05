/*
 * Tests for the players list. Before each test, abrir inserts Ana (three stars, goalkeeper, with a
 * photo file on disk), Bia (one star, selected through marcarCheck) and Caio (two stars, no
 * photo). It then opens the list from menu item 1. Tests check row contents and the registered and
 * selected counts, and that ticking a box stores "s" or "n". They also cover removal by row tap
 * with a Sim/Não dialog, the remove button deleting the photo, removing everyone, and the edit
 * button's intent.
 */
package br.renvefen.tiratimepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.renvefen.tiratimepro.auxiliares.GerenciadorJogadores;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SelecionarPlayersTest {

	private SelecionarPlayers tela;
	private ListView lista;
	private File fotoDaAna;

	@Before
	public void abrir() throws Exception {
		GerenciadorJogadores gerenciador = new GerenciadorJogadores(RuntimeEnvironment.getApplication());
		// The file name matches the image value stored for Ana, so removing her can find and
		// delete it.
		fotoDaAna = Tela.jpeg(new File(Tela.pastaDeFotos(), "20260101_101010.jpg"), 60, 60);
		gerenciador.inserir("Ana", "tres", "sim", "20260101_101010");
		gerenciador.inserir("Bia", "um", "nao", "nulo");
		// Bia is the only selected player, giving the count "1" and her ticked box.
		gerenciador.marcarCheck("Bia");
		gerenciador.inserir("Caio", "dois", "nao", "nulo");
		tela = Tela.abrirDoMenu(1, SelecionarPlayers.class).get();
		lista = (ListView) tela.findViewById(R.id.selecionar_player_listview_lista);
	}

	private View linha(int posicao) {
		// Lays the list out at 480x800 so its row views exist and show the adapter's current data
		// before one is read.
		lista.measure(0, 0);
		lista.layout(0, 0, 480, 800);
		return lista.getChildAt(posicao);
	}

	private String texto(int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	/**
	 * Reports the drawable's source resource id, or -1 when it was not built from a resource.
	 */
	private static int recurso(View linha, int id) {
		Drawable imagem = ((ImageView) linha.findViewById(id)).getDrawable();
		return shadowOf(imagem).getCreatedFromResId();
	}

	@Test
	public void listaMostraCadaJogadorEAsContagens() {
		assertEquals("3", texto(R.id.selecionar_players_textview_cadastrados));
		assertEquals("1", texto(R.id.selecionar_players_textview_selecionados));
		View ana = linha(0);
		assertEquals("Ana", ((TextView) ana.findViewById(R.id.linha_testview_nome)).getText());
		// "sim" shows as "Goleiro" and "nao" as "Linha".
		assertEquals("Goleiro", ((TextView) ana.findViewById(R.id.linha_testview_posicao)).getText());
		assertEquals(R.drawable.btn_star_big_on_pressed, recurso(ana, R.id.image_view_linha_tres_estrelas));
		assertEquals(R.drawable.btn_star_big_off, recurso(ana, R.id.image_view_linha_quatro_estrela));
		// Ana has a photo, so her picture is not a resource drawable and yields -1. Bia, with
		// "nulo", gets the contact placeholder.
		assertEquals(-1, recurso(ana, R.id.linha_listview_imagemview_player));
		assertFalse(((CheckBox) ana.findViewById(R.id.linha_checkBox)).isChecked());
		View bia = linha(1);
		assertEquals("Linha", ((TextView) bia.findViewById(R.id.linha_testview_posicao)).getText());
		assertEquals(R.drawable.btn_star_big_off, recurso(bia, R.id.image_view_linha_duas_estrelas));
		assertEquals(R.drawable.ic_contact_picture, recurso(bia, R.id.linha_listview_imagemview_player));
		assertTrue(((CheckBox) bia.findViewById(R.id.linha_checkBox)).isChecked());
	}

	@Test
	public void marcarEDesmarcarGravaASelecao() {
		View caixa = linha(0).findViewById(R.id.linha_checkBox);
		// Each tap flips Ana's stored selection, first to "s" and then back to "n".
		caixa.performClick();
		assertEquals("s", Tela.jogador(tela, "Ana")[3]);
		caixa.performClick();
		assertEquals("n", Tela.jogador(tela, "Ana")[3]);
	}

	@Test
	public void tocarNaLinhaRemoveComSimECancelaComNao() {
		// Lays the list out so the item clicks below reach real rows.
		linha(0);
		shadowOf(lista).performItemClick(1);
		assertEquals("Remover Bia da lista?", shadowOf(Tela.dialogo()).getMessage());
		// The negative button cancels with a toast and keeps Bia.
		Tela.botaoDoDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Remoção cancelada!", ShadowToast.getTextOfLatestToast());
		assertNotNull(Tela.jogador(tela, "Bia"));

		shadowOf(lista).performItemClick(0);
		// Confirming removes Ana. The count, the adapter and the first row all move on to Bia.
		Tela.botaoDoDialogo(DialogInterface.BUTTON_POSITIVE);
		assertNull(Tela.jogador(tela, "Ana"));
		assertEquals("2", texto(R.id.selecionar_players_textview_cadastrados));
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("Bia", ((TextView) linha(0).findViewById(R.id.linha_testview_nome)).getText());
	}

	@Test
	public void botaoRemoverApagaFotoELinha() {
		// Ticks Caio first, so the removal below also runs with a changed selection.
		linha(2).findViewById(R.id.linha_checkBox).performClick();
		linha(0).findViewById(R.id.linha_remover).performClick();
		// Item 0 of the remove button's dialog confirms.
		Tela.escolherNoDialogo(0);
		assertNull(Tela.jogador(tela, "Ana"));
		// Removing Ana also deletes her photo file.
		assertFalse(fotoDaAna.exists());
		assertEquals("2", texto(R.id.selecionar_players_textview_cadastrados));
		assertEquals("Bia", ((TextView) linha(0).findViewById(R.id.linha_testview_nome)).getText());
		assertEquals(2, lista.getAdapter().getCount());

		// After a tick, a cancelled row tap and a second removal, a row tap still names its player.
		shadowOf(lista).performItemClick(0);
		Tela.botaoDoDialogo(DialogInterface.BUTTON_NEGATIVE);
		linha(0).findViewById(R.id.linha_remover).performClick();
		Tela.escolherNoDialogo(0);
		shadowOf(lista).performItemClick(0);
		// After Bia is removed, Caio is the only row, and tapping row 0 must name him rather than
		// a removed player.
		assertEquals("Remover Caio da lista?", shadowOf(Tela.dialogo()).getMessage());
	}

	@Test
	public void removerTudoApagaJogadoresEFotos() {
		Tela.tocar(tela, "Remover todos");
		// Confirming clears both counts, the adapter and every photo file. The folder remains but
		// is empty.
		Tela.botaoDoDialogo(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", texto(R.id.selecionar_players_textview_cadastrados));
		assertEquals("0", texto(R.id.selecionar_players_textview_selecionados));
		assertEquals(0, lista.getAdapter().getCount());
		assertEquals(0, Tela.pastaDeFotos().list().length);
		assertNull(Tela.jogador(tela, "Bia"));
	}

	@Test
	public void botaoEditarAbreAEdicaoComONome() {
		// Row 1 is Bia, so the edit screen is started with "Bia" in the "titulo" extra.
		linha(1).findViewById(R.id.linha_editar).performClick();
		Intent it = shadowOf(tela).getNextStartedActivity();
		assertEquals(EditarJogador.class.getName(), it.getComponent().getClassName());
		assertEquals("Bia", it.getStringExtra("titulo"));
	}
}
