/*
 * Collects a new player's name, a 1 to 5 star level, a goalkeeper flag and an optional profile
 * photo, then registers the player through GerenciadorJogadores. onCreate calls
 * instanciaElementos, which binds the views and opens a cursor over every stored player, and then
 * copies their names into listaNomes. The star, goalkeeper and photo handlers only change the
 * shared fields nivel, ativaGoleiro, nomeImagemPerfil and the bitmap held in wd. Camera and
 * gallery results return through onActivityResult by request code. adicionaNome reads those
 * fields, saves the photo, inserts the player, rebuilds the name list and resets the form to its
 * starting state.
 */
package br.renvefen.tiratimepro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import br.renvefen.tiratimepro.auxiliares.BaseAdapterCustom;
import br.renvefen.tiratimepro.auxiliares.GerenciadorJogadores;
import br.renvefen.tiratimepro.auxiliares.WrapData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 *
 *Esta Activity terá como função coleta os dados do jogador para o seu cadastro no 
 *sistema.
 */
public class DadosJogador extends Activity
{
	private GerenciadorJogadores gerenciador;
	/**
	 * Cursor over all players, opened in instanciaElementos and requeried after each insert so
	 * listaNomes can be rebuilt from it.
	 */
	private Cursor listaJogadores;
	
	/**
	 * Level picked with the stars, always 1 to 5; it starts at 1 to match the single lit star the
	 * form is reset to.
	 */
	private int nivel = 1;
	private boolean ativaGoleiro = false;
	
	/**
	 * Holds the photo bitmap loaded in onActivityResult until adicionaNome writes it to storage.
	 */
	private WrapData wd;
	private ImageView imagePerfil;
	private ImageView umaEstrela;
	private ImageView duasEstrelas;
	private ImageView tresEstrelas;
	private ImageView quatroEstrelas;
	private ImageView cincoEstrelas;
	private ImageView checkGoleiro;
	private EditText nomeJogador;
	
	private BaseAdapterCustom adaptador = null;
	private List<String> listaNomes = new ArrayList<String>();
	private ListView lista = null;
	private String nomeEscolhido;
	/**
	 * The text "nulo" means no photo is chosen; otherwise it holds the timestamp used as the saved
	 * image's file name and is stored with the player.
	 */
	private String nomeImagemPerfil = "nulo";
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dadosjogador);
		
		instanciaElementos();
				
		// Depends on instanciaElementos having run first, since that is where listaJogadores is
		// created.
		for(int i = 0; i < listaJogadores.getCount(); i++){
			listaJogadores.moveToPosition(i);
			listaNomes.add(gerenciador.obterNome(listaJogadores));
		}
	}
	
	
	/**
	 * 
	 * Metodo responsavel por setar as variaveis referente aos 
	 * componentes da tela.
	 */
	public void instanciaElementos(){
		imagePerfil = (ImageView)findViewById(R.id.image_view_perfil_player);
		umaEstrela = (ImageView)findViewById(R.id.image_view_perfil_uma_estrela);
		duasEstrelas = (ImageView)findViewById(R.id.image_view_perfil_duas_estrelas);
		tresEstrelas = (ImageView)findViewById(R.id.image_view_perfil_tres_estrelas);
		quatroEstrelas = (ImageView)findViewById(R.id.image_view_perfil_quatro_estrela);
		cincoEstrelas = (ImageView)findViewById(R.id.image_view_perfil_cinco_estrelas);
		checkGoleiro = (ImageView)findViewById(R.id.image_view_perfil_check);
		nomeJogador = (EditText)findViewById(R.id.edit_text_nome);	
		wd = new WrapData();
		gerenciador = new GerenciadorJogadores(this);
		listaJogadores = gerenciador.obterTodos();
		// Hands the cursor's lifecycle to the activity, which deactivates and requeries it along
		// with the activity's own lifecycle.
		startManagingCursor(listaJogadores);
	}
	
	
	/**
	 * 
	 * Metodo responsavel por ativar a camera e permitir que o
	 * usurio tire uma foto.
	 * @param view - View
	 */
	public void ativarCamera(View view){	
		// The camera writes the full picture to img.jpg at the external storage root, the same
		// file onActivityResult reads back under request code 0.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra( MediaStore.EXTRA_OUTPUT, 
						 Uri.fromFile( new File( Environment.getExternalStorageDirectory(), "img.jpg" )));
				intent.putExtra( MediaStore.EXTRA_VIDEO_QUALITY, 1 );
				startActivityForResult(intent, 0);
	}
	
	
	/**
	 * 
	 * Metodo responsavel por ativar a galeria de imagens 
	 * e permitir que o usuario escolha uma imagem.
	 * @param view - View
	 */
	public void ativarGaleria(View view){
		// Request code 1 makes onActivityResult resolve the picked content URI to a file path.
		Intent intent = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
		startActivityForResult( intent, 1 );
	}
	
	
	/**
	 * 
	 * Metodo responsavel por remover a foto do perfil do jogador.
	 * @param view - View
	 */
	public void removerFoto(View view){
		// Removal is only offered when a photo name is set; choosing "Sim" restores the
		// placeholder and the "nulo" marker so adicionaNome will not save an image, while "Não"
		// changes nothing.
		if(nomeImagemPerfil != "nulo"){
			final CharSequence[] items = {"Sim", "Não"};		
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Remover Foto!");
			builder.setItems(items, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int item){
					if(items[item].equals("Sim")){
						imagePerfil.setImageResource(R.drawable.ic_contact_picture);
						nomeImagemPerfil = "nulo";
					}
					else if(items[item].equals("Não")){}					
				}
			});
			builder.show();
		}
		else{
			Toast.makeText(this, "Não há imagem para ser removida!!!", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 
	 * Metodo responsável por ativar a imagem de uma estrela.
	 * @param view - View.
	 */
	public void ativaUmaEstrela(View view){
		// Each star handler lights the stars up to its own count, turns the rest off and records
		// that count in nivel, so the last tap decides the level.
		umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
		duasEstrelas.setImageResource(R.drawable.btn_star_big_off);
		tresEstrelas.setImageResource(R.drawable.btn_star_big_off);
		quatroEstrelas.setImageResource(R.drawable.btn_star_big_off);
		cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
		nivel = 1;
	}
	
	
	/**
	 * 
	 * Metodo responsável por ativar a imagem de duas estrelas.
	 * @param view - View.
	 */
	public void ativaDuasEstrelas(View view){
		umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
		duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		tresEstrelas.setImageResource(R.drawable.btn_star_big_off);
		quatroEstrelas.setImageResource(R.drawable.btn_star_big_off);
		cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
		nivel = 2;
	}
	
	
	/**
	 * 
	 * Metodo responsável por ativa a imagem de tres estrelas.
	 * @param view - View.
	 */
	public void ativaTresEstrelas(View view){
		umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
		duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		tresEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		quatroEstrelas.setImageResource(R.drawable.btn_star_big_off);
		cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
		nivel = 3;
	}
	
	
	/**
	 * 
	 * Metodo responsavel por ativar a imagem de quatro estrelas.
	 * @param view - View.
	 */
	public void ativaQuatroEstrelas(View view){
		umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
		duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		tresEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		quatroEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
		nivel = 4;
	}
	
	
	/**
	 * 
	 * Metodo responsavel por ativar a imagem de cinco estrelas.
	 * @param view - View.
	 */
	public void ativaCincoEstrelas(View view){
		umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
		duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		tresEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		quatroEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		cincoEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		nivel = 5;
	}
	
	
	/**
	 * 
	 * Metodo responsavel por ativar a imagem de goleiro.
	 * @param view - View.
	 */
	public void ativarGoleiro(View view){
		// Toggles the flag and swaps the checkbox image to match, so the image and ativaGoleiro
		// stay in step.
		if(ativaGoleiro == false){
			checkGoleiro.setImageResource(R.drawable.btn_check_on_focused_holo_light);
			ativaGoleiro = true;
		}
		else{
			checkGoleiro.setImageResource(R.drawable.btn_check_on_disabled_focused_holo_dark);
			ativaGoleiro = false;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pick and capture results are ignored, leaving the current photo in
		// place.
		if( resultCode == RESULT_OK ){
			if( requestCode == 0 ){
				File file = new File( Environment.getExternalStorageDirectory(), "img.jpg");
				if(file != null){
					// The camera file is passed with 300 by 400 bounds, while gallery images use
					// 300 by 300.
					wd.getImage().setResizedBitmap(file, 300, 400);
					wd.getImage().setMimeFromImgPath( file.getPath() );
					// Only a decoded bitmap updates the preview and the photo name, so a failed
					// load keeps the earlier state.
					if(wd.getImage().getBitmap() != null){
						imagePerfil.setImageBitmap(wd.getImage().getBitmap());	
						// The name is year, month, day, an underscore, then hour, minute and
						// second, which becomes the stored file name with ".jpg" added.
						nomeImagemPerfil = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());					
					}						
				}	
			}
			else if( requestCode == 1 ){
				Uri img = data.getData();
				// Asks the media provider for the DATA column, which holds the image's file path.
				String[] cols = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(img, cols, null, null, null);
				String imgString = null;
				if(cursor != null){
					cursor.moveToFirst();
					int indexCol = cursor.getColumnIndex( cols[0] );
					imgString = cursor.getString( indexCol );
					cursor.close();
				}
				// With no cursor or no path there is no file, and the photo state stays as it was.
				File file = imgString != null ? new File( imgString ) : null;
				if(file != null){
					
					wd.getImage().setResizedBitmap(file, 300, 300);
					wd.getImage().setMimeFromImgPath( file.getPath() );
					if(wd.getImage().getBitmap() != null){
						imagePerfil.setImageBitmap(wd.getImage().getBitmap());
						nomeImagemPerfil = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
					}	
				}				
			}
		}
      }
	
	
	/**
	 * 
	 * Metodo responsavel por inserir o nome do jogador 
	 * na lista de jogadores e no BD.
	 * @param v - View.
	 */
	public void adicionaNome(View v){
		Log.e("Script", "Nome da imagem -> "+ nomeImagemPerfil);
		Log.e("Script", "Nome do jogador -> "+ nomeJogador.getText().toString());
		Log.e("Script", "Nivel do jogador -> "+ nivel);
		Log.e("Script", "Jogador goleiro -> "+ ativaGoleiro);
		
		// Trimming makes a name of only spaces count as empty.
		String verifica = nomeJogador.getText().toString().trim();
		if(verifica.equals("")){
			Toast.makeText(this, "Insira o nome do jogador!!!", Toast.LENGTH_SHORT).show();			
		}
		else{
			// A count of zero means no player has this trimmed name, so duplicates are refused.
			Cursor aux = gerenciador.obterPorNome(verifica);
			
			if(aux.getCount() == 0){
				// The photo file is written before the insert, using the same name that goes into
				// the player record.
				if(nomeImagemPerfil != "nulo"){
					storeImageSdPerfil(wd.getImage().getBitmap(), nomeImagemPerfil);
				}
							
				// Turns the level into its word, for example nivel 3 gives "tres"; since nivel is
				// only ever set to 1 to 5, the "null" default is never kept.
				String nivelTexto="null";				
				if(nivel == 1){
					nivelTexto = "um";
				}
				else if(nivel == 2){
					nivelTexto = "dois";
				}
				else if(nivel == 3){
					nivelTexto = "tres";
				}
				else if(nivel == 4){
					nivelTexto = "quatro";
				}
				else if(nivel == 5){
					nivelTexto = "cinco";
				}
				
				String ehGoleiro;
				if(ativaGoleiro == true){
					ehGoleiro = "sim";
				}
				else{
					ehGoleiro = "nao";
				}
				
				// The stored image name is "nulo" when the player has no photo.
				gerenciador.inserir(nomeJogador.getText().toString().trim(), nivelTexto, ehGoleiro, nomeImagemPerfil);						
				// Requeries the cursor first and then rebuilds listaNomes from it, so the list
				// includes the player just added.
				listaJogadores.requery();
				listaNomes.clear();
				for(int i = 0; i < listaJogadores.getCount(); i++){
					listaJogadores.moveToPosition(i);
					listaNomes.add(gerenciador.obterNome(listaJogadores));				
				}
						
				// The form is reset to the same state the fields start with: placeholder photo,
				// empty name, one star and goalkeeper off.
				if(nomeImagemPerfil != "nulo"){
					imagePerfil.setImageResource(R.drawable.ic_contact_picture);
					nomeImagemPerfil = "nulo";
				}
				nomeJogador.setText("");
						
				umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
				duasEstrelas.setImageResource(R.drawable.btn_star_big_off);
				tresEstrelas.setImageResource(R.drawable.btn_star_big_off);
				quatroEstrelas.setImageResource(R.drawable.btn_star_big_off);
				cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
				nivel = 1;
						
				checkGoleiro.setImageResource(R.drawable.btn_check_on_disabled_focused_holo_dark);
				ativaGoleiro = false;
			}
			else{
				Toast.makeText(this, "Nome já cadastrado!", Toast.LENGTH_SHORT).show();
			}
			// Closed in both branches, since the lookup cursor is opened for every non-empty name.
			aux.close();
		}		
	}
		
	    
	
	/**
	 * 
	 * Metodo responsavel por armazenar imagem do jogador no SD
	 * @param imageData - imagem
	 * @param filename - nome da imagem
	 * @return true caso consiga armazena, false caso nao consiga.
	 */
	private boolean storeImageSdPerfil(Bitmap imageData, String filename){
		boolean resultado = false;
		// Saves under a TiraTimePro folder in the public Pictures directory; mkdirs creates it
		// when missing and has no effect when it exists.
		File sdIconStorageDir = new File(Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_PICTURES), "TiraTimePro");
		sdIconStorageDir.mkdirs();
		try{
			String filePath = sdIconStorageDir.toString() + File.separator + filename + ".jpg";
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			// JPEG at quality 100, the highest setting.
			imageData.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			// Reached only if writing, flush and close all succeed; either exception is logged and
			// the method returns false.
			resultado = true;
		} 
		catch (FileNotFoundException e){
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		} 
		catch (IOException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		}
		return resultado;	    
	}
	
	
	/**
	 * Inserts the name as typed, untrimmed, with empty level, goalkeeper and image fields and no
	 * duplicate check, then refreshes listaNomes and clears the name box.
	 */
	public void adicionaLista(){
		gerenciador.inserir( nomeJogador.getText().toString(), "", "", "");
								
		listaJogadores.requery();
		                                      
		listaNomes.clear();
                                   
		for(int i = 0; i < listaJogadores.getCount(); i++){
			listaJogadores.moveToPosition(i);
			listaNomes.add(gerenciador.obterNome(listaJogadores));				
	    }
				
		nomeJogador.setText("");
	}
}
