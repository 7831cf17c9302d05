/*
 * Keeps players in a single jogadores table of the SQLite database jogadores.db, with every update
 * and delete finding its rows by player name. The queries return cursors with the fixed column
 * order _id, nome, nivel, goleiro, imagem, selecao, and the obter accessors read by column index
 * from the cursor's current row. A cursor must therefore come from one of these queries and be
 * moved onto a row before it is read; callers close the cursors.
 */
package br.renvefen.tiratimepro.auxiliares;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GerenciadorJogadores extends SQLiteOpenHelper {
	private static final String NOME_BANCO = "jogadores.db";
    private static final int VERSAO_SCHEMA = 1;

	public GerenciadorJogadores(Context context) {
        super(context, NOME_BANCO, null, VERSAO_SCHEMA);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every value is stored as text, including the level words, the goalkeeper flag and the
        // selection flag "s" or "n".
        db.execSQL("CREATE TABLE jogadores" +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT, nome TEXT, nivel TEXT, goleiro TEXT, imagem TEXT, selecao TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int novaVersao) {
    }
    
    /**
     * A new player always starts unselected with "n". Nothing makes nome unique, so inserting an
     * existing name adds a second row.
     */
    public void inserir(String nome, String nivel, String goleiro, String imagem) {
        ContentValues valores = new ContentValues();
        valores.put("nome", nome);
        valores.put("nivel", nivel);
        valores.put("goleiro", goleiro);
        valores.put("imagem", imagem);
        valores.put("selecao", "n");

        getWritableDatabase().insert("jogadores", null, valores);
    }

    /**
     * Removes every row whose name matches exactly.
     */
    public void deleta(String nome) {
    	getWritableDatabase().delete("jogadores","nome=?",new String[] { nome });
    }
    
    public void deletaTudo(){
    	getWritableDatabase().delete("jogadores", null, null);
    }
    
    public Cursor obterPorNome(String nome) {
        return getReadableDatabase().rawQuery(
                "select _id, nome, nivel, goleiro, imagem, selecao FROM jogadores WHERE nome = ?",
                new String[] { nome });
    }
    
    public Cursor obterTodos() {
        return getReadableDatabase().rawQuery(
                "select _id, nome, nivel, goleiro, imagem, selecao FROM jogadores ORDER BY nome",
                null);
     }
    
    /**
     * Index 1 is nome in every select list here; the other accessors follow the same order, from 2
     * for nivel to 5 for selecao.
     */
    public String obterNome(Cursor c) {
        return c.getString(1);
    }

    public String obterNivel(Cursor c) {
        return c.getString(2);
    }
    
    public String obterGoleiro(Cursor c) {
        return c.getString(3);
    }
    
    public String obterImagem(Cursor c) {
        return c.getString(4);
    }    
    
    public String obterCheck(Cursor c) {
        return c.getString(5);
    }

    /**
     * Returns only the players whose selection flag is "s", ordered by name.
     */
    public Cursor obterTodosCheck() {
        return getReadableDatabase().rawQuery(
                "select _id, nome, nivel, goleiro, imagem, selecao FROM jogadores WHERE selecao = ? ORDER BY nome",
                new String[]{"s"});
    }
    
    public void marcarCheck(String nome) {
        ContentValues valores = new ContentValues();
        valores.put("selecao", "s");
        getWritableDatabase().update("jogadores", valores, "nome=?",
                new String[] { nome });
    }
    
    public void desmarcarCheck(String nome) {
        ContentValues valores = new ContentValues();
        valores.put("selecao", "n");
        getWritableDatabase().update("jogadores", valores, "nome=?",
                new String[] { nome });
    }
    
    /**
     * Renames every row that has the old name.
     */
    public void updateNome(String nomeAntigo, String nomeAtual){
    	ContentValues valores = new ContentValues();
        valores.put("nome", nomeAtual);
        getWritableDatabase().update("jogadores", valores, "nome=?",
                         new String[] { nomeAntigo });
    }
    
    /**
     * The new value comes first and the name second; passing them the other way round would match
     * no row or the wrong one.
     */
    public void updateNivel(String nivel, String nome){
    	ContentValues valores = new ContentValues();
        valores.put("nivel", nivel);
        getWritableDatabase().update("jogadores", valores, "nome=?",
                         new String[] { nome });
    }
    
    public void updatePosicao(String goleiro, String nome){
    	ContentValues valores = new ContentValues();
        valores.put("goleiro", goleiro);
        getWritableDatabase().update("jogadores", valores, "nome=?",
                         new String[] { nome });
    }
    
    public void updateImagem(String imagem, String nome){
    	ContentValues valores = new ContentValues();
        valores.put("imagem", imagem);
        getWritableDatabase().update("jogadores", valores, "nome=?",
                         new String[] { nome });
    }
    
        
}
