/*
 * Checks that the start screen shows two rows titled in order, and that tapping each row starts
 * its matching screen. Tela.abrirDoMenu fails through assertEquals if the started class differs.
 */
package br.renvefen.tiratimepro;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalTest {

	@Test
	public void menuMostraAsDuasTelasEAbreCadaUma() {
		MenuPrincipal menu = Robolectric.setupActivity(MenuPrincipal.class);
		ListView lista = (ListView) menu.findViewById(R.id.menu_principal_lista);
		// Counts the row views the list has laid out after setupActivity.
		assertEquals(2, lista.getChildCount());
		assertEquals("Cadastrar jogador", ((TextView) lista.getChildAt(0).findViewById(R.id.linha_menu_titulo)).getText());
		assertEquals("Selecionar jogadores", ((TextView) lista.getChildAt(1).findViewById(R.id.linha_menu_titulo)).getText());

		Tela.abrirDoMenu(0, DadosJogador.class);
		Tela.abrirDoMenu(1, SelecionarPlayers.class);
	}
}
