/*
 * Shows the app's start screen, a list of two rows built from one icon, title and description
 * each, and starts the screen class at the same index in telas when a row is tapped.
 */
package br.renvefen.tiratimepro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.renvefen.tiratimepro.auxiliares.AdaptadorListaMenu;

/**
 * Tela inicial: lista as duas telas do aplicativo e abre a que for tocada.
 */
public class MenuPrincipal extends Activity
{
	/**
	 * Indexed by the tapped row's position, so this order must match the rows given to the
	 * adapter: row 0 opens DadosJogador, row 1 SelecionarPlayers.
	 */
	private final Class<?>[] telas = { DadosJogador.class, SelecionarPlayers.class };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_principal);

		ListView lista = (ListView) findViewById(R.id.menu_principal_lista);
		// Each array holds one entry per row, in the same order as telas.
		lista.setAdapter(new AdaptadorListaMenu(this,
				new int[] { R.drawable.ic_contact_picture, R.drawable.btn_check_on_focused_holo_light },
				new String[] { "Cadastrar jogador", "Selecionar jogadores" },
				new String[] { "Nome, nível, goleiro e foto", "Lista, marca quem joga, edita e remove" }));
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A position with no entry in telas would throw ArrayIndexOutOfBoundsException
				// here.
				startActivity(new Intent(MenuPrincipal.this, telas[position]));
			}
		});
	}
}
