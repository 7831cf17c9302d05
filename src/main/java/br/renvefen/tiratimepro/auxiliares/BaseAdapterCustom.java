/*
 * Binds a list of player names to rows, looking up each name in the players database to show its
 * selection checkbox, goalkeeper or field position, profile picture and a one-to-five star level.
 * A checkbox tap writes the selection flag back through the GerenciadorJogadores, and the edit
 * button opens EditarJogador with the name. The remove button asks for confirmation, then deletes
 * the picture file, the database row and the list entry before updating the count shown in the
 * cadastrados TextView. The adapter's own name list is what the rows show; the cursor passed in is
 * only refreshed after a removal.
 */
package br.renvefen.tiratimepro.auxiliares;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.renvefen.tiratimepro.EditarJogador;
import br.renvefen.tiratimepro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseAdapterCustom extends BaseAdapter {

	/**
	 * The adapter's own list, so removing a row here leaves the list the caller passed in
	 * unchanged.
	 */
	private List<String> nomes = new ArrayList<String>();
    private Context context;
    private GerenciadorJogadores gerenciador;
    /**
     * The caller's cursor, which is requeried after each removal so it reflects the deleted row.
     */
    private Cursor cursor;
    /**
     * Shows the total number of players and is rewritten from a fresh count after each removal.
     */
    private TextView cadastrados;
    private final List<String> selecionados = new ArrayList<String>();
    private int contador = 0;
    private Activity parentActivity;


    public BaseAdapterCustom(Context context,
                             GerenciadorJogadores gerenciador, Cursor c, List<String> nomes, TextView cadastrados, Activity parentActivity) {
        this.context = context;
        this.gerenciador = gerenciador;
        cursor = c;
        this.nomes.addAll(nomes);
        this.cadastrados = cadastrados;
        this.parentActivity = parentActivity;
    }

    @Override
    public int getCount() {
        return nomes.size();
    }

    @Override
    public Object getItem(int position) {
        return nomes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder = null;


        // Views are looked up only when a row is first inflated and are cached in a ViewHolder
        // stored as the tag, so a recycled row reuses its cached views.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.linha, null);

            viewHolder = new ViewHolder();
            viewHolder.titulo = (TextView) convertView
                    .findViewById(R.id.linha_testview_nome);
            viewHolder.posicaoJogador = (TextView) convertView.findViewById(R.id.linha_testview_posicao);
            viewHolder.umaEstrela = (ImageView) convertView.findViewById(R.id.image_view_linha_uma_estrela);
            viewHolder.duasEstrela = (ImageView) convertView.findViewById(R.id.image_view_linha_duas_estrelas);
            viewHolder.tresEstrela = (ImageView) convertView.findViewById(R.id.image_view_linha_tres_estrelas);
            viewHolder.quatroEstrela = (ImageView) convertView.findViewById(R.id.image_view_linha_quatro_estrela);
            viewHolder.cincoEstrela = (ImageView) convertView.findViewById(R.id.image_view_linha_cinco_estrelas);
            viewHolder.imagemJogador = (ImageView) convertView.findViewById(R.id.linha_listview_imagemview_player);
            viewHolder.check = (CheckBox) convertView
                    .findViewById(R.id.linha_checkBox);
            viewHolder.editar = (ImageButton) convertView.findViewById(R.id.linha_editar);
            viewHolder.remover = (ImageButton) convertView.findViewById(R.id.linha_remover);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Reading the name from the tag at click time keeps the listener tied to the name
        // currently bound, even after the view is recycled for another position.
        viewHolder.check.setTag(nomes.get(position));//coloquei valor para controlar o click do user

        viewHolder.titulo.setText(nomes.get(position));

        // The listener is set again on every bind, replacing the one the recycled view had before.
        viewHolder.check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marca ou desmarca o jogador conforme o checkbox
                CheckBox chk = (CheckBox) v;
                String nomeAux = (String) chk.getTag();

                // Each branch reads through a cursor of its own, leaving the list's cursor in the
                // cursor field in place.
                if (chk.isChecked()) {
                    // The stored flag is read first, so a write happens only when it differs from
                    // the box's new state; for example, checking a player stored as "n" writes
                    // "s".
                    Cursor jogador = gerenciador.obterPorNome(nomeAux);
                    jogador.moveToFirst();
                    if (gerenciador.obterCheck(jogador).equals("n")) {
                        gerenciador.marcarCheck(nomeAux);
                    }
                    jogador.close();
                } else {
                    Cursor jogador = gerenciador.obterPorNome(nomeAux);
                    jogador.moveToFirst();
                    if (gerenciador.obterCheck(jogador).equals("s")) {
                        gerenciador.desmarcarCheck(nomeAux);
                    }
                    jogador.close();
                }
            }
        });

        // One query runs per bound row, and getView expects each name to have a database row; with
        // several rows for a name, the first one returned drives the display.
        Cursor nomeSelecionado = gerenciador.obterPorNome(nomes.get(position));
        nomeSelecionado.moveToFirst();
        // Only "s" shows as checked. setChecked does not fire the OnClickListener, so binding
        // never writes to the database.
        if (gerenciador.obterCheck(nomeSelecionado).equals("s")) {
            viewHolder.check.setChecked(true);
        } else {
            viewHolder.check.setChecked(false);
        }

        // Only the value "sim" is shown as a goalkeeper; any other value is shown as "Linha".
        if (gerenciador.obterGoleiro(nomeSelecionado).equals("sim")) {
            viewHolder.posicaoJogador.setText("Goleiro");
        } else {
            viewHolder.posicaoJogador.setText("Linha");
        }

        String nomeImagemJogador = gerenciador.obterImagem(nomeSelecionado);
        // "nulo" marks a player without a picture; a picture name whose file is missing or fails
        // to load also falls back to the default contact image.
        if (nomeImagemJogador.equals("nulo")) {
            viewHolder.imagemJogador.setImageResource(R.drawable.ic_contact_picture);
        } else {
            //carrega imagem da pasta de perfil
            Bitmap image = carregaImagemPastaPerfil(nomeImagemJogador);
            if (image != null) {
                viewHolder.imagemJogador.setImageBitmap(image);
            } else {
                viewHolder.imagemJogador.setImageResource(R.drawable.ic_contact_picture);
            }
        }

        //Trata nivel do jogador
        String nivelJogador = gerenciador.obterNivel(nomeSelecionado);
        // Each level lights the first N stars and turns the rest off; for example, "tres" lights
        // stars one to three and turns off four and five. A value other than these five changes
        // none of the images, so they keep what the view last showed.
        if (nivelJogador.equals("um")) {
            viewHolder.umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.duasEstrela.setImageResource(R.drawable.btn_star_big_off);
            viewHolder.tresEstrela.setImageResource(R.drawable.btn_star_big_off);
            viewHolder.quatroEstrela.setImageResource(R.drawable.btn_star_big_off);
            viewHolder.cincoEstrela.setImageResource(R.drawable.btn_star_big_off);
        } else if (nivelJogador.equals("dois")) {
            viewHolder.umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.duasEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.tresEstrela.setImageResource(R.drawable.btn_star_big_off);
            viewHolder.quatroEstrela.setImageResource(R.drawable.btn_star_big_off);
            viewHolder.cincoEstrela.setImageResource(R.drawable.btn_star_big_off);
        } else if (nivelJogador.equals("tres")) {
            viewHolder.umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.duasEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.tresEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.quatroEstrela.setImageResource(R.drawable.btn_star_big_off);
            viewHolder.cincoEstrela.setImageResource(R.drawable.btn_star_big_off);
        } else if (nivelJogador.equals("quatro")) {
            viewHolder.umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.duasEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.tresEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.quatroEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.cincoEstrela.setImageResource(R.drawable.btn_star_big_off);
        } else if (nivelJogador.equals("cinco")) {
            viewHolder.umaEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.duasEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.tresEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.quatroEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
            viewHolder.cincoEstrela.setImageResource(R.drawable.btn_star_big_on_pressed);
        }

        viewHolder.editar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's name is passed under the "titulo" extra so the edit screen can find
                // the player.
                Intent it = new Intent(parentActivity, EditarJogador.class);
                it.putExtra("titulo", nomes.get(position));
                parentActivity.startActivity(it);
            }
        });

        // A final copy lets the dialog callback use this row's image name later.
        final String nomeDaImagem = nomeImagemJogador;
        // The cursor is closed only after every column has been read for this row.
        nomeSelecionado.close();

        viewHolder.remover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is found by comparing the chosen item's text with these labels, so
                // the labels and the comparisons below must match.
                final CharSequence[] items = {"Sim", "N\u00e3o"};
                AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
                builder.setTitle("Deseja remover: " + nomes.get(position));
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The image named when the row was bound is deleted, then the database
                        // row. Then the row is removed from the list, the list's cursor is
                        // refreshed, and the total is recounted.
                        if (items[item].equals("Sim")) {
                            Log.e("Script", "Remover do nome " + nomes.get(position));
                            deletaImagemPastaPerfil(nomeDaImagem);
                            // The delete matches by name, so every database row with this name is
                            // removed.
                            gerenciador.deleta(nomes.get(position));
                            cursor.requery();
                            // The entry is removed by index; position is the one captured when the
                            // row was bound, and notifyDataSetChanged then rebinds the rows with
                            // their new positions.
                            nomes.remove(position);
                            notifyDataSetChanged();
                            //verifica qts jogadores agora existem
                            Cursor todos = gerenciador.obterTodos();
                            cadastrados.setText(String.valueOf(todos.getCount()));
                            todos.close();
                        } else if (items[item].equals("N\u00e3o")) {

                        }
                    }
                });
                builder.show();
            }
        });
        return convertView;
    }

    /**
     * Holds the view lookups of one row so that binding a recycled row needs no further
     * findViewById calls.
     */
    private class ViewHolder {
        TextView titulo, posicaoJogador;
        CheckBox check;
        ImageButton editar, remover;
        ImageView imagemJogador, umaEstrela, duasEstrela, tresEstrela, quatroEstrela, cincoEstrela;

    }

    /**
     * Looks for TiraTimePro/<name>.jpg in the public Pictures directory; for example, the name
     * "abc" reads Pictures/TiraTimePro/abc.jpg. It returns null when the file is absent, and
     * decodeFile also returns null for a file it cannot decode.
     */
    public Bitmap carregaImagemPastaPerfil(String nomeImagem) {
        File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/TiraTimePro/" + nomeImagem + ".jpg");
        if (imageFile.exists()) {
            return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        }else{
            return null;
        }
    }

    /**
     * The folder is created if absent, then each file in it is compared by exact name with
     * nomeImagem plus ".jpg", and only a match is deleted.
     */
    public void deletaImagemPastaPerfil(String nomeImagem) {

        Log.e("Script", "Nome imagem passada: " + nomeImagem);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "TiraTimePro");
        folder.mkdirs();
        if (folder.isDirectory()) {
            File[] listFile = folder.listFiles();
            for (int i = 0; i < listFile.length; i++) {
                // deleta apenas o arquivo com o nome da imagem
                Log.e("Script", "caminho -> " + listFile[i].getAbsolutePath());
                Log.e("Script", "nome -> " + listFile[i].getName());
                if (listFile[i].getName().equals(nomeImagem + ".jpg")){
                    Log.e("Script", "Ira realizar a remocao");
                    File file = new File(listFile[i].getAbsolutePath());
                    file.delete();
                    listFile[i].delete();
                }
            }
        }
    }
}
