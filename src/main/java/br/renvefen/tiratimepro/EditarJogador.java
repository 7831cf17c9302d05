package br.renvefen.tiratimepro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import br.renvefen.tiratimepro.auxiliares.GerenciadorJogadores;
import br.renvefen.tiratimepro.auxiliares.WrapData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Edits one stored player, found by the name passed in the "titulo" extra. Changes stay in fields
 * and views until adicionaNome writes them, and each value is written only if it differs from what
 * was read at start.
 */
public class EditarJogador extends Activity
{
	//Variavel para armazenar imagem de perfil
	private ImageView imagePerfil;
	private ImageView umaEstrela;
	private ImageView duasEstrelas;
	private ImageView tresEstrelas;
	private ImageView quatroEstrelas;
	private ImageView cincoEstrelas;
	private ImageView checkGoleiro;

	//Campo texto para definir nome
	private EditText nomeJogador;
	/**
	 * Star level from 1 to 5; adicionaNome turns it into the text "um" to "cinco".
	 */
	private int nivel = 1;
	private boolean ativaGoleiro = false;
	/**
	 * "nulo" marks a player with no profile picture, both here and in the stored value.
	 */
	private String nomeImagemPerfil ="nulo";

	//Gerenciador e variavel que manipula as configuracoes de resolucao da imagem de perfil
	private GerenciadorJogadores gerenciador;
	private WrapData wd;

	//Variaveis que podem ser enviados para definir se tem goleiro, nivel, nome e imagem
	String nomePassado = "";
	String posicaoPassada;
	String nomeImagemPassado;
	String nivelPassado;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editar);
		//Instancia elementos e define o layout
		instanciaElementos();

		// With no extras nomePassado stays empty, and that empty name is what gets looked up.
		Intent it = getIntent();
		if (it.getExtras() != null) 
		{
			Bundle params = it.getExtras();
			if (params != null) 
			{
				nomePassado = params.getString("titulo");//Obtem nome do jogador caso ele tenha sido enviado
			}
		}

		//Faz uma consulta ao banco de dados para verificar quando nivel, imagem e posicao
		Cursor nomeSelecionado = gerenciador.obterPorNome(nomePassado);
		// gerenciador must already exist here, so instanciaElementos has to run first. The three
		// getters below read the row the cursor sits on, so moveToFirst must come before them.
		nomeSelecionado.moveToFirst();
		posicaoPassada = gerenciador.obterGoleiro(nomeSelecionado);
		nomeImagemPassado = gerenciador.obterImagem(nomeSelecionado);
		nivelPassado = gerenciador.obterNivel(nomeSelecionado);
		nomeSelecionado.close();

		Log.e("Script",nomePassado);

		nomeJogador.setText(nomePassado);//Define o nome passado na activity
		definePosicao(posicaoPassada);//Define penas se o jogador eh goleiro ou nao
		defineNivel(nivelPassado);//Define o nivel do jogador de acordo com o enviado
		defineImagem(nomeImagemPassado);//Verifica se existe imagem, se nao existir usa placaholeder
	}


	public void instanciaElementos()
	{
		//Responsavel por instacian as variaveis de elementos gerencia e organizar a resolula da imagem
		imagePerfil = (ImageView)findViewById(R.id.ivImagemPerfil);
		umaEstrela =(ImageView) findViewById(R.id.image_view_perfil_uma_estrela);
		duasEstrelas = (ImageView) findViewById(R.id.image_view_perfil_duas_estrelas);
		tresEstrelas = (ImageView) findViewById(R.id.image_view_perfil_tres_estrelas);
		quatroEstrelas = (ImageView) findViewById(R.id.image_view_perfil_quatro_estrela);
		cincoEstrelas = (ImageView) findViewById(R.id.image_view_perfil_cinco_estrelas);
		checkGoleiro = (ImageView) findViewById(R.id.image_view_perfil_check);
		nomeJogador = (EditText)findViewById(R.id.etNome);
		wd = new WrapData();
		gerenciador = new GerenciadorJogadores(this);
	}

	/**
	 * Only the texts "um" to "cinco" change the stars. Any other value leaves the stars and nivel
	 * as they were, so nivel keeps its default of 1.
	 */
	public void defineNivel(String n)
	{
		//Responsavel por definir o nivel das estrelas
		if(n.equals("um" ))
		{
			umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
			duasEstrelas.setImageResource(R.drawable.btn_star_big_off);
			tresEstrelas.setImageResource(R.drawable.btn_star_big_off);
			quatroEstrelas.setImageResource(R.drawable.btn_star_big_off);
			cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
			nivel =1;
		}
		else if(n.equals("dois" ))
		{
			umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
			duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
			tresEstrelas.setImageResource(R.drawable.btn_star_big_off);
			quatroEstrelas.setImageResource(R.drawable.btn_star_big_off);
			cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
			nivel =2;
		}
		else if(n.equals("tres" ))
		{
			umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
			duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
			tresEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
			quatroEstrelas.setImageResource(R.drawable.btn_star_big_off);
			cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
			nivel =3;
		}
		else if(n.equals("quatro" ))
		{
			umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
			duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
			tresEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
			quatroEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
			cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
			nivel =4;
		}
		else if(n.equals("cinco" ))
		{
			umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
			duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
			tresEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
			quatroEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
			cincoEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
			nivel =5;
		}
	}

	/**
	 * Only "sim" marks a goalkeeper; every other value counts as not.
	 */
	public void definePosicao(String pos)
	{
		//Responsavel por verificar que troque o icone da posicao goleiro
		if(pos.equals("sim"))
		{
			checkGoleiro.setImageResource(R.drawable.btn_check_on_focused_holo_light);
			ativaGoleiro = true; 
		}
		else
		{
			checkGoleiro.setImageResource(R.drawable.btn_check_on_disabled_focused_holo_dark);
			ativaGoleiro = false;
		}
	}

	/**
	 * The name is kept even when the file cannot be loaded. A missing file then shows the
	 * placeholder without making adicionaNome see a changed picture.
	 */
	public void defineImagem(String img)
	{
		//Define e carrega a imagem
		nomeImagemPerfil = img;
		if (img.equals("nulo"))
		{
			imagePerfil.setImageResource(R.drawable.ic_contact_picture);
		}
		else
		{
			Bitmap image = carregaImagemPastaPerfil(img);
			if(image !=null)
			{
				imagePerfil.setImageBitmap(image);
			}
			else
			{
				imagePerfil.setImageResource(R.drawable.ic_contact_picture);
			}

		}
	}

	/**
	 * Looks for Pictures/TiraTimePro/<name>.jpg, the same path storeImageSdPerfil writes and
	 * deletaImagemPastaPerfil removes. Returns null when the file is absent.
	 */
	public Bitmap carregaImagemPastaPerfil(String nomeImagem)
	{
		//Verifica se existe imagem para ser carregada com o passado na chamada
		File imageFile = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "/TiraTimePro/"+nomeImagem+".jpg");

		if (imageFile.exists()) 
		{
			return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		}
		return null;
	}

	/**
	 * Request code 0 tells onActivityResult to read the photo back from img.jpg at the storage
	 * root, so both places must use the same file name.
	 */
	public void ativarCamera(View view)
	{
		//Ativar a camera
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "img.jpg")));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, 0);
	}

	public void ativarGaleria(View view)
	{
		//Ativar a galeria
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 selects the gallery branch of onActivityResult.
		startActivityForResult(intent, 1);
	}

	/**
	 * Only resets the view and the name. The old file is deleted later, in adicionaNome, when the
	 * name differs from the stored one.
	 */
	public void removerFoto(View view)
	{
		//Remove a foto de perfil
		if(!"nulo".equals(nomeImagemPerfil))
		{
			final CharSequence[] items = { "Sim", "N\u00e3o" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Remover Foto!");
			builder.setItems(items, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int item) 
				{
					// verifica entre as opcoes enviadas pelo usuario o item que foi clicado
					if (items[item].equals("Sim")) 
					{
						//Configura o placeholde caso tenha removido a imagem do jogador
						imagePerfil.setImageResource(R.drawable.ic_contact_picture);
						nomeImagemPerfil = "nulo";
					}
					else if(items[item].equals("N\u00e3o"))
					{
					}
				}
			});
			builder.show();
		}
		else
		{
			//Caso nao exita imagem exibe uma mesnagem
			Toast.makeText(this, "N\u00e3o h\u00e1 imagem para ser removida!!!",Toast.LENGTH_SHORT).show();
		}
	}

	public void ativaUmaEstrela(View view)
	{
		//Ativa uma estrela e atualiza a variavel de nivel
		umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
		duasEstrelas.setImageResource(R.drawable.btn_star_big_off);
		tresEstrelas.setImageResource(R.drawable.btn_star_big_off);
		quatroEstrelas.setImageResource(R.drawable.btn_star_big_off);
		cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
		nivel =1;
	}

	public void ativaDuasEstrelas(View view)
	{
		//Ativa duas estrela e atualiza a variavel de nivel
		umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
		duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		tresEstrelas.setImageResource(R.drawable.btn_star_big_off);
		quatroEstrelas.setImageResource(R.drawable.btn_star_big_off);
		cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
		nivel =2;
	}

	public void ativaTresEstrelas(View view)
	{
		//Ativa tres estrela e atualiza a variavel de nivel
		umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
		duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		tresEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		quatroEstrelas.setImageResource(R.drawable.btn_star_big_off);
		cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
		nivel =3;
	}

	public void ativaQuatroEstrelas(View view)
	{		
		//Ativa quatro estrela e atualiza a variavel de nivel
		umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
		duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		tresEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		quatroEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		cincoEstrelas.setImageResource(R.drawable.btn_star_big_off);
		nivel =4;
	}

	public void ativaCincoEstrelas(View view)
	{
		//Ativa cinco estrelas e atualiza a variavel de nivel
		umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
		duasEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		tresEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		quatroEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		cincoEstrelas.setImageResource(R.drawable.btn_star_big_on_pressed);
		nivel =5;
	}

	public void ativarGoleiro(View view)
	{
		//Troca a imagem de check e atualiza a variavel
		if(ativaGoleiro == false)
		{
			checkGoleiro.setImageResource(R.drawable.btn_check_on_focused_holo_light);
			ativaGoleiro = true; 
		}
		else
		{
			checkGoleiro.setImageResource(R.drawable.btn_check_on_disabled_focused_holo_dark);
			ativaGoleiro = false;
		}
	}

	/**
	 * Results other than RESULT_OK, such as a cancelled capture, change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//Verifica se a codicao anterior que gerou o evento onActivityResult foi ativada pela camera ou pela galeria
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if(requestCode ==0)
			{
				File f = new File(Environment.getExternalStorageDirectory(), "img.jpg");
				if (f != null) {
					// The resized bitmap stays in wd until adicionaNome writes it to disk. Camera
					// photos are resized with 300 and 400, gallery picks with 300 and 300.
					wd.getImage().setResizedBitmap(f, 300, 400);
					wd.getImage().setMimeFromImgPath(f.getPath());
					if (wd.getImage().getBitmap() != null)
					{
						imagePerfil.setImageBitmap(wd.getImage().getBitmap());
						// The timestamp gives a fresh name of 15 characters: 8 date digits, an
						// underscore and 6 time digits. It differs from the stored name, so the
						// save writes a new file.
						nomeImagemPerfil = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
					}
				}
			}
			else if(requestCode == 1)
			{
				// The picked item's file path is read from the MediaStore DATA column and then
				// loaded like the camera photo.
				Uri img = data.getData();
				String[] cols = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(img, cols, null, null, null);
				String imgString = null;
				if (cursor != null) {
					cursor.moveToFirst();
					int indexCol = cursor.getColumnIndex(cols[0]);
					imgString = cursor.getString(indexCol);
					cursor.close();
				}
				// With no cursor or no path there is no file, and the picture stays as it was.
				File f = imgString != null ? new File(imgString) : null;
				if (f != null) {
					wd.getImage().setResizedBitmap(f, 300, 300);
					wd.getImage().setMimeFromImgPath(f.getPath());
					if (wd.getImage().getBitmap() != null) 
					{
						imagePerfil.setImageBitmap(wd.getImage().getBitmap());
						nomeImagemPerfil = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
					}

				}
			}
		}
	}

	/**
	 * Saves the edits and closes the screen.
	 */
	public void adicionaNome(View v)
	{
		//Le retona o texto digitado no campo 
		String verifica = nomeJogador.getText().toString().trim();


		//Verifica se o nivel definido pelo usario eh diferente do passado, se for atualiza o nivel
		String nivelTexto = "null";
		if(nivel ==1)
		{
			nivelTexto = "um";
		}
		else if(nivel ==2)
		{
			nivelTexto = "dois";
		}
		else if(nivel ==3)
		{
			nivelTexto = "tres";
		}
		else if(nivel ==4)
		{
			nivelTexto = "quatro";
		}
		else if(nivel ==5)
		{
			nivelTexto = "cinco";
		}
		// "null" would only come from a level outside 1 to 5, which the star handlers never set.
		if(!nivelPassado.equals(nivelTexto))
		{
			gerenciador.updateNivel(nivelTexto, nomePassado);	
		}



		//Verifica se a posicao do jogador eh diferente do passado e atualiza no banco de dados a nova informacao
		String ehGoleiro ;
		if(ativaGoleiro)
		{
			ehGoleiro ="sim";
		}
		else
		{
			ehGoleiro="nao";
		}		
		if (!posicaoPassada.equals(ehGoleiro)) 
		{
			gerenciador.updatePosicao(ehGoleiro, nomePassado);	
		}


		//verifica se um nome de imagem eh diferente do passado, se for diferente detela o antigo e grava o novo na pasta, caso exista
		//atualiza no banco de dados
		if(!nomeImagemPassado.equals(nomeImagemPerfil))
		{
			// The old file is removed before the new one is written. The new name always differs
			// from the old one, so the file just written is never the one deleted. With "nulo" on
			// either side only the delete or only the write happens, but the stored name is always
			// updated.
			if(!nomeImagemPassado.equals("nulo"))
			{
				deletaImagemPastaPerfil(nomeImagemPassado);
			}
			if (!nomeImagemPerfil.equals("nulo"))
			{
				storeImageSdPerfil(wd.getImage().getBitmap(), nomeImagemPerfil);
			}
			gerenciador.updateImagem(nomeImagemPerfil, nomePassado);	
		}



		//Verifica o nome do jogador e caso ele tenha diferente do cadastrado atualiza o no banco de dados
		if(!nomePassado.equals(verifica))
		{
			// All the updates above find the player by nomePassado, so the rename must stay last.
			// Done earlier, the later updates would no longer find the row under its old name.
			gerenciador.updateNome(nomePassado ,verifica);
		}
		finish();
	}

	/**
	 * Scans the folder and deletes the file named exactly <name>.jpg. mkdirs makes sure the folder
	 * exists so the isDirectory check can pass.
	 */
	public void deletaImagemPastaPerfil(String nomeImagem)
	{
		//Deleta a imagem da pasta de perfil com o nome da imagem passado comp parâmetro
		Log.e("Script","Nome imagem passada: "+nomeImagem);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ File.separator + "TiraTimePro");
		folder.mkdirs();
		if (folder.isDirectory())
		{
			File listFile[] = folder.listFiles();
			for (int i = 0; i < listFile.length; i++)
			{
				Log.e("Script", "caminho -> " + listFile[i].getAbsolutePath());
				Log.e("Script", "nome -> " + listFile[i].getName());
				if(listFile[i].getName().equals(nomeImagem+".jpg"))
				{
					Log.e("Script","Ira realizar a remocao");
					File file = new File(listFile[i].getAbsolutePath());
					 file.delete();
					 listFile[i].delete();
				}
			}
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to Pictures/TiraTimePro/<filename>.jpg. Returns
	 * true only when the write and close finish; a failure is logged and gives false.
	 */
	private boolean storeImageSdPerfil(Bitmap imageData, String filename) 
	{
		//Grava imagem no cartao de memoria
		boolean resultado = false;
		File sdIconStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), "TiraTimePro");
		sdIconStorageDir.mkdirs();
		try {
			String filePath = sdIconStorageDir.toString() + File.separator + filename+ ".jpg";
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			imageData.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			resultado = true;
		} catch (FileNotFoundException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		} catch (IOException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		}
		return resultado;
	}
}
