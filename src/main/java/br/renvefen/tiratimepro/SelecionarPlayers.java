/*
 * Shows the players from the obterTodos cursor in a list, with counts of stored and selected
 * players, and lets the user delete one tapped player or, with a button, every player plus every
 * file in the Pictures/TiraTimePro folder, each after a Sim/Não dialog. instanciaElementos must
 * run before anything reads the two cursors it opens. After each change the same rebuild follows:
 * requery listaJogadores, clear listaNomes, refill it in cursor order and set a fresh
 * BaseAdapterCustom on the list. onResume repeats that rebuild every time the screen is shown.
 */
package br.renvefen.tiratimepro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.renvefen.tiratimepro.auxiliares.BaseAdapterCustom;
import br.renvefen.tiratimepro.auxiliares.GerenciadorJogadores;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelecionarPlayers extends Activity 
{
	private GerenciadorJogadores gerenciador;	
	/**
	 * Row i of this cursor backs row i of the list, because listaNomes is always filled by walking
	 * the cursor from 0 to getCount() - 1.
	 */
	private Cursor listaJogadores;
	private Cursor listaJogadoresSelecionados;
	private TextView tvNumeroJogadores = null;
	private BaseAdapterCustom adaptador = null;
	private ListView lista = null;
	private List<String> listaNomes = new ArrayList<String>();
	/**
	 * Carries the tapped player's name from onItemClick into the dialog's Sim callback, which runs
	 * later.
	 */
	private String nomeEscolhido;
	private TextView tvSelecionados;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//Metodo responsavel pra criar todos os elementos da activity,
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecionar_players);

		//Variaveis para configurar e exibir os jogadores
		instanciaElementos();
		// The names filled here are cleared and refilled by onResume, which runs right after
		// onCreate.
		for(int i =0; i<listaJogadores.getCount(); i++)
		{
			listaJogadores.moveToPosition(i);
			listaNomes.add(gerenciador.obterNome(listaJogadores));
		}
		adaptador = new BaseAdapterCustom(getBaseContext(),gerenciador,listaJogadores,listaNomes,tvNumeroJogadores, this);
		lista.setAdapter(adaptador);
		lista.setOnItemClickListener(onListClick);

		//Exibe o numero de jogadores cadastrados
		tvNumeroJogadores.setText(String.valueOf(listaJogadores.getCount()));		
	}

	public void instanciaElementos()
	{
		//Instancia todas as variaveis globais e as configura
		gerenciador = new GerenciadorJogadores(this);
		// Two cursors are opened: one for all players, and one whose count fills tvSelecionados.
		// That text is set here and refreshed only in removerTudo, not after a single delete or in
		// onResume.
		listaJogadores = gerenciador.obterTodos();
		listaJogadoresSelecionados = gerenciador.obterTodosCheck();
		tvNumeroJogadores = (TextView)findViewById(R.id.selecionar_players_textview_cadastrados);
		tvSelecionados = (TextView)findViewById(R.id.selecionar_players_textview_selecionados);
		tvSelecionados.setText(String.valueOf(listaJogadoresSelecionados.getCount()));
		Log.e("Script","Total "+listaJogadores.getCount());
		// Managed cursors follow the activity lifecycle, so the activity deactivates and closes
		// them instead of this class closing them.
		startManagingCursor(listaJogadores);
		startManagingCursor(listaJogadoresSelecionados);
		lista = (ListView)findViewById(R.id.selecionar_player_listview_lista);
	}

	//Evento chamada ao clicar em cada item do ListView
	private AdapterView.OnItemClickListener onListClick = new AdapterView.OnItemClickListener() 
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			//Abre um Dialog perguntando se o jogador deve ser removido da lista
			//Move o cursor para a posicao previamente selecionada e obtem o nome do jogador
			listaJogadores.moveToPosition(position);
			// The list position is used directly as the cursor row, which holds only while
			// listaNomes keeps the cursor's order.
			nomeEscolhido = gerenciador.obterNome(listaJogadores);
			AlertDialog.Builder alerta = new AlertDialog.Builder(SelecionarPlayers.this);
			alerta.setTitle("Tira Time");
			alerta.setMessage("Remover "+nomeEscolhido+" da lista?");
			alerta.setPositiveButton("Sim", new DialogInterface.OnClickListener() 
			{		
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// The player is deleted by name, not by a row id.
					gerenciador.deleta(nomeEscolhido);
					// requery refreshes the cursor; the stored-count text, the names list and a new
					// adapter are rebuilt from it, so the removed player leaves the screen.
					listaJogadores.requery();
					tvNumeroJogadores.setText(String.valueOf(listaJogadores.getCount()));
					listaNomes.clear();
					for(int i =0; i<listaJogadores.getCount(); i++)
					{
						listaJogadores.moveToPosition(i);
						listaNomes.add(gerenciador.obterNome(listaJogadores));
					}
					lista.setAdapter(new BaseAdapterCustom(getBaseContext(),gerenciador,listaJogadores,listaNomes,tvNumeroJogadores,SelecionarPlayers.this));
				}
			});
			// Choosing Não only shows a toast; the database and the list are left unchanged.
			alerta.setNegativeButton("N" +'\u00E3'+ "o", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					Toast.makeText(SelecionarPlayers.this, "Remo"+'\u00E7'+'\u00E3'+"o cancelada!", Toast.LENGTH_SHORT).show();
				}
			});
			alerta.show();			
		}
	};


	public void removerTudo(View v)
	{	
		AlertDialog.Builder alerta = new AlertDialog.Builder(SelecionarPlayers.this);
		alerta.setTitle("Tira Time Pro");
		alerta.setMessage("Apagar todos jogadores?");
		alerta.setPositiveButton("Sim", new DialogInterface.OnClickListener() 
		{		
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Image files go before the database rows. Every file in the folder is removed,
				// whichever player it belonged to.
				deletaTodasImagensPastaPerfil();
				gerenciador.deletaTudo();
				listaJogadores.requery();
				// The selected cursor is requeried as well, so that tvSelecionados shows the count
				// left after deletaTudo.
				listaJogadoresSelecionados.requery();
				tvSelecionados.setText(String.valueOf(listaJogadoresSelecionados.getCount()));
				tvNumeroJogadores.setText(String.valueOf(listaJogadores.getCount()));
				listaNomes.clear();
				for(int i =0; i<listaJogadores.getCount(); i++)
				{
					listaJogadores.moveToPosition(i);
					listaNomes.add(gerenciador.obterNome(listaJogadores));
				}
				lista.setAdapter(new BaseAdapterCustom(getBaseContext(),gerenciador,listaJogadores,listaNomes,tvNumeroJogadores,SelecionarPlayers.this));
			}
				
		});
		alerta.setNegativeButton("N" +'\u00E3'+ "o", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				Toast.makeText(SelecionarPlayers.this, "Remo"+'\u00E7'+'\u00E3'+"o cancelada!", Toast.LENGTH_SHORT).show();
			}
		});
		alerta.show();
	}
	
	public void deletaTodasImagensPastaPerfil()
	{
		// Builds the path Pictures/TiraTimePro. mkdirs runs first, so isDirectory can pass even
		// when the folder did not yet exist.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ File.separator + "TiraTimePro");
		folder.mkdirs();
		if (folder.isDirectory())
		{
			File listFile[] = folder.listFiles();
			for (int i = 0; i < listFile.length; i++)
			{
				Log.e("Script","Ira realizar a remocao");
				File file = new File(listFile[i].getAbsolutePath());
				 file.delete();
				 listFile[i].delete();
			}
		}
	}
	
	@Override
	protected void onRestart()
	{
		// Only logs; the list is refreshed in onResume, which follows onRestart.
		super.onRestart();
		Log.e("Script","super.onRestart()");
	}

	@Override
	protected void onResume() 
	{
		// Runs after onCreate and again whenever the screen comes back, such as after an edit, so
		// the names and adapter are rebuilt from the requeried cursor.
		super.onResume();
		Log.e("Script","onResume()");
		// The requery must come before the loop, so getCount and the names read reflect changes
		// made elsewhere, such as in an edit screen.
		listaJogadores.requery();
		listaNomes.clear();
		for(int i =0; i<listaJogadores.getCount(); i++)
		{
			listaJogadores.moveToPosition(i);
			listaNomes.add(gerenciador.obterNome(listaJogadores));
		}
		lista.setAdapter(new BaseAdapterCustom(getBaseContext(),gerenciador,listaJogadores,listaNomes,tvNumeroJogadores,this));
	}

	
	
}
